/*
 * Wraps the input connection of an EditText so that deletions requested by the input method go
 * first to EmojiDelegate.handleDeleteSurroundingText. When that handler returns false, the wrapped
 * connection performs the deletion; when it returns true, the wrapped connection is not called.
 * The constructor may also let the processor update the EditorInfo.
 */
package text.emoji;

import emojicore.EmojiProcessor;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import delegate.EmojiDelegate;

public final class EmojiInputConnection extends InputConnectionWrapper {

    public final TextView textView;

    public final EmojiDelegate helper;


    public EmojiInputConnection(EditText textView,
                                InputConnection ic, EditorInfo outAttrs) {
        // Passing false makes the wrapper immutable, so its target connection cannot be replaced
        // later.
        super(ic, false);

        this.helper = new EmojiDelegate(18);
        this.textView = textView;

        // only when the processor has been configured
        if (null!=EmojiProcessor.instance) {
            EmojiProcessor processor = EmojiProcessor.getInstance();
            int loadState = processor.getLoadState();

            // Applies only at load state 1 with a non-null EditorInfo; extras is created first so
            // updateEditorInfo never sees null extras.
            if (loadState == 1 && outAttrs != null) {
                if (outAttrs.extras == null) {
                    outAttrs.extras = new Bundle();
                }
                processor.impl.updateEditorInfo(outAttrs);
            }
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editable = this.textView.getEditableText();
        return EmojiDelegate.handleDeleteSurroundingText(this, editable,
                beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength,
                afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editable = this.textView.getEditableText();
        // Passes true here and false in deleteSurroundingText, matching whether the lengths count
        // code points or chars.
        return EmojiDelegate.handleDeleteSurroundingText(this, editable,
                beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(
                beforeLength, afterLength);
    }
}
