// Stand-in for MobTech's SMS code SDK: there is no SMS service here; handlers are taken and dropped, no event comes.
package cn.smssdk;

public class SMSSDK {

    public static void registerEventHandler(EventHandler handler) {
    }

    public static void unregisterEventHandler(EventHandler handler) {
    }
}
