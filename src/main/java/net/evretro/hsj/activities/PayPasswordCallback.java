/*
 * Receives the code typed into the input dialog that RetryPayTask opens, and submits the coin
 * purchase with it. The activity and package id are reached through the task's confirm listener.
 * An incomplete code does nothing, so submission waits for a full entry.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.view.VerificationCodeView;

class PayPasswordCallback implements VerificationCodeView.OnCompleteListener2 {
    final RetryPayTask task;

    PayPasswordCallback(RetryPayTask retryPayTask) {
        this.task = retryPayTask;
    }

    @Override
    public void onCodeComplete(String code) {
        this.task.confirmListener.activity.submitPayment(this.task.confirmListener.vipId, code);
    }

    @Override
    public void onCodeIncomplete() {

    }

    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xd152c6c8;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
