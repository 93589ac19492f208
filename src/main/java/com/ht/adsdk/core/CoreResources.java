/*
 * Re-exports R values for the privacy layout and its introduce button, under nested classes named
 * layout and id like R's own.
 */
package com.ht.adsdk.core;

import com.ht.adsdk.R;

public class CoreResources {
    public static final class layout {
        public static final int com_ht_adsdk_layout_privacy = R.layout.com_ht_adsdk_layout_privacy;
    }

    public static final class id {
        public static final int com_ht_adsdk_btn_introduce = R.id.com_ht_adsdk_btn_introduce;
    }
}
