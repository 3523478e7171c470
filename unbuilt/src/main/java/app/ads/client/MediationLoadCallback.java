/*
 * Reports a finished mediation load to a listener. onResult logs the adapter class with the
 * result's code, message and domain. It then forwards the result's data, the message with the
 * code, and the code alone, in that order. The type chosen at construction selects a branch, and
 * every branch makes the same calls, with only the log wording differing between cases 0 and 1 and
 * the rest.
 */
package app.ads.client;

import android.os.RemoteException;
import app.ads.callback.LoadResultListener;
import app.ads.result.LoadResult;

public final class MediationLoadCallback implements LoadResultListener {
    /**
     * Any int is accepted, and values outside 0 to 3 fall to the default branch.
     */
    public final int type;
    /**
     * Its adapter supplies the class name for the log line, so it must be non-null.
     */
    public final AdapterInstance adapterHolder;
    public final MediationAdapterListener listener;

    public MediationLoadCallback(AdapterInstance adapterHolder, MediationAdapterListener listener, int type) {
        this.type = type;
        this.adapterHolder = adapterHolder;
        this.listener = listener;
    }

    @Override
    public final void onResult(LoadResult loadResult) {
        int i = this.type;
        AdapterInstance adapterInstance = this.adapterHolder;
        MediationAdapterListener mediationAdapterListener = this.listener;
        // The listener methods do not declare RemoteException; the unreachable throws keep the catch clauses valid.
        switch (i) {
            case 0:
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // errorMessage and errorDomain are cast to String, so each must hold a String
                    // or null, and a null prints as null. A null loadResult or adapter throws
                    // NullPointerException here, before the listener hears anything.
                    AdLog.info("" + adapterInstance.adapter.getClass().getCanonicalName() + "failed to loaded mediation ad: ErrorCode = " + loadResult.errorCode + ". ErrorMessage = " + ((String) loadResult.errorMessage) + ". ErrorDomain = " + ((String) loadResult.errorDomain));
                    // Data goes first, so the listener has it before the failure calls. With
                    // MediationAdapterListenerProxy the three calls become transactions 23, 22 and
                    // 3 in that order.
                    mediationAdapterListener.onLoadedWithData(loadResult.getData());
                    mediationAdapterListener.onAdFailedWithMessage((String) loadResult.errorMessage, loadResult.errorCode);
                    // The code reaches the listener twice, once with the message and once alone,
                    // so both failure callbacks fire.
                    mediationAdapterListener.onAdFailedToLoad(loadResult.errorCode);
                    return;
                } catch (RemoteException e) {
                    // Logged with an empty message, and the listener calls after the failing one
                    // are skipped.
                    AdLog.error("", e);
                    return;
                }
            // Same steps and log text as case 0.
            case 1:
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    AdLog.info("" + adapterInstance.adapter.getClass().getCanonicalName() + "failed to loaded mediation ad: ErrorCode = " + loadResult.errorCode + ". ErrorMessage = " + ((String) loadResult.errorMessage) + ". ErrorDomain = " + ((String) loadResult.errorDomain));
                    mediationAdapterListener.onLoadedWithData(loadResult.getData());
                    mediationAdapterListener.onAdFailedWithMessage((String) loadResult.errorMessage, loadResult.errorCode);
                    mediationAdapterListener.onAdFailedToLoad(loadResult.errorCode);
                    return;
                } catch (RemoteException e) {
                    AdLog.error("", e);
                    return;
                }
            // Same calls as case 0, with the log reading failed to load.
            case 2:
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    AdLog.info("" + adapterInstance.adapter.getClass().getCanonicalName() + "failed to load mediation ad: ErrorCode = " + loadResult.errorCode + ". ErrorMessage = " + ((String) loadResult.errorMessage) + ". ErrorDomain = " + ((String) loadResult.errorDomain));
                    mediationAdapterListener.onLoadedWithData(loadResult.getData());
                    mediationAdapterListener.onAdFailedWithMessage((String) loadResult.errorMessage, loadResult.errorCode);
                    mediationAdapterListener.onAdFailedToLoad(loadResult.errorCode);
                    return;
                } catch (RemoteException e) {
                    AdLog.error("", e);
                    return;
                }
            case 3:
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    AdLog.info("" + adapterInstance.adapter.getClass().getCanonicalName() + "failed to load mediation ad: ErrorCode = " + loadResult.errorCode + ". ErrorMessage = " + ((String) loadResult.errorMessage) + ". ErrorDomain = " + ((String) loadResult.errorDomain));
                    mediationAdapterListener.onLoadedWithData(loadResult.getData());
                    mediationAdapterListener.onAdFailedWithMessage((String) loadResult.errorMessage, loadResult.errorCode);
                    mediationAdapterListener.onAdFailedToLoad(loadResult.errorCode);
                    return;
                } catch (RemoteException e) {
                    AdLog.error("", e);
                    return;
                }
            // Any other type, negatives included, takes this branch and behaves like case 2.
            default:
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    AdLog.info("" + adapterInstance.adapter.getClass().getCanonicalName() + "failed to load mediation ad: ErrorCode = " + loadResult.errorCode + ". ErrorMessage = " + ((String) loadResult.errorMessage) + ". ErrorDomain = " + ((String) loadResult.errorDomain));
                    mediationAdapterListener.onLoadedWithData(loadResult.getData());
                    mediationAdapterListener.onAdFailedWithMessage((String) loadResult.errorMessage, loadResult.errorCode);
                    mediationAdapterListener.onAdFailedToLoad(loadResult.errorCode);
                    return;
                } catch (RemoteException e) {
                    AdLog.error("", e);
                    return;
                }
        }
    }
}
