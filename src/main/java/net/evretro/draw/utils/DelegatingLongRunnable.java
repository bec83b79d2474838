/*
 * Holds two long values so that a later run, on whichever thread executes this Runnable, passes
 * them unchanged to the controller's onDownloadProgress.
 */
package net.evretro.draw.utils;

public final class DelegatingLongRunnable implements Runnable {
    /**
     * The fields are final, so run always uses the values captured at construction.
     */
    public final long end;
    public final CloudTransferController owner;
    public final long start;

    public DelegatingLongRunnable(CloudTransferController cloudTransferController, long j, long j2) {
        this.owner = cloudTransferController;
        this.start = j;
        this.end = j2;
    }

    private static int xorMixG(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x2407757a);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

    @Override
    public final void run() {
        owner.onDownloadProgress(this.start, this.end);
    }
}
