// Stand-in for xCrash: no native crash catcher here; init installs nothing and writes no tombstone.
package xcrash;

import android.content.Context;

public class XCrash {

    /**
     * Returns 0, xCrash's success code, regardless of input; xCrash returns nonzero on failure.
     */
    public static int init(Context context, InitParameters params) {
        return 0;
    }

    public static class InitParameters {

        /**
         * Every setter discards its argument, unlike xCrash's, which record the setting.
         */
        public InitParameters setAppVersion(String version) {
            return this;
        }

        public InitParameters setLogDir(String dir) {
            return this;
        }

        public InitParameters setJavaRethrow(boolean rethrow) {
            return this;
        }

        public InitParameters setJavaLogCountMax(int max) {
            return this;
        }

        public InitParameters setJavaDumpAllThreadsWhiteList(String[] list) {
            return this;
        }

        public InitParameters setJavaDumpAllThreadsCountMax(int max) {
            return this;
        }

        public InitParameters setJavaCallback(ICrashCallback callback) {
            return this;
        }

        public InitParameters setNativeRethrow(boolean rethrow) {
            return this;
        }

        public InitParameters setNativeLogCountMax(int max) {
            return this;
        }

        public InitParameters setNativeDumpAllThreadsWhiteList(String[] list) {
            return this;
        }

        public InitParameters setNativeDumpAllThreadsCountMax(int max) {
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            return this;
        }

        public InitParameters setAnrRethrow(boolean rethrow) {
            return this;
        }

        public InitParameters setAnrLogCountMax(int max) {
            return this;
        }

        public InitParameters setAnrCallback(ICrashCallback callback) {
            return this;
        }
    }
}
