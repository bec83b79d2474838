/*
 * Shows a user's profile: the id with a copy button, level-dependent text, an instruction, a
 * certification, the address, the creation time, and horizontal gift and medal lists. The user is
 * held in the user field. bindUser stores it and fills the views only once viewCreated is true.
 * onCreateView inflates the layout, looks up the views through initViews, wires the clicks through
 * bindClickListeners and then sets viewCreated. EventDispatcher subscriptions are registered in
 * initViews and removed in onDestroy; they re-apply theme colours and update the address text.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meishu.sdk.R;
import com.ruffian.library.widget.RLinearLayout;

import net.evretro.hsj.activities.GiftListActivity;
import net.evretro.hsj.activities.MedalActivity;
import net.evretro.hsj.adapters.GiftItemAdapter;
import net.evretro.hsj.adapters.MedalItemAdapter;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.draw.utils.VipDialogUtils;
import net.evretro.draw.utils.ToastHelper;

import app.AppState2;
import app.data.model.TitleHolder;
import app.text.TextCodec;
import app.theme.ThemeItem;
import app.theme2.ThemeDrawables;
import net.evretro.draw.utils.ResourceHelper;

import density.DensityUtil;

import app.event.EventDispatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenter_ProfileFragment extends Fragment{
    /**
     * Profile being shown. It stays null until bindUser receives a non-null user, and every click
     * handler below does nothing while it is null.
     */
    public HHUser user;
    /**
     * Gate for bindUser: while false, bindUser only stores the user and touches no view.
     */
    public boolean viewCreated = false;
    /**
     * Wanted visibility of the tag panel, kept so that initViews can apply a value set by
     * setPanelVisible before the view exists.
     */
    public boolean visible= false;

    public View giftListView;
    public View medalView;

    public View badgeView;
    public View giftSection;
    public View tagView;

    public TextView idView;
    public TextView sexView;
    public TextView certificationView;
    public View faceVerifyView;

    public TextView instructionView;


    public RecyclerView giftsRecycler;
    public TextView giftCountView;
    public GiftItemAdapter giftAdapter;

    public RecyclerView medalsRecycler;
    public TextView medalCountView;
    public MedalItemAdapter medalAdapter;
    /**
     * Collects the bindings from theme attributes to views in initViews; onUiModeChange builds it
     * to apply a new mode.
     */
    public ThemeHelper.ThemeBuilder themeBinder;
    public TextView helpView;
    public RLinearLayout panelLayout;
    public TextView addrView;
    public TextView createTimeView;
    public Button copyIdButton;
    /**
     * Must run after initViews, because it dereferences the views looked up there. Each handler
     * returns early when the fragment has no activity, for example after it is detached.
     */
    public final void bindClickListeners(){
        giftListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = UserCenter_ProfileFragment.this.getActivity();
                if (activity == null) return;
                // Opens the gift list for this user, passing only the user's id.
                if (user != null) {
                    Intent i = new Intent(activity, GiftListActivity.class);
                    i.putExtra(GiftListActivity.EXTRA_KEY, user.getId());
                    activity.startActivity(i);
                }
            }
        });
        medalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = UserCenter_ProfileFragment.this.getActivity();
                if (activity == null) return;
                if (user != null) {
                    Intent i = new Intent(activity, MedalActivity.class);
                    // Unlike the gift card, the whole user object is passed as the extra, so
                    // HHUser must be Parcelable or Serializable for this putExtra call to compile.
                    i.putExtra(TextCodec.decryptText(""), user);
                    activity.startActivity(i);
                }
            }
        });

        helpView.setOnClickListener(this::showHelp);
        copyIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = UserCenter_ProfileFragment.this.getActivity();
                if(activity == null)
                    return;

                if(user != null) {
                    // The decoded text is used as the system service name, and the cast requires
                    // it to resolve to the clipboard service.
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(TextCodec.decryptText(""));

                    // Copies only the numeric id as a string, not the prefixed text shown in
                    // idView.
                    String idString = String.valueOf(user.getId());
                    ClipData clip = ClipData.newPlainText(TextCodec.decryptText(""), idString);
                    clipboard.setPrimaryClip(clip);

                    ToastHelper.showToast(getString(2131821099), ToastHelper.ToastType.TOAST_TYPE_INFO);
                }
            }
        });

    }



    /**
     * Bound as a method reference in bindClickListeners. It does nothing without a context,
     * because opening the page needs one.
     */
    void showHelp(View view) {
        if (getContext() == null) {
            return;
        }
        VipDialogUtils.openUserWebPage(getContext());
    }

    /**
     * Static accessor that returns the field directly, so it is null before any user is bound.
     */
    public static HHUser getUser(UserCenter_ProfileFragment fragment) {
        return fragment.user;
    }



    public final void initViews(View root){
        themeBinder = new ThemeHelper.ThemeBuilder(this);
        // Registers this fragment so the @Subscribe methods below receive events; onDestroy
        // removes the registration.
        EventDispatcher.getInstance().register(this);
        giftListView = root.findViewById(R.id.view_user_center_profile_user_gift_card);
        medalView = root.findViewById(R.id.view_user_center_profile_user_medal_card);

        badgeView = root.findViewById(R.id.view_user_center_profile_user_container);
        giftSection = root.findViewById(R.id.view_user_center_profile_user_gift_section);
        tagView = root.findViewById(R.id.view_user_center_profile_user_tag_lv);

        helpView = root.findViewById(R.id.tv_user_center_profile_help);
        idView = root.findViewById(R.id.tv_user_center_profile_hh_id);
        copyIdButton = root.findViewById(R.id.btn_user_center_profile_copy_id);
        if (getActivity() != null) {
            // The stroke colour is resolved from a theme attribute against the activity, so this
            // border is drawn only while the fragment is attached. The first and third arguments
            // are 4 dp and 1 dp converted to pixels.
            copyIdButton.setBackground(ThemeDrawables.createRoundedStrokeDrawable(DensityUtil.dpToPx(4f), 0, DensityUtil.dpToPx(1f), ThemeUtils.resolveThemeAttr(getActivity(), 2130969845).data));
        }
        sexView = root.findViewById(R.id.tv_user_center_profile_user_sex);
        instructionView = root.findViewById(R.id.tv_user_center_profile_user_instruction);
        addrView = root.findViewById(R.id.tv_user_center_profile_user_addr);
        createTimeView = root.findViewById(R.id.tv_user_center_profile_user_create_time);
        certificationView = root.findViewById(R.id.tv_user_center_profile_user_certification);
        faceVerifyView = root.findViewById(R.id.tv_face_verify);
        giftsRecycler = root.findViewById(R.id.recycler_user_center_profile_gift);
        medalsRecycler = root.findViewById(R.id.recycler_user_center_profile_medal);
        giftCountView = root.findViewById(R.id.tv_user_center_profile_user_gift_count);
        medalCountView = root.findViewById(R.id.tv_user_center_profile_user_medal_count);
        panelLayout = root.findViewById(R.id.layout_tag_panel);
        // Applies the flag stored by setPanelVisible, which may have been called before this view
        // existed.
        panelLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftsRecycler.setLayoutManager(layoutManager);
        // Each RecyclerView needs its own LayoutManager instance, because one manager cannot be
        // attached to two lists at once.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        medalsRecycler.setLayoutManager(layoutManager1);
        // theme
        TextView blackUserTip = root.findViewById(R.id.tv_is_black_user_tips);
        View giftTitle = root.findViewById(R.id.v_activity_guild_tips);
        View medalTitle = root.findViewById(R.id.v_activity_gift_tips);
        // Groups the views by theme attribute so the builder can recolour them later, when
        // onUiModeChange applies a new mode.
        themeBinder.bindViews(2130969250, root)
                .bindViews(2130968657, giftTitle, badgeView, medalTitle)
                .bindTextViews(2130969970, idView, copyIdButton,sexView, certificationView,
                        instructionView, giftCountView, medalCountView, addrView, createTimeView)
                .bindTextViews(R.attr.colorAccent,  helpView)
                .bindTextViews(2130969933, blackUserTip)
                .bindViewBackgrounds(2130969635, giftSection, tagView);
    }

    public void bindUser(HHUser user){
        // Null input is ignored and leaves the previously stored user in place.
        if(user == null)
            return;
        this.user = user;
        if(!viewCreated)
            return;
        // Shows the id after a decoded prefix; for id 42 the view reads the prefix followed by 42.
        idView.setText(TextCodec.decryptText("") + user.getId());
        copyIdButton.setVisibility(View.VISIBLE);
        // Level 0 shows the help link only on the signed-in user's own profile, and any other
        // level hides it.
        if(user.getLevel() == 0){
            sexView.setText(TextCodec.decryptText(""));
            // Requires AppState2.currentUser to be non-null, as does the medal label below.
            if(user.getId() == AppState2.currentUser.getId()) {
                helpView.setVisibility(View.VISIBLE);
            }
        }
        else {
            sexView.setText(TextCodec.decryptText(""));
            helpView.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(user.getInstruction())){
            instructionView.setText(String.format(TextCodec.decryptText(""), ResourceHelper.getString(2131820590), user.getInstruction()));
        }
        else instructionView.setText(TextCodec.decryptText(""));
        // A certification value of 0 hides the view; any other value fills it with the
        // certification description.
        if(user.getCertificationSig() == 0)
            certificationView.setVisibility(View.GONE);
        else
            certificationView.setText(String.format(TextCodec.decryptText(""), user.getCertificationDes()));
        // A null address or creation time is formatted as an empty string, not as the text null.
        addrView.setText(String.format(TextCodec.decryptText(""), user.getAddr() == null ? "" : user.getAddr()));
        createTimeView.setText(String.format(TextCodec.decryptText(""), user.getCreateTime() != null ? user.getCreateTime() : ""));
        giftCountView.setText(String.format(TextCodec.decryptText(""), user.getGiftCount()));
        // Fresh adapters are created on every bind, so gifts and medals from an earlier user are
        // not carried over.
        giftAdapter = new GiftItemAdapter();
        giftAdapter.setContext(getContext());
        // The section is hidden and its click removed only when the count is 0 and the list is
        // null or empty. For example, a count of 0 with two gifts in the list keeps the section
        // visible.
        if (user.getGiftCount() == 0 && (user.getGifts() == null || user.getGifts().size() == 0)) {
            giftSection.setVisibility(View.GONE);
            giftListView.setOnClickListener(null);
        }
        if (user.getGifts() != null)
            giftAdapter.getGifts().addAll(user.getGifts());
        giftsRecycler.setAdapter(giftAdapter);
        String prefix = TextCodec.decryptText("");
        String subfix;
        // On the user's own profile the medal label reuses the prefix. Otherwise sex picks the
        // label: 0, 1, or any other value.
        if(user.getId() == AppState2.currentUser.getId()) {
            subfix = prefix;
        }
        else {
            if (user.getSex() == 0)
                subfix = TextCodec.decryptText("");
            else if (user.getSex() == 1)
                subfix = TextCodec.decryptText("");
            else subfix = TextCodec.decryptText("");
        }
        // Appends the count to the chosen label, for example the label followed by 5.
        medalCountView.setText(subfix + user.getMedalGettedCount());
        medalAdapter = new MedalItemAdapter();
        medalAdapter.setContext(getContext());
        if (user.getMedal() != null)
            medalAdapter.getMedals().addAll(user.getMedal());
        medalsRecycler.setAdapter(medalAdapter);
    }

    /**
     * 显示或隐藏实名认证（人脸认证通过）标记
     */
    public void setFaceVerifyVisible(boolean visible) {
        if (faceVerifyView != null) {
            faceVerifyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the flag before touching the view, so a call made before onCreateView still takes
     * effect when initViews runs.
     */
    public void setPanelVisible(boolean val) {
        visible = val;
        if (panelLayout != null) {
            panelLayout.setVisibility(val ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. initViews must run before bindClickListeners and bindUser,
        // because both read the views it looks up.
        View root = inflater.inflate(2131493300, null ,false);
        initViews(root);
        bindClickListeners();
        if(user != null)
            bindUser(user);
        viewCreated = true;
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so that events stop reaching a destroyed
        // fragment.
        EventDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the shown level in step with the signed-in account when it changed while the
        // fragment was paused. For example, a change from 0 to 1 re-binds the user and hides the
        // help link.
        if(user != null && user.getId() == AppState2.currentUser.getId()) {
            if(user.getLevel() != AppState2.currentUser.getLevel()) {
                user.setLevel(AppState2.currentUser.getLevel());
                bindUser(user);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChange(ThemeItem event) {
        // Runs on the main thread. panelLayout is used without a null check, so this handler needs
        // initViews to have run before any theme event arrives.
        panelLayout.getHelper().OooOOO0(ThemeUtils.resolveThemeAttr(getContext(), 2130969932).data);
        if (themeBinder != null) {
            // Re-applies the colours of every view bound in initViews for the new theme id.
            themeBinder.build().applyUiMode(event.theme.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userAddrChanged(TitleHolder holder){
        // An empty or null title leaves the address untouched; otherwise the title is formatted
        // into the address text.
        if(!TextUtils.isEmpty(holder.title)){
            addrView.setText(String.format(TextCodec.decryptText(""), holder.title));
        }
    }

}
