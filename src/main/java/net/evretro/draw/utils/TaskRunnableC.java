/*
 * Captures a string key, a length and a string value at construction and passes them, in that
 * order, to the worker's notifyResult when run. The fields are final, so a later run uses exactly
 * the captured values.
 */
package net.evretro.draw.utils;

public final class TaskRunnableC implements Runnable {
    public final String key;
    public final long length;
    public final CloudTransferController.CloudWorker owner;
    public final String value;

    public TaskRunnableC(CloudTransferController.CloudWorker cloudWorker, String str, long j, String str2) {
        this.owner = cloudWorker;
        this.key = str;
        this.length = j;
        this.value = str2;
    }

    private static int xorMixC(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x0a4d6453);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

    /**
     * Arguments are passed in the field order key, length, value, which matches the constructor's
     * str, j, str2 order.
     */
    @Override
    public final void run() {
        owner.notifyResult(this.key, this.length, this.value);
    }
}
