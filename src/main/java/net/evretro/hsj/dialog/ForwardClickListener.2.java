package net.evretro.hsj.dialog;

import android.view.View;

public final class ForwardClickListener implements android.view.View.OnClickListener {
    public final CommonDialog.Builder callback;
    
    public ForwardClickListener(CommonDialog.Builder builder) {
        this.callback = builder;
    }

    @Override
    public final void onClick(View it) {
        callback.onButtonClick(it);
    }
}
