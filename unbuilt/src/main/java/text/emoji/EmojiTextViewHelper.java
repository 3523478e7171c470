package text.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import delegate.EmojiDelegate;

/**
 * Adds or removes emoji transformation and the emoji input filter on a TextView according to the
 * enabled flag.
 */
public final class EmojiTextViewHelper extends EmojiDelegate {

        public final TextView textView;
        public final EmojiInputFilter filter;

        public boolean enabled = true;

        public EmojiTextViewHelper(TextView textView) {
            super(20);
            this.textView = textView;
            this.filter = new EmojiInputFilter(textView);
        }

        /**
         * Sets whether CharSequences are transformed by adding missing EmojiSpans and
         * re-applies the transformation method and the input filters of the TextView.
         *
         * @param enabled new state
         *
         * @see #isEnabled()
         * @see #wrapTransformationMethod(TransformationMethod)
         */
        @Override
        public void setEnabled(boolean enabled) {
            // Both the transformation method and the filters are reapplied, so the new state takes
            // effect on the current view immediately.
            this.enabled = enabled;
            textView.setTransformationMethod(
                    wrapTransformationMethod(textView.getTransformationMethod()));
            textView.setFilters(applyFilters(textView.getFilters()));
        }

        /**
         * Return whether transformation method returns a CharSequence with added EmojiSpans or not.
         *
         * @return {@code true} if EmojiSpans are added, {@code false} otherwise
         *
         * @see #setEnabled(boolean)
         */
        @Override
        public boolean isEnabled() {
            return this.enabled;
        }

        /**
         * Wraps the given {@link TransformationMethod} with the {@link TransformationMethod}
         * that doesn't disable the emoji functionality of this instance.
         *
         * @param transformationMethod given transformation method param
         * @return wrapped transformationMethod
         */
        @Override
        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            // When disabled, an emoji wrapper is unwrapped back to the method it holds; any other
            // method is left untouched.
            if (!this.enabled) {
                if (transformationMethod instanceof EmojiTransformationMethod) {
                    return ((EmojiTransformationMethod) transformationMethod).originalTransformationMethod;
                } else {
                    return transformationMethod;
                }
            } else if (transformationMethod instanceof EmojiTransformationMethod
                    || transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            } else {
                return new EmojiTransformationMethod(transformationMethod);
            }
        }

        /**
         * Refreshes the internal transformation method.
         *
         * @param isAlreadyTransformed {@code true} if method already wrapped to return emoji
         *                             transformed CharSequence
         */
        @Override
        public void refreshTransformationMethod(boolean isAlreadyTransformed) {
            // Does nothing when isAlreadyTransformed is false.
            if (isAlreadyTransformed) {
                // re-wrap the TextView's current TransformationMethod
                textView.setTransformationMethod(
                        wrapTransformationMethod(textView.getTransformationMethod()));
            }
        }

        /**
         * Adds the emoji filter to {@code filters} when enabled, removes it otherwise.
         *
         * @param filters given input filters
         *
         * @return the resulting filters
         */
        @Override
        public InputFilter[] applyFilters(InputFilter[] filters) {
            if (!this.enabled) {
                // Records the index of every EmojiInputFilter of any instance, not just this
                // helper's own. For example [A, E, B] gives index set {1} and the result [A, B].
                SparseArray<InputFilter> delegates = null;
                for (int i = 0; i < filters.length; i++) {
                    final InputFilter filter = filters[i];
                    if (filter instanceof EmojiInputFilter) {
                        if (delegates == null) {
                            delegates = new SparseArray<>(1);
                        }
                        delegates.put(i, filter);
                    }
                }

                // When no emoji filter was found, the same array is returned unchanged.
                if (delegates != null) {
                    // if delegates is not null, we have some installEmojiFilter
                    final int delegateSize = filters.length;
                    final InputFilter[] newFilters =
                            new InputFilter[filters.length - delegates.size()];
                    int j = 0;
                    for (int i = 0; i < delegateSize; i++) {
                        if (delegates.indexOfKey(i) < 0) {
                            newFilters[j] = filters[i];
                            j++;
                        }
                    }
                    filters = newFilters;
                }
            } else {
                // if there is already installEmojiFilter, do not add again
                boolean contains = false;
                // Only this helper's own filter counts, compared by identity; other
                // EmojiInputFilter instances do not stop the append.
                for (InputFilter inputFilter : filters) {
                    if (inputFilter == this.filter) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    // if not already contained, append the EmojiInputFilter
                    final InputFilter[] newArray = new InputFilter[filters.length + 1];
                    System.arraycopy(filters, 0, newArray, 0, filters.length);
                    newArray[filters.length] = this.filter;
                    filters = newArray;
                }
            }

            return filters;
        }


}
