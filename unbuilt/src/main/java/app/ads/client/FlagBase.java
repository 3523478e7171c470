/*
 * Named flag definitions with a default value, each added to the shared SdkRegistry flag list as
 * soon as it is constructed. The static helpers create TypedFlag instances tagged with a kind: 0
 * Boolean, 1 int, 2 long, 4 string. registerExperimentFlag builds the experiment-id string flag
 * with a null default and also lists it among experiment flags.
 */
package app.ads.client;

import app.ads.internal.SdkRegistry;
import java.util.List;

public abstract class FlagBase {
    public final int id;
    public final String name;
    public final Object value;

    public FlagBase(int id, String name, Object value) {
        this.id = id;
        this.name = name;
        this.value = value;
        ((List) SdkRegistry.flags.registry.allFlags).add(this);
    }

    /**
     * The result is not returned; the flag stays reachable through the registry list.
     */
    public static void addIntFlag(String name, int defaultValue) {
        new TypedFlag(name, Integer.valueOf(defaultValue), 1);
    }

    /**
     * The value comes first and the name second, the reverse of the other helpers.
     */
    public static void addLongFlag(long defaultValue, String name) {
        new TypedFlag(name, Long.valueOf(defaultValue), 2);
    }

    public static TypedFlag createBooleanFlag(int id, String name, Boolean defaultValue) {
        return new TypedFlag(id, name, defaultValue);
    }


    public static TypedFlag createStringFlag(String name, String defaultValue) {
        return new TypedFlag(name, defaultValue, 4);
    }

    public static void registerExperimentFlag() {
        TypedFlag flag = createStringFlag("gads:sdk_core_constants:experiment_id", null);
        ((List) SdkRegistry.flags.registry.experimentFlags).add(flag);
    }
}
