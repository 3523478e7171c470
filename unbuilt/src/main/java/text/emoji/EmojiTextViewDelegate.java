/*
 * Forwards TextView emoji operations to an EmojiTextViewHelper, gating each on
 * EmojiProcessor.instance. With no instance, wrapping and filtering return their input, refreshing
 * does nothing, and setEnabled only records the flag. isEnabled always reports the helper's flag.
 */
package text.emoji;

import emojicore.EmojiProcessor;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import delegate.EmojiDelegate;

/*
 * Doesn't process any data when the emoji processor is not configured.
 */
public final class EmojiTextViewDelegate extends EmojiDelegate {
    public final EmojiTextViewHelper helper;

    public EmojiTextViewDelegate(TextView textView) {
        super(20);
        helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (EmojiProcessor.instance == null) {
            // Writing the field directly skips the helper's re-application of the transformation
            // method and filters, so the TextView is left untouched until a later call runs with
            // an instance present.
            helper.enabled = enabled;
        } else {
            helper.setEnabled(enabled);
        }
    }

    @Override
    public boolean isEnabled() {
        return helper.isEnabled();
    }

    @Override
    public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        if (EmojiProcessor.instance == null) {
            return transformationMethod;
        } else {
            return helper.wrapTransformationMethod(transformationMethod);
        }
    }


    @Override
    public void refreshTransformationMethod(boolean isAlreadyTransformed) {
        if (EmojiProcessor.instance != null) {
            helper.refreshTransformationMethod(isAlreadyTransformed);
        }
    }

    @Override
    public InputFilter[] applyFilters(InputFilter[] filters) {
        if (EmojiProcessor.instance == null) {
            return filters;
        }
        return helper.applyFilters(filters);
    }
}
