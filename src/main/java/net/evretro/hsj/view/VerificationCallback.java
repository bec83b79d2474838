package net.evretro.hsj.view;

class VerificationCallback implements VerificationCodeView.CodeListener {
    final SendGiftTask task;

    VerificationCallback(SendGiftTask task) {
        this.task = task;
    }

    @Override
    public void onCodeEntered(String code) {
        task.fragment.sendGiftRequest(task.words, code);
    }

    @Override
    public void onResendCode() {
        
    }

    @Override
    public void onClose() {
        
    }
}
