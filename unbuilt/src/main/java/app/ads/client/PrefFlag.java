/*
 * Describes one typed preference flag as a key, an int type code and a default value. getValue
 * takes the PreferencesHolder from PreferencesContext.current and returns the default when there
 * is none. Otherwise it reads by type code, and when the stored entry has a different type it
 * falls back to a second getter. The factories shown produce type codes 4 (string) and 1
 * (boolean).
 */
package app.ads.client;

import android.content.SharedPreferences;

public final class PrefFlag
{
	public final String key;

	public final int type;

	public final Object defaultValue;
    
	public PrefFlag(int type, Object defaultValue, String key)
	{
		this.key = key;
		this.defaultValue = defaultValue;
		this.type = type;
	}
    
	public static PrefFlag ofString(String key, String defaultValue)
	{
		return new PrefFlag(4, defaultValue, key);
	}
    
	public static PrefFlag ofBoolean(String key, boolean defaultValue)
	{
		return new PrefFlag(1, defaultValue, key);
	}

	public final Object getValue()
	{
		PreferencesHolder prefsHolder = (PreferencesHolder) PreferencesContext.current.get();
		Object defaultValue = this.defaultValue;

		// With no current holder, the fallback provider is fetched and passed to Guard.consume,
		// and the default is returned without reading any preferences.
		if (prefsHolder == null)
		{
			util.Guard.consume(PreferencesContext.fallback.get());
		}
		else
		{
			// Type codes: 1 boolean, 2 long, 3 double, anything else string.
			int index = type - 1;
			String key = this.key;
			SharedPreferences prefs = prefsHolder.preferences;

			switch (index)
			{
                default:
				{
					// Type code 4, and any code outside 1–3 (0 included), reads a string. The
					// default must then be a String or null, or the cast fails.
					return prefs.getString(key, (String) defaultValue);
				}
               
				case 0:
				{
					boolean booleanValue = ((Boolean) defaultValue).booleanValue();

					try
					{
						return Boolean.valueOf(prefs.getBoolean(key, booleanValue));
					}
					catch (ClassCastException e)
					{
						// A non-boolean entry is re-read as a string and parsed. A stored "true"
						// (any case) gives TRUE, and any other text gives FALSE.
						return Boolean.valueOf(prefs.getString(key, String.valueOf(booleanValue)));
					}
				}

				case 1:
				{
					long longValue = ((Long) defaultValue).longValue();

					try
					{
						return Long.valueOf(prefs.getLong(key, longValue));
					}
					catch (ClassCastException e)
					{
						// An entry stored as an int is read with getInt and widened to long. The
						// default is narrowed for that call, so a missing key with default
						// 5000000000L yields 705032704.
						return Long.valueOf(prefs.getInt(key, (int) longValue));
					}
				}

				case 2:
				{
					double doubleValue = ((Double) defaultValue).doubleValue();

					try
					{
						// Doubles are stored as floats, so precision is lost. With default 0.1 and
						// no entry, the result is 0.10000000149011612.
						return Double.valueOf(prefs.getFloat(key, (float) doubleValue));
					}
        			catch (ClassCastException e)
					{
						// A string entry is parsed with Double.valueOf, which throws
						// NumberFormatException on text that is not a number.
						return Double.valueOf(prefs.getString(key, String.valueOf(doubleValue)));
					}
				}
			}
		}

		return defaultValue;
	}
}
