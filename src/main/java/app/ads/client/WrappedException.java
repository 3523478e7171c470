/*
 * Checked exception that carries another exception as its cause.
 */
package app.ads.client;

public final class WrappedException extends Exception {
    public WrappedException(final Exception ex) {
        super(ex);
    }
}
