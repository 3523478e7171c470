/*
 * Holds a verbosity level fixed at zero; loading the class also fetches a logger named after it.
 */
package app.ads.client;

import java.util.logging.Logger;

public  abstract class  AdLogConfig {
    public static final int verbosity = 0;

    static {
        Logger.getLogger(AdLogConfig.class.getName());
    }
}
