package rcui;

import talnerix.FrameWithModel;

/** Digital trigger configuration window. */
public class DigitalTriggerFrame extends FrameWithModel {
}
