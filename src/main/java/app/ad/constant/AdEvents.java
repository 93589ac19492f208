/*
 * BANNER is 0, NATIVE_BANNER 1 and REWARD_VIDEO 2. Reordering or inserting constants renumbers
 * every event type and shifts AdHost's valid range.
 */
package app.ad.constant;

public class AdEvents {
    /**
     * The ad kinds; an ad-event type is the ordinal of one of them.
     */
    public enum AdFormat {
        BANNER, NATIVE_BANNER, REWARD_VIDEO
    }
}
