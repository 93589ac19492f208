/*
 * Tells whether a channel is set in AdConfigHolder; the context is not read.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import com.ht.adsdk.core.config.AdConfigHolder;

public class ChannelUtil {
    // A channel is supported once the manifest has set one.
    public static boolean isSupported(Context context) {
        // Both null and "" count as unsupported.
        return !TextUtils.isEmpty(AdConfigHolder.channel);
    }
}
