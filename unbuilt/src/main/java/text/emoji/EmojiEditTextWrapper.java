/*
 * Rejects a null EditText through Preconditions, then builds the EmojiEditTextHelper that attaches
 * emoji handling to it.
 */
package text.emoji;

import android.widget.EditText;

import util.Preconditions;

public final class EmojiEditTextWrapper {
    public final EmojiEditTextHelper helper;

    public EmojiEditTextWrapper(EditText editText) {
        Preconditions.checkNotNull(editText, "editText cannot be null");
        this.helper = new EmojiEditTextHelper(editText);
    }
}
