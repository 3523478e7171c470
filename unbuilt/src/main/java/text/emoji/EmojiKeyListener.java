/*
 * Decorates another KeyListener so that backward and forward delete keys are offered to
 * KeyEventHelper.handleKey first. Every other call, and any delete the helper does not handle,
 * passes unchanged to the wrapped listener. EmojiEditTextHelper.wrapKeyListener creates this
 * wrapper.
 */
package text.emoji;

import emojicore.EmojiProcessor;
import emojicore.KeyEventHelper;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import delegate.EmojiDelegate;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener delegate;

    public final EmojiDelegate helper;

    public EmojiKeyListener(KeyListener keyListener) {
        helper = new EmojiDelegate(19);
        this.delegate = keyListener;
    }

    @Override
    public int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text,
                             int keyCode, KeyEvent keyEvent) {
        Object lock = EmojiProcessor.instanceLock;
        boolean handled = false;
        // KEYCODE_DEL passes false and KEYCODE_FORWARD_DEL passes true as the last argument; other
        // key codes leave handled false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                handled = KeyEventHelper.handleKey(text, keyEvent, false);
                break;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                handled = KeyEventHelper.handleKey(text, keyEvent, true);
                break;
            default:
        }
        // A handled delete skips the delegate, so adjustMetaAfterKeypress is called here to reset
        // one-shot meta states such as shift after the keypress.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(text);
            return true;
        }
        return delegate.onKeyDown(view, text, keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(View view, Editable text,
                           int keyCode, KeyEvent event) {
        return delegate.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text,
                              KeyEvent event) {
        return delegate.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        delegate.clearMetaKeyState(view, content, states);
    }
}
