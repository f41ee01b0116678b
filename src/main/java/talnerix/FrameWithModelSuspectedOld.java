package talnerix;

/** Older variant of FrameWithModel, the base of the data set definition forms. */
public class FrameWithModelSuspectedOld extends DtacqFrame {
	public FrameWithModelSuspectedOld(String title) {
		// as FrameWithModel: through setTitle, so the title gets the T1 prefix
		super();
		setTitle(title);
	}
}
