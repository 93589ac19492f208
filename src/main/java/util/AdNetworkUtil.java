/*
 * Every stored SDK value lives in one private SharedPreferences file, and every getter and setter
 * opens it again by name. beforeInit loads the review flag into AdConfigHolder before init.
 * afterInit records that init has completed. isRestricted is an unrelated check that reports
 * whether the active network runs through a VPN.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.ht.adsdk.core.config.AdConfigHolder;

/**
 * The SDK's cached values (SharedPreferences) and the network check.
 */
public class AdNetworkUtil {
    private static SharedPreferences prefs(Context context) {
        // Android caches the preferences object for each file name, so opening it on every call
        // reads the same shared instance.
        return context.getSharedPreferences("com_ht_adsdk", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a later read in this process already sees
        // the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // The review state of the last remote config; reviewing until one has said otherwise.
    public static void beforeInit(Context context) {
        // When nothing is stored yet, as on a first run, the flag defaults to true.
        AdConfigHolder.reviewing = getBoolean(context, "KEY_REVIEWING", true);
    }

    public static void afterInit(Context context) {
        // Only set here, and never cleared in this class.
        putBoolean(context, "KEY_ACTIVE", true);
    }

    // True when the active network is a VPN.
    public static boolean isRestricted(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        // With no active network at all, the result is false, not restricted.
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        // When the network's capabilities are not available, the result is also false.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
