package app.ads.client;

import android.content.SharedPreferences;

/** Holds the shared preferences that flags are read from. */
public final class PreferencesHolder
{
	/** Shared preferences currently used to fetch flags. */
	public final SharedPreferences preferences;

	/**
	 * Stores the given instance; PrefFlag.getValue reads flag values from it.
	 */
	public PreferencesHolder(SharedPreferences preferences)
	{
		this.preferences = preferences;
	}
}
