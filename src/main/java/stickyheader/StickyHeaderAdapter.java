/*
 * Lets a list ask, by adapter position, whether a row is a sticky header.
 */
package stickyheader;

/** An adapter that tells which positions hold sticky headers. */
public interface StickyHeaderAdapter {
    boolean isHeader(int itemPosition);
}
