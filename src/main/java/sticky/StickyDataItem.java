package sticky;

/** A list entry shown as a row under a sticky header. */
public interface StickyDataItem {
}
