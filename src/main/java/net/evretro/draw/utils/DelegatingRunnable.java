/*
 * Wraps a call to the controller's retryTask in a Runnable so that the call can be posted or
 * scheduled. It keeps no state besides the controller.
 */
package net.evretro.draw.utils;

public final class DelegatingRunnable implements Runnable {
    public final CloudTransferController owner;

    public DelegatingRunnable(CloudTransferController cloudTransferController) {
        this.owner = cloudTransferController;
    }

    private static int xorMixE(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x702f2c13);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

    /**
     * Each run calls retryTask once, so running the same instance twice retries twice.
     */
    @Override
    public final void run() {
        owner.retryTask();
    }
}
