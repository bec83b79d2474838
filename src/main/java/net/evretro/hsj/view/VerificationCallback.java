/*
 * Listens to verification-code entry for a SendGiftTask. A complete code sends the gift with the
 * task's words and that code; incomplete entry and closing do nothing.
 */
package net.evretro.hsj.view;

class VerificationCallback implements VerificationCodeView.VerificationCodeListener {
    final SendGiftTask task;

    VerificationCallback(SendGiftTask task) {
        this.task = task;
    }

    @Override
    public void onCodeComplete(String code) {
        task.fragment.sendGiftRequest(task.words, code);
    }

    @Override
    public void onCodeIncomplete() {
        
    }

    @Override
    public void onClose() {
        
    }
}
