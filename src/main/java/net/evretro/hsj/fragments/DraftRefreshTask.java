/*
 * Runnable that DraftUploadCompleteListener posts to the UI thread after it sets the total length
 * and zeroes both progress fields, so the progress view shows the starting state before the two
 * uploads begin.
 */
package net.evretro.hsj.fragments;

class DraftRefreshTask implements Runnable {
    final DraftUploadCompleteListener listener;

    DraftRefreshTask(DraftUploadCompleteListener draftUploadCompleteListener) {
        this.listener = draftUploadCompleteListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Reaches the fragment and info through the listener rather than keeping its own
        // references.
        this.listener.fragment.showUploadProgress(this.listener.info);
    }

    // XORs each byte of the value with the key's low byte.
    private static int decode(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0x341c656a;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }
}
