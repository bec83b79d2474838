/*
 * Reuses the whole H5 page flow of its parent activity and changes only which waiting thread is
 * woken when the page finishes: it signals the monitor shared with AuthTask instead of the one
 * shared with PayTask.
 */
package com.alipay.sdk.app;

/**
 * 授权在H5下的通知方式
 */
public class H5AuthActivity extends H5PayActivity {
    private static int xorWordC(int word) {
        int[] data = new int[4];
        data[3] = (word >> 24) & 0xFF;
        data[2] = (word >> 16) & 0xFF;
        data[1] = (word >> 8) & 0xFF;
        data[0] = word & 0xFF;
        for (int i = 0; i < data.length; ++i) {
            data[i] ^= 0xB0EAE398;
        }
        return (data[0] & 0xFF)
                | ((data[1] & 0xFF) << 8)
                | ((data[2] & 0xFF) << 16)
                | ((data[3] & 0xFF) << 24);
    }

 
    @Override
    public void notifyPayTask() {
        // The lock must be held before notify can be called, and the catch drops any failure so
        // the parent's finish still completes.
        synchronized (AuthTask.c_3) {
            try {
                AuthTask.c_3.notify();
            } catch (Exception e) {
            }
        }
    }

}
