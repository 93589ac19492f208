/*
 * Collects the identifiers that HttpManager.refresh sends with each request. Each getter reads its
 * value when called and caches nothing, except getDeviceId, which stores its UUID in the SDK's
 * preferences. The phone and MAC readers return "" instead of throwing when the value cannot be
 * read. getVersionCode returns 0 when the app's own package info is missing. isAntiAddict reads a
 * stored flag and is on by default.
 */
package util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.UUID;

/**
 * The device identifiers that the SDK reports.
 */
public class DeviceInfo {
    // "" when the app may not read the phone state.
    public static String getImei(Context context) {
        // Checking the permission first returns "" without going into the telephony call.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Integer getVersionCode(Context context) {
        try {
            // Reads the deprecated int versionCode field.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package manager does not know the app's own package.
            return 0;
        }
    }

    // A UUID made on the first call and kept in the preferences.
    public static String getDeviceId(Context context) {
        String deviceId = AdNetworkUtil.getString(context, "KEY_DEVICE_ID", null);
        // Once stored, the same id comes back until the app's data is cleared.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            AdNetworkUtil.putString(context, "KEY_DEVICE_ID", deviceId);
        }
        return deviceId;
    }

    // The Wi-Fi interface's hardware address, "" when there is none.
    public static String getMacAddress(Context context) {
        try {
            // Only the interface named wlan0 is read; a device without it gives "".
            NetworkInterface wifi = NetworkInterface.getByName("wlan0");
            byte[] mac = wifi != null ? wifi.getHardwareAddress() : null;
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Uppercase hex pairs joined by colons: the bytes 0x0A, 0xFF give "0A:FF". A byte
                // formatted with %02X counts as unsigned, so -1 becomes FF.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    public static boolean isAntiAddict(Context context) {
        // Anti-addiction stays on unless KEY_SKIP_ANTI_ADDICT has been stored as true.
        return !AdNetworkUtil.getBoolean(context, "KEY_SKIP_ANTI_ADDICT", false);
    }
}
