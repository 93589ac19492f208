/*
 * Holds the callback that dialogs such as PrivacyDialog run when the user confirms.
 */
package util;

public class DialogUtil {
    public interface Callback {
        void onComplete();
    }
}
