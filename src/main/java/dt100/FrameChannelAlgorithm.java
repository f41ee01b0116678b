package dt100;

/**
 * Pairs a per-channel value computed from streaming info with its display text.
 */
public interface FrameChannelAlgorithm {
 	Number getData( StreamingInfo info, int channel );
    String formatData( Number number, int channel );
}
