package ui;

import talnerix.FrameWithModel;

/** Window showing a table model, with saving to file. */
public class TableFrame extends FrameWithModel {
	public TableFrame(String title, ChoosesFiles owner) {
		super(title);
	}
}
