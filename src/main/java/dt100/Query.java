/*
 * Declares one accessor returning a query's value as an untyped Object.
 */
package dt100;

public interface Query {
    Object getValue();
}
