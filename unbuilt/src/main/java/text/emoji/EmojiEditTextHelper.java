/*
 * Attaches emoji handling to one EditText and hands out wrappers for its key listener and input
 * connection. The constructor registers an EmojiTextWatcher and installs the process-wide
 * EmojiEditableFactory, creating it only once through double-checked locking on its volatile
 * instance field and its lock. setEnabled flips the watcher's flag. It first removes any init
 * callback the watcher registered with EmojiProcessor, and when enabling it reprocesses the whole
 * text.
 */
package text.emoji;

import emojicore.EmojiProcessor;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import widget.InitCallback;
import util.Preconditions;
import delegate.EmojiDelegate;

public final class EmojiEditTextHelper extends EmojiDelegate {
    public final EditText editText;
    public final EmojiTextWatcher textWatcher;


    public EmojiEditTextHelper(EditText editText) {
        super(17);
        this.editText = editText;
        textWatcher = new EmojiTextWatcher(editText);
        editText.addTextChangedListener(textWatcher);
        if (null==EmojiEditableFactory.instance) {
            synchronized (EmojiEditableFactory.lock) {
                if (null == EmojiEditableFactory.instance) {
                    EmojiEditableFactory.instance = new EmojiEditableFactory();
                }
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance);
    }

    @Override
    public void setEnabled(boolean enabled) {
        EmojiTextWatcher watcher = textWatcher;
        // Nothing happens when the state is unchanged. The callback is removed while holding the
        // processor's write lock, which excludes other holders of that lock during the removal.
        // The watcher keeps the callback object, so a later text change registers the same
        // instance again.
        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                EmojiProcessor processor = EmojiProcessor.getInstance();
                InitCallback initCallback = watcher.initCallback;
                Preconditions.checkNotNull(initCallback, "initCallback cannot be null");
                ReentrantReadWriteLock initLock = processor.initLock;
                initLock.writeLock().lock();
                try {
                    processor.initCallbacks.remove(initCallback);
                } finally {
                    initLock.writeLock().unlock();
                }
            }
            watcher.enabled = enabled;
            if (enabled) {
                final int loadState = EmojiProcessor.getInstance().getLoadState();
                EmojiTextWatcher.reprocessText(watcher.editText, loadState);
            }
        }
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        // Wrapping twice yields one layer, because an EmojiKeyListener is returned as is. Null
        // stays null, and NumberKeyListener instances are left unwrapped.
        if (keyListener instanceof EmojiKeyListener) {
            return keyListener;
        } else if (keyListener == null) {
            return null;
        } else if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        } else {
            return new EmojiKeyListener(keyListener);
        }
    }

    public InputConnection wrapInputConnection(
            InputConnection inputConnection,
            EditorInfo outAttrs) {

        // An existing EmojiInputConnection is returned unchanged, so repeated calls do not stack
        // wrappers.
        if (inputConnection instanceof EmojiInputConnection) {
            return inputConnection;
        } else {
            return new EmojiInputConnection(editText, inputConnection, outAttrs);
        }
    }

}
