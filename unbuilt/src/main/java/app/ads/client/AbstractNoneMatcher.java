/*
 * Matcher base that passes 0 to its parent's constructor and always gives CharMatcher.none() as
 * its text form.
 */
package app.ads.client;

import app.bill.data.NavSupport;

public abstract class AbstractNoneMatcher extends NavSupport {
    public AbstractNoneMatcher() {
        super(0);
    }

    @Override
    public final String toString() {
        return "CharMatcher.none()";
    }
}
