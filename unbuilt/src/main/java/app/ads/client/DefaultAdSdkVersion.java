/*
 * Final subclass of AdSdkVersionBase that adds no members of its own.
 */
package app.ads.client;

public final class DefaultAdSdkVersion extends AdSdkVersionBase {
}
