// Stand-in for the Wangmai ad SDK's ad slot: the placement id the app asks for.
package com.wangmai.common.bean;

public class WMAdSlot {
    public String slotId;

    public static class Builder {
        private final WMAdSlot slot = new WMAdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public WMAdSlot builder() {
            return slot;
        }
    }
}
