/*
 * Holds two boolean PrefFlag constants with "gad:" keys. Each reads false unless the current
 * shared preferences store another value.
 */
package app.ads.client;

public abstract class GadFlags
{
	public static final PrefFlag FORCE_DYNAMITE_LOADING_ENABLED =
	PrefFlag.ofBoolean("gad:force_dynamite_loading_enabled", false);

	public static final PrefFlag FORCE_LOCAL_LOADING_ENABLED =
	PrefFlag.ofBoolean("gad:force_local_loading_enabled", false);
}
