package talnerix;

/** Older variant of FrameWithModel, the base of the data set definition forms. */
public class FrameWithModelSuspectedOld extends DtacqFrame {
	public FrameWithModelSuspectedOld(String title) {
		super(title);
	}
}
