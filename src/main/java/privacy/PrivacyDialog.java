/*
 * Shows the privacy text in a system alert dialog with a single OK button, which runs the given
 * callback.
 */
package privacy;

import android.app.Activity;
import android.app.AlertDialog;

import com.ht.adsdk.R;

import util.DialogUtil;

public class PrivacyDialog {
    // The privacy text; OK calls back.
    public static void show(Activity activity, DialogUtil.Callback callback, boolean cancelable) {
        // There is only a positive button. When cancelable is true and the user dismisses the
        // dialog some other way, the callback never runs.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.com_ht_adsdk_privacy_text)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onComplete())
                .show();
    }
}
