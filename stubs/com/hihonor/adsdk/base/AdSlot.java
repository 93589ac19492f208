/*
 * Stand-in for the ad network SDK (com.hihonor.adsdk), which no registry serves: only the members
 * that the ad layer calls. Loads answer on the main looper with one plain "AD" view.
 */
package com.hihonor.adsdk.base;

public class AdSlot {
    private String slotId;

    public String getSlotId() {
        return slotId;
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
