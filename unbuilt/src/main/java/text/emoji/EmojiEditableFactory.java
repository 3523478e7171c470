/*
 * Creates editables for emoji-enabled text fields. The constructor looks up the framework's
 * DynamicLayout$ChangeWatcher class by name without initialising it and leaves the static
 * watcherClass null on any failure. newEditable then builds a WatchedEditable around that class,
 * or falls back to the default editable.
 */
package text.emoji;

import emojicore.WatchedEditable;

import android.text.Editable;

public final class EmojiEditableFactory extends Editable.Factory {

    public static Class watcherClass;

    public static volatile EmojiEditableFactory instance;
    public static final Object lock = new Object();

    public EmojiEditableFactory() {
        try {
            watcherClass = Class.forName(
                    "android.text.DynamicLayout$ChangeWatcher", false,
                    EmojiEditableFactory.class.getClassLoader());
        } catch (Throwable t) {
        }
    }

    @Override
    public Editable newEditable(CharSequence source) {
        if (watcherClass != null) {
            return new WatchedEditable(watcherClass, source);
        } else {
            return super.newEditable(source);
        }
    }
}
