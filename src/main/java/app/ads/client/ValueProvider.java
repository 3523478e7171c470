/*
 * Supplies a value of type T on demand through its single get method.
 */
package app.ads.client;

@FunctionalInterface
public interface ValueProvider<T>
{
    T get();
}
