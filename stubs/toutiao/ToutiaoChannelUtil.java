/*
 * Stand-in for an ad platform's sub-channel reader, which no registry serves: the sub-channel is
 * the comment of the installed APK's zip file, null when there is none.
 */
package toutiao;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ToutiaoChannelUtil {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? null : comment;
        } catch (IOException e) {
            return null;
        }
    }
}
