/*
 * Stand-in for a floating-window library, which no registry serves, kept under the names the SDK
 * calls: hands the float's inflated view to the caller.
 */
package o00000O;

import android.view.View;

public interface OooOO0_2 {
    void OooO00o(View view);
}
