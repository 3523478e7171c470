package sticky;

/** A list entry shown as a sticky header. */
public interface StickyHeaderItem {
}
