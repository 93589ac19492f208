/*
 * Stand-in for an ad platform's sub-channel reader, which no registry serves: it reads the same
 * mark as ToutiaoChannelUtil, the installed APK's zip comment.
 */
package channel;

import android.content.Context;

import toutiao.ToutiaoChannelUtil;

public class ChannelUtil {
    public static String getChannel(Context context) {
        return ToutiaoChannelUtil.getChannel(context);
    }
}
