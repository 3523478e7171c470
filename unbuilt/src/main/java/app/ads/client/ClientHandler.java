/*
 * Handler bound to a given looper and tagged with an int kind; the second constructor also
 * installs a callback and fixes kind at 1. Messages go through Handler's standard dispatch, which
 * runs a message's own callback, else the installed callback, else handleMessage.
 */
package app.ads.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ClientHandler extends Handler {
    public final int kind;

    public ClientHandler(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        switch (kind) {
            case 1:
                Looper.getMainLooper();
                return;
            default:
                Looper.getMainLooper();
                return;
        }
    }

    @Override
    public final void dispatchMessage(Message message) {
        // kind does not change routing, because both branches use the standard dispatch.
        int i = this.kind;
        if (i != 0) {
            super.dispatchMessage(message);
        } else {
            super.dispatchMessage(message);
        }
    }

    public ClientHandler(Looper looper, com.google.android.gms.common.internal.V_2 handlerCallback) {
        super(looper, handlerCallback);
        this.kind = 1;
        looper.getMainLooper();
    }
}
