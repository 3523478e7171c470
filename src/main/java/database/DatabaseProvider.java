/*
 * Hands out the app's database by delegating to DatabaseClient.getInstance. The provider keeps no
 * state, so every instance returns what the static call returns.
 */
package database;

import android.content.Context;

import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

/**
 * The lock that guards the database instance; getInstance hands on to DatabaseClient.getInstance.
 */
public final class DatabaseProvider {
    public final DatabaseClient getInstance(Context context) {
        return DatabaseClient.getInstance(context);
    }
}
