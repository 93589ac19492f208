/*
 * Stand-in for the ad network SDK (com.hihonor.adsdk), which no registry serves: only the members
 * that the ad layer calls. Loads answer on the main looper with one plain "AD" view.
 */
package com.hihonor.adsdk.base;

import android.os.Handler;
import android.os.Looper;

public class AdSlot {
    private String slotId;

    // How the loaders answer, on the main looper: a slot id starting with "nofill" gets no ad.
    public void answer(Runnable fill, Runnable noFill) {
        new Handler(Looper.getMainLooper()).post(slotId.startsWith("nofill") ? noFill : fill);
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
