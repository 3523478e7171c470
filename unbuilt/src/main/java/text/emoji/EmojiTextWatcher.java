/*
 * Watches an EditText and adds emoji processing to its text as it changes. At load state 1,
 * onTextChanged processes the changed range; at states 0 or 3 it registers an InitCallback with
 * EmojiProcessor instead. EmojiEditTextHelper.setEnabled toggles enabled, unregisters that
 * callback and calls reprocessText to process the whole text. forceEnable is always false, so
 * processing also needs a configured EmojiProcessor instance.
 */
package text.emoji;

import emojicore.EmojiProcessor;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import widget.InitCallback;

public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    public InitCallback initCallback;

    public final boolean forceEnable;
    public boolean enabled;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.forceEnable = false;
        this.enabled = true;
    }

    /**
     * Force reprocess the given text.
     */
    public static void reprocessText(EditText editText, int loadState) {
        // Returns at once unless the load state is 1 and the EditText is non-null and attached to
        // a window.
        if (loadState != 1
                || editText == null || !editText.isAttachedToWindow()) {
            return;
        }

        final Editable editable = editText.getEditableText();
        // Selection offsets are read before processing and restored after. A value of -1 means no
        // selection, so a start of 3 with an end of -1 places the cursor at 3.
        final int start = Selection.getSelectionStart(editable);
        final int end = Selection.getSelectionEnd(editable);

        final EmojiProcessor processor = EmojiProcessor.getInstance();
        final int length = editable == null ? 0 : editable.length();
        processor.process(0, length, editable);

        if (start >= 0 && end >= 0) {
            Selection.setSelection(editable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(editable, start);
        } else if (end >= 0) {
            Selection.setSelection(editable, end);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (editText.isInEditMode()) {
            return;
        }

        // Only changes that do not shrink the text are processed. Replacing 2 chars with 5 (before
        // 2, count 5) processes start to start+5, while a pure deletion (before 1, count 0) is
        // skipped.
        if (enabled
                && (forceEnable || null!=EmojiProcessor.instance)
                && before <= count
                && charSequence instanceof Spannable) {

            final int loadState = EmojiProcessor.getInstance().getLoadState();

            if (loadState == 1) {
                EmojiProcessor.getInstance().process(start, start + count, (Spannable) charSequence);
            }

            else if (loadState == 0
                    || loadState == 3) {
                final EmojiProcessor emojiProcessor = EmojiProcessor.getInstance();
                // The callback is created once per watcher and reused on later changes.
                if (initCallback == null) {
                    initCallback = new InitCallback(editText);
                }
                emojiProcessor.registerInitCallback(initCallback);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
