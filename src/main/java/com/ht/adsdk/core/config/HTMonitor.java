/*
 * Plain static fields hold process-wide timestamps and flags that any thread may read or write
 * without locking. Only showingAds is atomic, so increments from several threads are never lost.
 * markStart and setAdShowing are the only methods; they stamp startTime and set the adShowing
 * flag.
 */
package com.ht.adsdk.core.config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide times (System.currentTimeMillis) and counters of the ads.
 */
public class HTMonitor {
    public static long initTime;
    public static long startTime;
    public static long trTotal;
    public static long bannerTime;
    public static long reportTime;
    public static long bannerLoadTime;
    public static long bannerShowTime;
    public static long lastCloseTime;
    public static long lastReportTime;
    public static boolean adShowing;
    /**
     * One shared counter object for the whole process; being final, callers change its value and
     * never replace it.
     */
    public static final AtomicInteger showingAds = new AtomicInteger();

    public static void markStart() {
        startTime = System.currentTimeMillis();
    }

    public static void setAdShowing(boolean showing) {
        adShowing = showing;
    }
}
