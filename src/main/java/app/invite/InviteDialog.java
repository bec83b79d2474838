/*
 * Confirmation dialog for sending an invitation, with an optional message, to the selected
 * friends. It appears either for a group (type 2001 with group details) or for a target described
 * by a BaseColorModel. Each constructor stores its inputs and then runs initView, which builds the
 * AlertDialog, sizes it to the screen and binds the views. It then runs initData, which trims the
 * member list to one row and attaches the horizontal avatar list. Button taps go to
 * OnInviteActionListener; the dialog never closes itself, so the caller has to dismiss it.
 */
package app.invite;


import net.evretro.hsj.theme.ThemeUtils;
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RFrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.im.adapter.InviteToGroupDialogAdapter;
import net.evretro.hsj.im.model.PtwGroupDetailInfoModel;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.GlideUtil;

import app.AppState2;
import density.DensityUtil;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

public class InviteDialog implements View.OnClickListener {

    public AlertDialog dialog;

    public Context context;
    public TextView cancelButton, sendButton;
    public REditText messageInput;
    public TextView countView, groupNameView;
    public RecyclerView recyclerView;
    public InviteToGroupDialogAdapter adapter;
    /**
     * Default pixel width, replaced in initView by the computed window width when the dialog has a
     * window; computeMaxCount divides this value.
     */
    public int dialogWidth = 300;
    public int maxCount = 3;
    /**
     * 2001 selects the group layout; any other value shows the fixed title, the color model's
     * label and the file icon.
     */
    public int type = 2001;
    public PtwGroupDetailInfoModel groupInfo;
    public List<BaseUser> members = new ArrayList<>();
    public BaseColorModel colorModel;
    public OnInviteActionListener listener;

    /**
     * Clears the reference after dismissing, so a later show does nothing and a new InviteDialog
     * is needed to show it again.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Adds spacing pixels to the right of every avatar and nothing on the other sides, which gives
     * an even gap along the row.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = spacing;
            outRect.bottom = 0;
            outRect.top = 0;
        }
    }


    public void show() {
        // Shows the dialog only when it exists and is not already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Group variant: type stays 2001, and groupInfo supplies the title.
     */
    public InviteDialog(Context context, PtwGroupDetailInfoModel model, List<BaseUser> selectFriendList, OnInviteActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.members = selectFriendList;
        this.groupInfo = model;
        // initView must run first because it finds recyclerView and sets dialogWidth, and initData
        // uses both.
        initView();
        initData();
    }

    /**
     * Other variant: the caller picks the type, and any value other than 2001 takes the non-group
     * branch in initView.
     */
    public InviteDialog(Context context, int type, BaseColorModel model, List<BaseUser> selectFriendList, OnInviteActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.members = selectFriendList;
        this.type = type;
        this.colorModel = model;
        initView();
        initData();
    }

    // how many avatars fit into one row of the dialog; the rest is cut off
    public final void computeMaxCount() {
        // Takes the width minus dpToPx(-20) and divides it by one avatar slot of 43 dp; e.g. with
        // 3 px per dp in both helpers, a width of 858 gives (858 + 60) / 129 = 7.
        maxCount = (dialogWidth - DisplayUtils.dpToPx(-20f)) / DisplayUtils.dpToPx(32f + 11);
        if (members.size() > maxCount) {
            // subList returns a view backed by the caller's list, so members now holds that list's
            // first maxCount elements.
            members = members.subList(0, maxCount);
        }
    }

    public final void initData() {
        // Scrolling is disabled in both directions, so avatars past one row could not be reached;
        // computeMaxCount trims them first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

        };
        computeMaxCount();
        adapter = new InviteToGroupDialogAdapter(context, members);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration(DensityUtil.dp2px(8)));
    }

    public final void initView() {
        View content = LayoutInflater.from(context).inflate(2131493507, null, false);

        // The dialog is not cancelable, so the back key and outside taps do not close it.
        dialog = new AlertDialog.Builder(context, 2131886369)
                .setCancelable(false)
                .setView(content)
                .create();
        if (dialog.getWindow() != null) {
            int margin = DensityUtil.dp2px(37);
            // The width is the screen width minus 37 dp on each side, capped at 300 dp; e.g. with
            // 3 px per dp and a 1080 px screen, min(1080 - 222, 900) = 858.
            dialogWidth = Math.min(AppState2.screenWidth - 2 * margin, DensityUtil.dp2px(300));
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getDecorView().setPadding(DensityUtil.dp2px(12), 0, DensityUtil.dp2px(12), 0);
        }

        recyclerView = content.findViewById(R.id.rcv_horizontal);
        countView = content.findViewById(R.id.tv_count);
        groupNameView = content.findViewById(R.id.tv_group_name);
        messageInput = content.findViewById(R.id.edt_input);
        cancelButton = content.findViewById(R.id.tv_cancel);
        sendButton = content.findViewById(R.id.tv_join);
        RFrameLayout rlAvater = content.findViewById(R.id.icon);
        TextView tvLabel = content.findViewById(R.id.tv_label);
        ImageView icon = content.findViewById(R.id.icon_file);

        // The count is read before initData trims members, so it shows how many people were passed
        // in, not how many avatars fit.
        countView.setText(String.format(TextCodec.decrypt(""), members.size()));

        if (type == 2001) {
            if (groupInfo != null)
                groupNameView.setText(groupInfo.getGroupName());
        } else {
            groupNameView.setText(ResourceHelper.getString(2131822822));
            if (colorModel != null) {
                tvLabel.setText(colorModel.getTitle());
            } else {
                tvLabel.setVisibility(View.GONE);
            }

            rlAvater.setBackgroundColor(Color.parseColor(TextCodec.decrypt("")));
            try {
                GlideUtil.requestWithContext(context).load(2131231284).into(icon);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }

        content.findViewById(R.id.ll_input)
                .setBackground(ThemeDrawables.createRoundedStrokeDrawable(DensityUtil.dp2px(7), 0, 1, ThemeUtils.resolveThemeAttr(context, 2130968960).data));

        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) listener.onCancel();
                break;
            case R.id.tv_join:
                // Sends the typed text, or an empty string when the editor has no text object.
                if (listener != null) listener.onSend(messageInput.getText() == null ? "" : messageInput.getText().toString());
                break;
            default:
                break;
        }
    }


    /**
     * Implemented by the caller, which must close the dialog itself because onClick only forwards
     * the taps.
     */
    public interface OnInviteActionListener {
        void onCancel();

        void onSend(String msg);
    }
}
