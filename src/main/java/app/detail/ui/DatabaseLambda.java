/*
 * Supplies lazily created dependencies bound to the application. Index 1 builds a PreferenceStore
 * from the application's base context, and every other index returns the database client obtained
 * from DatabaseClient.provider for the same application.
 */
package app.detail.ui;

import android.app.Application;
import android.content.Context;

import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

import database.DatabaseProvider;
import settings.PreferenceStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DatabaseLambda extends Lambda implements Function0 {
    public final int caseIndex;

    public final Application application;

    public DatabaseLambda(Application application2, int index) {
        super(0);
        this.caseIndex = index;
        this.application = application2;
    }

    public final DatabaseClient getDatabase() {
        // Every index calls getInstance with the same application, so the result depends only on
        // what the provider returns for it.
        DatabaseProvider provider = DatabaseClient.provider;
        switch (this.caseIndex) {
            case 0:
                return provider.getInstance(this.application);
            case 2:
                return provider.getInstance(this.application);
            default:
                return provider.getInstance(this.application);
        }
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return getDatabase();
            case 1:
                Context baseContext = this.application.getBaseContext();
                // Throws a NullPointerException if the base context is null, before the store is
                // built.
                Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
                return new PreferenceStore(baseContext);
            case 2:
                return getDatabase();
            default:
                return getDatabase();
        }
    }
}
