/*
 * Holds one value, possibly null, fixed at construction and returned as it is by unwrap.
 */
package values;

/** A holder that wraps one value; unwrap gives it back. */
public final class ValueBox implements ValueHolder {
    private final Object value;

    public ValueBox(Object value) {
        this.value = value;
    }

    public Object unwrap() {
        return value;
    }
}
