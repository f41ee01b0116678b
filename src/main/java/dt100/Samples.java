/*
 * Read-only view of pre, post, total and elapsed sample counts of type C.
 */
package dt100;

public interface Samples<C> {
    public C getPreSamples();
    public C getPostSamples();
    public C getTotalSamples();
    public C getElapsedSamples();
}
