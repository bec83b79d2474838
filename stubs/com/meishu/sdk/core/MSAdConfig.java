// Stand-in for the Meishu ad SDK's configuration: holds the settings the app passes; nothing reads them.
package com.meishu.sdk.core;

public class MSAdConfig {

    /** The app's privacy switches for the ad SDK; subclassed by the app. */
    public static class CustomController {
    }

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder enableDebug(boolean debug) {
            return this;
        }

        public Builder downloadConfirm(int mode) {
            return this;
        }

        public Builder enableSdkPersonalRecommend(boolean enabled) {
            return this;
        }

        public Builder customController(CustomController controller) {
            return this;
        }

        public MSAdConfig build() {
            return new MSAdConfig();
        }
    }
}
