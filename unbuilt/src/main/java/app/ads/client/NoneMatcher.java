/*
 * Single shared instance of the none matcher, created when the class loads.
 */
package app.ads.client;

public final class NoneMatcher extends AbstractNoneMatcher {
    public static final NoneMatcher INSTANCE = new NoneMatcher();

}
