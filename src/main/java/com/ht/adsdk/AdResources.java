/*
 * Re-exports the library's R.id values for the banner's container and close views. AdHost uses
 * them to find both views in the inflated layout.
 */
package com.ht.adsdk;

public class AdResources {
    public static final class IdRes {
        public static final int com_ht_adsdk_banner_container = R.id.com_ht_adsdk_banner_container;
        public static final int com_ht_adsdk_banner_close = R.id.com_ht_adsdk_banner_close;
    }
}
