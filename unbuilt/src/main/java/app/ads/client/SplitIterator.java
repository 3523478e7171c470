/*
 * A concrete splitting iterator that passes its splitter and sequence straight to the
 * AbstractSplitIterator constructor.
 */
package app.ads.client;

public final class SplitIterator extends AbstractSplitIterator
{
	public SplitIterator (Splitter splitter, CharSequence toSplit)
	{
		super(splitter, toSplit);
	}
}
