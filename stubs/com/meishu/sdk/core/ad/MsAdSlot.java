// Stand-in for the Meishu ad SDK's ad slot: the placement id the app asks for.
package com.meishu.sdk.core.ad;

public class MsAdSlot {
    public String pid;

    public static class Builder {
        private final MsAdSlot slot = new MsAdSlot();

        public Builder setPid(String pid) {
            slot.pid = pid;
            return this;
        }

        public Builder setIsHideSkipBtn(boolean hide) {
            return this;
        }

        public MsAdSlot build() {
            return slot;
        }
    }
}
