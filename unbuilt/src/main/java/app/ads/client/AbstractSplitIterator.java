package app.ads.client;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over a character sequence in pieces of at most 4000 characters.
 */
public abstract class AbstractSplitIterator implements Iterator
{
	/** Initial state at the beginning. */
	private static final int NOT_READY = 2;

	/** Current string is ready and stored. */
	private static final int READY = 1;

	/** There are no more elements in the sequence to iterate. */
	private static final int DONE = 3;

	/** Set while the next split is computed; stays if that fails. */
	private static final int FAILED  = 4;

	/** Current state of the iteration. */
	public int state = NOT_READY;

	/** Next split, computed ahead by {@link #hasNextSplit()}. */
	public String current;

	/** Sequence whose splits will be iterated. */
	public final CharSequence toSplit;

	/** Offset from which the sequence searching for the next split will begin. */
	public int offset = 0;

	/**
	 * Number of splits left before the rest of the sequence is returned whole.
	 */
	public int limit = Integer.MAX_VALUE;

	/**
	 * Checks internally if there exists another split to be computed. Sets
	 * {@link #state} to {@link #READY} if successful.
	 */

	public final boolean hasNextSplit()
	{
		// FAILED means an earlier computation threw partway through. Later calls refuse instead of
		// resuming from a half-updated offset.
		if (state == FAILED)
		{
			throw new IllegalStateException();
		}

		switch (state)
		{
			// Returns at once, so repeated hasNext calls never advance past the computed split.
			case READY:
				return true;

			case DONE:
				return false;

			default:
				// Set before any work, so an exception inside the loop leaves the iterator in
				// FAILED.
				state = FAILED;
				String foundSplit = null;
				int start = offset;
				int end;

				while (true)
				{
					end = offset;

					if (end == -1)
					{
						state = DONE;
						break;
					}

					CharSequence toSplit = this.toSplit;
					// Each chunk ends 4000 characters past its start. For a length of 9000 the
					// chunks are [0,4000), [4000,8000) and [8000,9000). A length of 8000 gives two
					// chunks and no empty tail.
					end += 4000;

                    if (end >= toSplit.length())
                    {
                        end = -1;
                    }

					int splitEnd;

                    if (end == -1)
                    {
                        splitEnd = toSplit.length();
                        // Offset -1 marks the end, so the next call sets DONE. An empty sequence
                        // still yields one empty string first.
                        offset = -1;
                    }
                    else
                    {
                        offset = end;
                        splitEnd = end;
                    }

					if (end == start)
					{
						end++;
						offset = end;

						if (end > toSplit.length())
						{
							offset = -1;
						}

						continue;
					}

					// Nothing is trimmed; only the boundary characters are read.
					if (start < splitEnd)
					{
						toSplit.charAt(start);
					}

					if (start < splitEnd)
					{
						toSplit.charAt(splitEnd - 1);
					}

                    // At a limit of 1, the rest of the sequence is returned whole as the final
                    // split. Since limit starts at Integer.MAX_VALUE, this only applies if it is
                    // lowered.
                    if (limit == 1)
                    {
                        splitEnd = toSplit.length();
                        offset = -1;

                        if (splitEnd > start)
                        {
                            toSplit.charAt(splitEnd - 1);
                        }
                    }
                    else
                    {
                        limit--;
                    }

                    foundSplit = toSplit.subSequence(start, splitEnd).toString();
                    break;
				}

				current = foundSplit;

                if (state != DONE)
                {
                    state = READY;
                    return true;
                }
		}

		return false;
	}

	/**
	 * Returns the next split for {@link #next()}.
	 */

	public final Object nextSplit()
	{
		if (!hasNextSplit())
		{
			throw new NoSuchElementException();
		}

		// NOT_READY makes the next hasNext compute a fresh split. current is cleared so the
		// iterator does not hold on to the returned string.
		state = NOT_READY;

		String result = current;
		current = null;
		return result;
	}

	public final boolean hasNext()
	{
		return hasNextSplit();
	}

	public final Object next()
	{
		return nextSplit();
	}

	public final void remove()
	{
		unsupportedRemove();
	}

	public AbstractSplitIterator (Splitter splitter, CharSequence toSplit)
	{
		this.toSplit = toSplit;
	}

	public final void unsupportedRemove()
	{
		throw new UnsupportedOperationException();
	}
}
