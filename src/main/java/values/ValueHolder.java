package values;

/** Something that holds a value, either as it is or wrapped in a ValueBox. */
public interface ValueHolder {
}
