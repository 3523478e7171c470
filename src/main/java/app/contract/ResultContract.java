/*
 * Wraps a ready-made picker intent for the Activity Result API: createIntent passes the input
 * through unchanged, and parseResult reads the picked document from the returned intent.
 */
package app.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Starts the given document picker intent and returns the Uri it picked, or null when the user
 * backed out.
 */
public final class ResultContract extends ActivityResultContract<Intent, Uri> {

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        // getData itself returns null when the returned intent carries no Uri.
        return intent.getData();
    }
}
