package app.buffer;

import java.nio.ByteBuffer;

import emoji.EmojiDelegate;

public abstract class BufferView {
    public int position;
    public ByteBuffer buffer;
    public int offset;
    public int length;

    public BufferView(){
        // Every view shares one EmojiDelegate. The first view constructed creates it, and later
        // views reuse that instance.
        if(EmojiDelegate.instance == null){
            EmojiDelegate.instance = new EmojiDelegate();
        }
    }

    // Reads the short stored at the given index, or 0 when the index lies past the known length.
    public final int readShort(int index) {
        return index < length ? (int) buffer.getShort(offset + index) : 0;
    }
}
