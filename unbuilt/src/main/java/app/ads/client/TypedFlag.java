/*
 * Flag that carries a kind code next to its value. The name-based constructor always uses id 1
 * with the caller's kind, while the Boolean one takes the caller's id and kind 0.
 */
package app.ads.client;

public final class TypedFlag extends FlagBase {
    public final int kind;

    public TypedFlag(String name, Object value, int kind) {
        super(1, name, value);
        this.kind = kind;
    }

    public TypedFlag(int id, String name, Boolean value) {
        super(id, name, value);
        this.kind = 0;
    }
}
