/*
 * A cover whose content pane is shown or hidden by player event codes and by its confirm button.
 * The visible state is saved under the "complete_show" key in the cover storage. onShow reads that
 * key back, so a pane left visible reappears when the cover is shown again.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cover.BaseCover;
import net.evretro.hsj.R;

public class CompleteDialog extends BaseCover {
    public View confirmView;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the confirm button sends a result, with "bool_data" set to false. The pane is
            // hidden after any click the listener receives.
            if (v.getId() == R.id.guide_confirm) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("bool_data", false);
                onConfirm(bundle);
            }
            notifyState(CompleteDialog.this, false);
        }
    };

    public CompleteDialog(Context context) {
        super(context);
    }

    public static void notifyState(CompleteDialog completeDialog, boolean boolValue) {
        completeDialog.setCompleteVisible(boolValue);
    }

    @Override
    public void handleEvent(int eventCode, Bundle args) {
        switch (eventCode) {
            // -99016 shows the pane; -99015 and -99001 hide it. Any other code is ignored.
            case -99016:
                this.setCompleteVisible(true);
                return;
            case -99015:
            case -99001:
                this.setCompleteVisible(false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPreEvent(int eventCode, Bundle args) {
    }

    @Override
    public void onPostEvent(int eventCode, Bundle args) {
    }

    @Override
    public void bindViews() {
        super.bindViews();
        confirmView = findView(R.id.guide_confirm);
        confirmView.setOnClickListener(clickListener);
    }

    @Override
    public int getCoverHeight() {
        return dp(20);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (getStorage().getBoolean("complete_show")) {
            this.setCompleteVisible(true);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Hiding changes only the view, not the stored flag, so a later onShow can bring the pane
        // back.
        this.setContentVisibility(View.GONE);
    }

    @Override
    public View createView(Context context) {
        return View.inflate(context, R.layout.net_evretro_fxdraw_layout_guide, null);
    }

    public final void setCompleteVisible(boolean isVisible) {
        this.setContentVisibility(isVisible ? View.VISIBLE : View.GONE);
        getStorage().putBoolean("complete_show", isVisible);
    }
}
