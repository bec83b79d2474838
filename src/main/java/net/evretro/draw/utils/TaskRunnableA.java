/*
 * Defers a call to the worker's notifyFinished until this Runnable is run, so the call can be
 * handed to any executor or Handler. It holds only the worker.
 */
package net.evretro.draw.utils;

public final class TaskRunnableA implements Runnable {
    public final CloudTransferController.CloudWorker owner;

    public TaskRunnableA(CloudTransferController.CloudWorker cloudWorker) {
        this.owner = cloudWorker;
    }

    private static int xorMixA(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x6d6c094d);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

    @Override // java.lang.Runnable
    public final void run() {
        owner.notifyFinished();
    }
}
