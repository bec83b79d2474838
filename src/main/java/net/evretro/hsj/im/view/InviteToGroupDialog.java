/*
 * Builds a non-cancelable invite dialog from an inflated layout: a fixed, non-scrolling row of
 * user avatars cut down to as many as fit the dialog width, a count label, a header chosen by
 * sourceType, and a message field. Each constructor stores its inputs, then calls setupDialog,
 * which sizes the window and looks up every view including the avatar list, and then
 * setupRecyclerView, which needs that list view and the computed dialogWidth. Cancel and confirm
 * clicks go through onClick to the listener, and the confirm call passes the typed message.
 */
package net.evretro.hsj.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RFrameLayout;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import app.AppState2;
import net.evretro.hsj.im.adapter.InviteToGroupDialogAdapter;
import net.evretro.hsj.im.model.PtwGroupDetailInfoModel;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;

public class InviteToGroupDialog implements View.OnClickListener {

    public interface InviteDialogListener {
        void onCancel();

        void onConfirm(String notes);
    }

    private Context context;
    private AlertDialog dialog;
    private RecyclerView recyclerView;
    private InviteToGroupDialogAdapter adapter;
    /**
     * Replaced by the caller's list in both constructors; updateMaxShownCount may later narrow it
     * to a subList view of that list.
     */
    private List<BaseUser> users = new ArrayList<>();
    private PtwGroupDetailInfoModel groupInfo;
    private int maxShownCount = 3;

    private TextView countText;

    private TextView groupNameText;

    private REditText messageInput;

    private TextView cancelButton;

    private TextView confirmButton;

    private InviteDialogListener listener;

    /**
     * Pixel width of the dialog window; 300 is kept only when the dialog has no window.
     */
    private int dialogWidth = 300;

    /**
     * Defaults to 2001, so the constructor that takes groupInfo always shows the group-name
     * header.
     */
    private int sourceType = 2001;
    private BaseColorModel colorModel;

    public InviteToGroupDialog(Context context, int sourceType, BaseColorModel colorModel, List<BaseUser> users,
            InviteDialogListener inviteDialogListener) {
        this.context = context;
        this.listener = inviteDialogListener;
        this.users = users;
        this.sourceType = sourceType;
        this.colorModel = colorModel;
        // setupDialog must run before setupRecyclerView, because it finds recyclerView and sets
        // dialogWidth.
        setupDialog();
        setupRecyclerView();
    }

    public InviteToGroupDialog(Context context, PtwGroupDetailInfoModel groupInfo, List<BaseUser> users,
                               InviteDialogListener inviteDialogListener) {
        this.context = context;
        this.listener = inviteDialogListener;
        this.users = users;
        this.groupInfo = groupInfo;
        setupDialog();
        setupRecyclerView();
    }

    private void updateMaxShownCount() {
        // Subtracting a negative size adds a margin before dividing by the per-avatar width. For
        // example, with dialogWidth 860 px, dpToPx(-20) at -60 and dpToPx(43) at 129, (860 + 60) /
        // 129 gives 7 avatars.
        maxShownCount = (dialogWidth - DisplayUtils.dpToPx(-20.0F)) / DisplayUtils.dpToPx(43.0F);
        if (users.size() > maxShownCount) {
            users = users.subList(0, maxShownCount);
        }
    }

    private void setupRecyclerView() {
        // Scrolling is turned off in both directions, so the avatar row is never scrolled and
        // extra users are dropped by updateMaxShownCount.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false; // 禁止滚动
            }
        };

        // Runs before the adapter is built so that the adapter only gets the shortened list.
        updateMaxShownCount();
        adapter = new InviteToGroupDialogAdapter(context, users);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(o00oO0o.OooO0O0(8.0F)));
    }

    /**
     * Adds spacing only on each item's right side, so the last avatar also gets trailing space.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = spacing; // Item之间的空间
            outRect.bottom = 0;
            outRect.top = 0;
        }
    }

    private void setupDialog() {
        View dialogView = LayoutInflater.from(context)
                .inflate(decodeResId(1144470220), null, false);

        dialog = new AlertDialog.Builder(context, decodeResId(1143552554))
                .setCancelable(false)
                .setView(dialogView)
                .create();

        if (dialog.getWindow() != null) {
            int minPadding = o00oO0o.OooO0O0(37.0F);
            // The width is the screen width minus padding on both sides, capped at a fixed
            // maximum, whichever is smaller.
            dialogWidth = Math.min(AppState2.screenWidth - minPadding * 2, o00oO0o.OooO0O0(300.0F));
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getDecorView().setPadding(o00oO0o.OooO0O0(12.0F), 0, o00oO0o.OooO0O0(12.0F), 0);
        }

        recyclerView = dialogView.findViewById(decodeResId(1144143555));
        countText = dialogView.findViewById(decodeResId(1144140209));
        groupNameText = dialogView.findViewById(decodeResId(1144140760));
        messageInput = dialogView.findViewById(R.id.et_msg);
        cancelButton = dialogView.findViewById(decodeResId(1144140286));
        confirmButton = dialogView.findViewById(decodeResId(1144139870));
        final RFrameLayout icon = dialogView.findViewById(R.id.icon);
        final TextView coursePictureName = dialogView.findViewById(decodeResId(1144140771));
        final ImageView coursePictureImage = dialogView.findViewById(decodeResId(1144140769));

        // This runs before setupRecyclerView trims the list, so the count uses the full number of
        // users passed in.
        countText.setText(String.format(net.evretro.hsj.StringDecrypter.decrypt(""), users.size()));
        if (sourceType == 2001) {
            if (groupInfo != null) {
                groupNameText.setText(groupInfo.getGroupName());
            }
        } else {
            // Shows a fixed string instead of a group name. The title line is hidden when there is
            // no colorModel.
            groupNameText.setText(ResourceHelper.getString(decodeResId(1143618869)));
            if (colorModel != null) {
                coursePictureName.setText(colorModel.getTitle());
            } else {
                coursePictureName.setVisibility(View.GONE);
            }

            icon.setBackgroundColor(Color.parseColor(net.evretro.hsj.StringDecrypter.decrypt("")));
            // A Glide failure is only logged, so the dialog is still built without the picture.
            try {
                GlideUtil.requestWithContext(context).
                        load(decodeResId(1144208018))
                        .into(coursePictureImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }

        final View inviteContentLayout = dialogView.findViewById(R.id.invite_content_layout);

        // Gives the content area a rounded outline whose color is read from a theme attribute.
        inviteContentLayout.setBackground(
                DrawableFactory.createStrokedRoundDrawable(
                        o00oO0o.OooO0O0(7.0F),
                        0,
                        1,
                        ThemeUtils.resolveThemeAttr(context, decodeResId(1144994411)).data
                )
        );

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares against the same decoded IDs used to look up the two buttons, so the clicks
        // match those views.
        if (v.getId() == decodeResId(1144140286)) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == decodeResId(1144139870)) {
            if (listener != null) {
                // Passes an empty string instead of null when the input has no text.
                listener.onConfirm(messageInput.getText() != null ? messageInput.getText().toString() : "");
            }
        }
    }

    /**
     * Splits the int into four bytes, XORs each with the constant, masks each back to 8 bits and
     * packs them again in the same order. Because of the mask, only the constant's lowest byte
     * affects the result. Each result is used where a resource ID is expected.
     */
    private static int decodeResId(int encodedValue) {
        int[] expanded = new int[4];
        expanded[3] = (encodedValue >> 24) & 0xFF;
        expanded[2] = (encodedValue >> 16) & 0xFF;
        expanded[1] = (encodedValue >> 8) & 0xFF;
        expanded[0] = encodedValue & 0xFF;
        for (int i = 0; i < expanded.length; i++) {
            expanded[i] ^= (int) 0x233733bL;
        }
        return (expanded[0] & 0xFF) | ((expanded[1] & 0xFF) << 8) | ((expanded[2] & 0xFF) << 16) | ((expanded[3] & 0xFF) << 24);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the reference means showDialog does nothing afterward, so a dismissed
            // instance cannot be shown again.
            dialog = null;
        }
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
