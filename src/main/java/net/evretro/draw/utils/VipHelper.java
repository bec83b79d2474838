package net.evretro.draw.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppState2;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.VipCenterActivity;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.LoginUser;

/**
 * VIP state of the logged-in user and the VIP badge. A user is VIP only when logged in with a
 * VIP id above 0 (1 and 2 the plain tiers, 3 and up the higher one); nothing else opens a VIP gate.
 */
public class VipHelper {
    private static final int[] BADGE_COLORS = {0xFFE0A526, 0xFFE07B26, 0xFFB5452C};
    private static final SparseArray<Drawable> badges = new SparseArray<>();

    public static boolean isVip() {
        LoginUser user = AppState2.currentUser;
        return user != null && user.hasLogin() && user.getVipId() > 0;
    }

    /** How many more pictures a tier may export: 1 for a plain user, one more for each VIP tier. */
    public static int getVipMultiplier() {
        return isVip() ? AppState2.currentUser.getVipId() + 1 : 1;
    }

    /** Prepares the badges of the VIP tiers, one plain coloured mark each. */
    public static void loadVipDrawables(Context context) {
        int size = Math.round(14 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < BADGE_COLORS.length; i++) {
            GradientDrawable badge = new GradientDrawable();
            badge.setShape(GradientDrawable.OVAL);
            badge.setColor(BADGE_COLORS[i]);
            badge.setSize(size, size);
            badge.setBounds(0, 0, size, size);
            badges.put(i + 1, badge);
        }
    }

    /** The badge of a VIP id, or null for a user who is not VIP. */
    public static Drawable getVipDrawable(int vipId) {
        if (vipId <= 0) {
            return null;
        }
        if (badges.size() == 0) {
            loadVipDrawables(net.evretro.hsj.DrawApplication.getInstance());
        }
        return badges.get(Math.min(vipId, BADGE_COLORS.length));
    }

    public static void setVipIconOnText(TextView textView, int vipId) {
        if (textView != null) {
            textView.setCompoundDrawables(null, null, getVipDrawable(vipId), null);
        }
    }

    public static void setVipIcon(ImageView imageView, int vipId) {
        if (imageView == null) {
            return;
        }
        Drawable badge = getVipDrawable(vipId);
        imageView.setImageDrawable(badge);
        imageView.setVisibility(badge == null ? View.GONE : View.VISIBLE);
    }

    /** True for a VIP; otherwise offers the VIP centre and answers false. */
    public static boolean checkVipLevel(Context context, int vipId) {
        if (vipId > 0 && isVip()) {
            return true;
        }
        showVipRequiredDialog(context, 0);
        return false;
    }

    public static void showVipRequiredDialog(Context context, int vipType) {
        showVipDialog(context, vipType, null);
    }

    public static void showVipDialog(Context context, int vipType) {
        showVipDialog(context, vipType, null);
    }

    /** Asks the user to open VIP; the listener runs when the user declines. */
    public static void showVipDialog(final Context context, final int vipType, View.OnClickListener onCancel) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setCancelable(true).setMessage(R.string.purchase_need_open_vip)
                .setPositiveButton(R.string.action_open_vip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipCenterActivity.start(context, vipType);
                    }
                })
                .setNegativeButton(R.string.cancel, onCancel);
        builder.create().show();
    }
}
