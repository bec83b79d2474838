/*
 * Shows one user's profile page: a collapsing header with avatar, background, name, counters and
 * action buttons, above a tabbed pager of profile, posts, replies, album and an optional goods
 * tab. Pulling to refresh, and the automatic refresh started in initData, runs loadUserIfIdle;
 * loadUser stores the network result in profileUser, and bindUserInfo pushes it into the header
 * and the profile tab. EventBus login-user events for the same id rebind the header the same way.
 * Most buttons branch on whether the shown id is the viewer's own: the own profile can edit itself
 * and change its background image through ImagePicker, OssUploader and updateProfileField, while
 * other profiles offer follow, chat and the overflow actions. Chat passes through face check,
 * certification level, wallet loading, account login and IM login, in that order, before
 * ChatActivity opens.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.DialogHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.album.fragment.PaintAlbumFragment;
import app.api.UserApi;
import net.evretro.hsj.callback.CompletionCallback;
import app.im.GroupInfoManager;
import app.im.ImLoginManager;
import net.evretro.hsj.common.ConfigFlags;
import app.AppState2;
import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.common.StringTable;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.enums.NextStepType;
import net.evretro.idea.events.CountBox;
import app.data.model.Dimensions;
import net.evretro.idea.events.StringListHolder;
import net.evretro.idea.events.ToggleRecord;
import net.evretro.hsj.fans.FansActions;
import app.collect.LoginGuard;
import net.evretro.hsj.fragments.HomeFragment;
import net.evretro.hsj.fragments.ProductFragment;
import net.evretro.hsj.fragments.UserCenter_ProfileFragment;
import net.evretro.hsj.im.ui.ChatActivity;
import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.DraftDao;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.TipsModel;
import net.evretro.hsj.model.result.ChangeProfileResult;
import net.evretro.hsj.model.result.LoginResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.AliasCache;
import net.evretro.draw.utils.DialogUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImagePicker;
import net.evretro.draw.utils.InputValidator;
import net.evretro.draw.utils.LevelTable;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import app.util3.UserProfileChecker;
import net.evretro.draw.utils.VipDialogUtils;
import net.evretro.draw.utils.VipHelper;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.AppBarStateChangeListener;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.RiskTipsView;
import net.evretro.hsj.view.ThemeSimplePagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户中心页
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, ImagePicker.ImagePickCallback, EasyPermissions.PermissionCallbacks
{
    /**
     * Intent extra keys read in initData. The first carries the shown user's id; the second
     * carries a boolean that makes loadUser also query the IM SDK for that user.
     */
    public static final String EXTRA_USER_ID = StringDecrypter.decrypt("");
    public static final String EXTRA_FETCH_USER_INFO = StringDecrypter.decrypt("");
    /**
     * Id of the profile being shown, and the id that the tab fragments and most server calls are
     * built with. It stays -1 when the extra is missing, and initData then hides the more button.
     */
    int userId = -1;
    /**
     * Latest server copy of the shown user, null until loadUser gets a body. The follow button,
     * the more menu and chatAfterLogin return early while it is still null.
     */
    HHUser profileUser;
    /**
     * Kept so bindUserInfo can call notifyDataSetChanged after tabCount grows.
     */
    private PagerAdapter pagerAdapter;

    /**
     * Builds tab pages by position: 0 profile, 1 posts, 2 replies, 3 album, and any higher
     * position the goods list. The page count is the live tabCount field, so raising tabCount and
     * notifying this adapter adds the goods page.
     */
    public class UserCenterPagerAdapter extends FragmentPagerAdapter
    {
        public UserCenterPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // tabCount starts at tabTitles.length - 1, which leaves out the last (goods) title
            // until bindUserInfo enables it.
            return tabCount;
        }

        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
            // the position yet. The list fragments get the shown id and the viewer's id as
            // arguments.
            if (position == 0)
            {
                return new UserCenter_ProfileFragment();
            }
            else if (position == 1)
            {
                return HomeFragment.newInstance(HomeFragment.HOME_SHOW_TYPE.POSTS, userId, AppState2.currentUser.getId());
            }
            else if (position == 2)
            {
                return HomeFragment.newInstance(HomeFragment.HOME_SHOW_TYPE.REPLIES, userId, AppState2.currentUser.getId());
            }
            else if (position == 3)
            {
                return PaintAlbumFragment.newInstance(2, userId, AppState2.currentUser.getId());
            }
            return ProductFragment.newInstance(userId);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The base implementation returns either a new fragment from getItem or one the
            // FragmentManager already holds, for example after the activity is recreated. Caching
            // the returned object here, rather than in getItem, keeps the fragment fields pointing
            // at the instances actually on screen; dispatchTouchEvent and bindUserInfo use these
            // fields.
            if (position == 0)
            {
                profileFragment = (UserCenter_ProfileFragment) super.instantiateItem(container, position);
                return profileFragment;
            }
            else if (position == 1)
            {
                homeFragment = (HomeFragment) super.instantiateItem(container, position);
                return homeFragment;
            }
            else if (position == 2)
            {
                homeFragment2 = (HomeFragment) super.instantiateItem(container, position);
                return homeFragment2;
            }
            else if (position == 3)
            {
                albumFragment = (PaintAlbumFragment) super.instantiateItem(container, position);
                return albumFragment;
            }

            // Every position above 3 is the goods page.
            productFragment = (ProductFragment) super.instantiateItem(container, position);
            return productFragment;
        }
    }

    /**
     * Makes sure the viewer's app account is logged in before chatting. Step 0 is the first
     * attempt. When the login helper later reports success through onSuccess, this runs again with
     * step 1, and that second pass does not recurse on success again. When login() returns true at
     * once, startChat runs directly.
     */
    final void chatAfterLogin(int step)
    {
        // Returns when LoginGuard sent the viewer to log in instead.
        if (LoginGuard.redirectIfNotLoggedIn(this))
        {
            return;
        }
        // The chat target depends on the loaded profile, so nothing happens before the first load
        // has returned a user.
        if (profileUser == null)
        {
            return;
        }

        LoginHelper.LoginCallback callback = new LoginHelper.LoginCallback()
        {
            @Override
            public void onSuccess(LoginResult result)
            {
                dismissProgressDialog();
                if (step == 0)
                {
                    chatAfterLogin(1);
                }
            }

            @Override
            public void onStart()
            {
                // Dismissing first nulls the field, so showProgressDialog builds a fresh dialog
                // instead of reusing one.
                dismissProgressDialog();
                showProgressDialog();
            }

            @Override
            public void onFailed(String reason)
            {
                dismissProgressDialog();
            }
        };

        // The viewer's VIP id is passed to the login helper; only a true return continues straight
        // into startChat.
        if (LoginHelper.getInstance().login(this, LoginHelper.RESIDENT_OPT.LOGIN, callback, AppState2.currentUser.getVipId()))
        {
            startChat(0);
        }
    }

    /**
     * Opens a one-to-one chat with the shown user once IM is logged in. It asks GroupInfoManager
     * for the IM profile of userId as a string and opens ChatActivity only when the first returned
     * entry exists; an empty result or an error shows an error toast instead. When IM is not
     * logged in, it shows a dialog whose login button is handled by ConfirmClickListener with the
     * same step.
     */
    final void startChat(int step)
    {
        if (ImLoginManager.getInstance().isLoggedIn())
        {
            final String imUserId = String.valueOf(userId);
            GroupInfoManager.getInstance().fetchUserInfo(imUserId, new GroupInfoManager.UserInfoCallback()
            {
                @Override
                public void onSuccess3(List<V2TIMUserFullInfo> list)
                {
                    if (list != null && list.size() > 0 && list.get(0) != null)
                    {
                        ChatActivity.start(mActivity, imUserId, 1);
                    }
                    else
                    {
                        ToastHelper.showToast(ResourceHelper.getString(R.string.chat_user_unavailable),
                                ToastHelper.ToastType.ERROR);
                    }
                }

                @Override
                public void onError(int code, String desc)
                {
                    dismissProgressDialog();
                    // Error code 40002 selects the not-registered message; every other code
                    // selects the generic unavailable one.
                    ToastHelper.showToast(ResourceHelper.getString(code == 40002 ? R.string.chat_user_not_registered
                            : R.string.chat_user_unavailable), ToastHelper.ToastType.ERROR);
                }
            });
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ResourceHelper.getString(R.string.im_not_logged_in_title))
                    .setMessage(ResourceHelper.getString(R.string.im_not_logged_in_message))
                    .setPositiveButton(ResourceHelper.getString(R.string.im_login_now),
                            new ConfirmClickListener(this, step))
                    .setNegativeButton(ResourceHelper.getString(R.string.i_know),
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
            builder.create().show();
        }
    }

    /**
     * Switches the blacklist state through FansActions, passing the current flag so it can tell
     * which way to go. On success the local flag becomes 1 - flag, so 0 turns into 1 and 1 into 0;
     * the more menu reads this flag for its label the next time it opens.
     */
    void toggleBlacklist()
    {
        FansActions.toggleAttention(this, profileUser.getIsBlack(), userId, new FansActions.ActionCallback()
        {
            @Override
            public void onFailure(String reason)
            {
                ToastHelper.showToast(reason, ToastHelper.ToastType.ERROR);
            }

            @Override
            public int onSuccess()
            {
                profileUser.setIsBlack(1 - profileUser.getIsBlack());
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                return 0;
            }
        });
    }

    /**
     * Nulling the field after dismissing lets showProgressDialog build a new dialog later;
     * onDestroy calls this so no dialog outlives the activity.
     */
    final void dismissProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Builds a loading dialog that can't be cancelled by back or an outside touch, and only when
     * no dialog is held, so repeated calls while one exists do nothing.
     */
    final void showProgressDialog()
    {
        if (progressDialog == null)
        {
            DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();
            options.setCancelable(false);
            options.setCanceledOnTouchOutside(false);
            options.setMessage(ResourceHelper.getString(R.string.loading));
            progressDialog = DialogHelper.createProgressDialog(this, options);
        }
    }

    /**
     * Toggles the mask state between 0 and 2: 2 - 0 = 2 and 2 - 2 = 0. The new value is computed
     * before the request but written to profileUser only in onSuccess, so a failed request leaves
     * the menu label as it was.
     */
    final void toggleMask()
    {
        final int maskState = 2 - profileUser.getMaskState();
        FansActions.submitRecord(this, profileUser.getId(), maskState, new FansActions.ActionCallback()
        {
            @Override
            public void onFailure(String reason)
            {
                ToastHelper.showToast(reason, ToastHelper.ToastType.ERROR);
            }

            @Override
            public int onSuccess()
            {
                profileUser.setMaskState(maskState);
                ToastHelper.showToast(StringDecrypter.decrypt(""),
                        ToastHelper.ToastType.SUCCESS);
                return 0;
            }
        });
    }

    /**
     * Set up once in initData with a 16:9 crop; its picked image comes back through onImagePath.
     */
    private final ImagePicker imagePicker = new ImagePicker();
    /**
     * True from the start of an upload until updateProfileField or the upload's error handler
     * finishes; chooseAvatar refuses to start a second pick while it is set.
     */
    private boolean uploadingAvatar = false;

    /**
     * Entry point for changing the profile's header image. It stops with a toast while
     * profileVisibility is 1 (set by showMoreMenu from the type-27 profile item, or by a
     * successful updateProfileField) and while an upload runs. Otherwise the VIP check must pass
     * before ImagePicker's option sheet appears. onPermissionsGranted calls this again after
     * permissions for the AVATAR request are granted.
     */
    final void chooseAvatar()
    {
        if (profileVisibility == 1)
        {
            ToastHelper.showToastRes(R.string.uses_a_private_profile, ToastHelper.ToastType.INFO);
            return;

        }
        if (uploadingAvatar)
        {
            ToastHelper.showToastRes(R.string.avatar_change_in_progress, ToastHelper.ToastType.INFO);
        }
        else
        {

            if (VipHelper.checkVipLevel(this, AppState2.currentUser.getVipId()))
            {
                DialogHelper.showOptionsSheet(this, imagePicker);
            }
        }
    }

    /**
     * Builds the overflow popup, 300 by 400 dp, and shows it below the more button. Every entry
     * shares one MenuClickListener that also holds the popup. Background, shielding, block list,
     * black list and privacy entries stay visible only on the own profile. Mark user, settings,
     * report and special follow stay visible only on other profiles.
     */
    private void showMoreMenu()
    {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_more_menu, null);
        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(mActivity);
        builder.setContentView(view);
        int width = DisplayUtils.dpToPx(300);
        int height = DisplayUtils.dpToPx(400);
        builder.setSize(width, height);
        final CustomPopupWindow popup = builder.create();

        View transparentBg = view.findViewById(R.id.action_background);
        View privateProfileTip = view.findViewById(R.id.private_profile_tip);
        View actionMarkUser = view.findViewById(R.id.action_mark_user);
        final TextView actionSettings = view.findViewById(R.id.action_settings);
        TextView actionSpecialFollow = view.findViewById(R.id.action_special_focus);
        View actionReport = view.findViewById(R.id.action_report);
        View actionShielding = view.findViewById(R.id.action_shielding);
        View blockUserList = view.findViewById(R.id.block_user_list);
        View blackList = view.findViewById(R.id.black_list);
        View actionPrivacy = view.findViewById(R.id.action_privacy);

        MenuClickListener listener = new MenuClickListener(this, popup);
        view.setOnClickListener(listener);
        transparentBg.setOnClickListener(listener);
        actionMarkUser.setOnClickListener(listener);
        actionSettings.setOnClickListener(listener);
        actionSpecialFollow.setOnClickListener(listener);
        actionReport.setOnClickListener(listener);
        actionShielding.setOnClickListener(listener);
        blockUserList.setOnClickListener(listener);
        blackList.setOnClickListener(listener);
        actionPrivacy.setOnClickListener(listener);

        // Own-profile detection here asks AppState2.currentUser about the loaded profile rather
        // than comparing userId.
        boolean isSelf = AppState2.currentUser.isSelf(profileUser);
        if (isSelf)
        {
            actionMarkUser.setVisibility(View.GONE);
            actionSettings.setVisibility(View.GONE);
            actionReport.setVisibility(View.GONE);
            actionSpecialFollow.setVisibility(View.GONE);
        }
        else
        {
            transparentBg.setVisibility(View.GONE);
            actionShielding.setVisibility(View.GONE);
            blockUserList.setVisibility(View.GONE);
            blackList.setVisibility(View.GONE);
            actionPrivacy.setVisibility(View.GONE);

            // The settings entry's text follows the blacklist flag: one text for 0, another for
            // anything else.
            if (profileUser.getIsBlack() == 0)
            {
                actionSettings.setText(StringDecrypter.decrypt(""));
            }
            else
            {
                actionSettings.setText(StringDecrypter.decrypt(""));
            }

            // Mask states 2 and 0 each get their own label; any other value keeps the label from
            // the layout.
            if (profileUser.getMaskState() == 2)
            {
                actionSpecialFollow.setText(R.string.special_to_seal);
            }
            else  if (profileUser.getMaskState() == 0)
            {
                actionSpecialFollow.setText(R.string.cancel_special_follow);
            }

            // Mark user appears only for follow states 1 and 2, and never when the shown id is the
            // viewer's own.
            if (userId != AppState2.currentUser.getId() && (profileUser.getIsFollow() == 1 || profileUser.getIsFollow() == 2))
            {
                actionMarkUser.setVisibility(View.VISIBLE);
            }
            else
            {
                actionMarkUser.setVisibility(View.GONE);
            }
        }

        {
            // Recomputed on every open: reset to 2, then replaced by the value of the last type-27
            // profile item, if any. Any value other than 2 shows the private-profile tip, and a
            // value of 1 also makes chooseAvatar refuse.
            profileVisibility = 2;
            ArrayList<HHUser.UserPrivateItem> items = profileUser.getProfile();
            if (items != null)
            {
                for (HHUser.UserPrivateItem item : items)
                {
                    if (item.getType() == 27)
                    {
                        profileVisibility = Integer.valueOf(item.getVal());
                    }
                }
            }
            privateProfileTip.setVisibility(profileVisibility == 2 ? View.GONE : View.VISIBLE);
        }
        popup.showAsDropDown(moreButton);
    }

    /**
     * Read once when the activity object is built; the last title belongs to the goods page, which
     * tabCount leaves out until it is enabled.
     */
    private final String[] tabTitles =
        {
            ResourceHelper.getString(R.string.tab_profile),
            ResourceHelper.getString(R.string.tab_feed),
            ResourceHelper.getString(R.string.tab_reply),
            ResourceHelper.getString(R.string.tab_album),
            ResourceHelper.getString(R.string.goodsList)
        };
    /**
     * Copied from the EXTRA_FETCH_USER_INFO extra in initData; loadUser reads it for other users'
     * profiles.
     */
    private boolean fetchUserInfo = false;
    /**
     * The viewer's youth-mode check, taken once in initData; bindUserInfo adds the goods tab only
     * when it is true.
     */
    private boolean youthClosed;

    /**
     * Gate for chatting after any face check. UserProfileChecker must accept the shown profile
     * first. Then the viewer's certification level decides: 0 shows a dialog that can open the
     * certification web page, 1 shows a dialog that can open LevelActivity to check status, and
     * any other level loads the wallet and continues with chatAfterLogin(0).
     */
    private void checkLevelAndOpen()
    {
        if (!UserProfileChecker.checkUserProfile(this, profileUser, true, false))
        {
            return;
        }

        if (AppState2.currentUser.getLevel() == 0)
        {
            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            builder.setTitle(R.string.dialog_title_certification_required_for_activity);
            builder.setMessage(R.string.dialog_msg_certification_required_for_activity0);
            builder.setFirstButton(R.string.cancel, null);
            builder.setSecondButton(R.string.certification, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    VipDialogUtils.openUserWebPage(mActivity);
                }
            });
            builder.create().show();
        }
        else if (AppState2.currentUser.getLevel() == 1)
        {
            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            builder.setMessage(R.string.dialog_msg_certification_required_for_activity1);
            builder.setFirstButton(R.string.i_know, null);
            builder.setSecondButton(R.string.check_status, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    BaseUser loginUser = AppState2.currentUser;
                    // Falls back to the real name when the nickname is null or empty.
                    String name = (loginUser.getNick() == null || loginUser.getNick().isEmpty()) ? loginUser.getRealName() : loginUser.getNick();
                    LevelActivity.start(mActivity, loginUser.getId(), loginUser.getLevel(), name, loginUser.getAvatar());
                }
            });
            builder.create().show();
        }
        else
        {
            // chatAfterLogin runs only from the wallet manager's completion callback, so wallet
            // loading comes before login and chat.
            walletManager.loadWalletThen(new CompletionCallback()
            {
                @Override
                public void onCompleted()
                {
                    chatAfterLogin(0);
                }
            });
        }
    }

    /**
     * 2 is the default; showMoreMenu and updateProfileField change it.
     */
    private int profileVisibility = 2;

    /**
     * Top spacing handed to RiskTipsView in initView.
     */
    private int topSpace = DisplayUtils.dpToPx(4);

    /**
     * Records whether the collapsed title is showing, so the intermediate app-bar state hides it
     * only once after a collapse.
     */
    private boolean collapsedTitleShown = false;

    /**
     * Turns pull-to-refresh off when the touch point falls inside the visible area of the given
     * fragment's view, so a drag inside a scrolling list does not also pull the page refresh. A
     * null fragment, or one whose view is not created yet, is skipped.
     */
    private void disableRefreshIfTouched(Fragment f, int x, int y)
    {
        if (f != null && f.getView() != null)
        {
            // getGlobalVisibleRect fills screen coordinates, the same space as getRawX and getRawY
            // from the touch event.
            Rect r = new Rect();
            f.getView().getGlobalVisibleRect(r);
            if (r.contains(x, y))
            {
                refreshLayout.setEnableRefresh(false);
            }
        }
    }

    /**
     * Sends the viewer's alias for the shown user; an empty aliasName is how showRemarkDialog
     * clears one. On status 1 it caches the alias, redraws both name views and posts a CountBox
     * event for userId. Another status joins the failure text with the server message; a missing
     * body or a network failure shows a plain failure toast.
     */
    private void updateAlias(final String aliasName, final boolean remove)
    {
        UserApi api = RetrofitManager.getInstance().createApi(UserApi.class);
        Call<ResultBase> call = api.takeAlias(AppState2.currentUser.getId(), userId, aliasName);
        call.enqueue(new Callback<ResultBase>()
        {
            @Override
            public void onFailure(Call<ResultBase> call, Throwable t)
            {
                ToastHelper.ToastType errorType = ToastHelper.ToastType.ERROR;
                ToastHelper.showToastRes(R.string.request_failed, errorType);
            }

            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response)
            {
                // Retrofit gives a null body for non-2xx responses, which falls to the last else.
                ResultBase result = response.body();

                int hintRes = R.string.alias_update_failed;

                if (result != null)
                {
                    if (result.getStatus() == 1)
                    {
                        hintRes = R.string.alias_updated_successfully;
                        ToastHelper.showToastRes(hintRes, ToastHelper.ToastType.SUCCESS);

                        AliasCache.getInstance().setAlias(userId, aliasName);
                        refreshNameViews();

                        CountBox countBox = new CountBox(userId);
                        EventBus.getDefault().post(countBox);
                    }
                    else
                    {
                        ToastHelper.showToast(ResourceHelper.getString(hintRes) + StringDecrypter.decrypt("") + result.getMsg(), ToastHelper.ToastType.ERROR);
                    }
                }
                else
                {
                    ToastHelper.showToastRes(hintRes, ToastHelper.ToastType.ERROR);
                }
            }
        });
    }

    /**
     * Shows an input dialog for the alias of the shown user. The cached alias, if any, fills the
     * field and sets feignAlias to false; with no alias it is true. Confirming with an empty field
     * clears an existing alias; any other input must pass InputValidator with type 2 before it is
     * sent, and the dialog stays open when validation fails.
     */
    final void showRemarkDialog()
    {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_alias_input, null, false);
        final CompatibalTextInputLayut textLayout = (CompatibalTextInputLayut) v.findViewById(R.id.layout_text);
        final boolean feignAlias;
        {
            String currentAlias = AliasCache.getInstance().getAliasById(profileUser.getId());
            if (TextUtils.isEmpty(currentAlias))
            {
                feignAlias = true;

                textLayout.setHint(getString(R.string.remark_correct_name));
            }
            else
            {
                feignAlias = false;
                String hint = String.format(getString(R.string.remark_correct_name_for), profileUser.getRealName());
                textLayout.setHint(hint);
                textLayout.setText(currentAlias);
            }
        }

        // Single-line plain text, with the cursor placed after any pre-filled alias.
        final EditText editText = textLayout.getEditText();
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine(true);
        textLayout.setSelectionEnd();

        final int dialogControlHeight60Dp = o00oO0o.OooO0O0(60.0F);

        // The edit field's height is fixed before the dialog is built.
        editText.getLayoutParams().height = dialogControlHeight60Dp;

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(StringDecrypter.decrypt(""));
        builder.setCustomView(v);
        builder.setSecondButton(StringDecrypter.decrypt(""), null);
        final CommonDialog dialog = builder.create();
        dialog.show();
        // The handler is attached after show() because the button comes from the created dialog;
        // the builder got a null listener for it.
        dialog.getNegativeButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String alias = editText.getText().toString().trim();

                // Example: with an existing alias, a blank field sends "" and clears it; with no
                // alias, a blank field goes to validation instead.
                if (!feignAlias && TextUtils.isEmpty(alias.trim()))
                {
                    updateAlias("", true);

                    dialog.dismiss();
                }
                else
                {
                    if (InputValidator.validateInput(2, alias, textLayout))
                    {
                        updateAlias(alias, false);

                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Makes the fans, follows and topics counters visible, then, only for viewers whose identity
     * level is below 101, hides each counter whose privacy item has value 2: type 6 fans, type 7
     * follows, type 8 topics. Viewers at level 101 or above see all three.
     */
    private void applyPrivacy(HHUser user)
    {
        fansText.setVisibility(View.VISIBLE);
        followsText.setVisibility(View.VISIBLE);
        topicsText.setVisibility(View.VISIBLE);
        if (AppState2.currentUser.getIdentityLevel() < 101)
        {
            ArrayList<HHUser.UserPrivateItem> items = user.getProfile();
            if (items != null)
            {
                for (HHUser.UserPrivateItem item : items)
                {
                    if (item != null)
                    {
                        if (item.getType() == 6)
                        {
                            int val = Integer.parseInt(item.getVal());
                            if (val == 2)
                            {
                                fansText.setVisibility(View.GONE);
                            }
                        }
                        else if (item.getType() == 7)
                        {
                            int val = Integer.parseInt(item.getVal());
                            if (val == 2)
                            {
                                followsText.setVisibility(View.GONE);
                            }
                        }
                        else if (item.getType() == 8)
                        {
                            int val = Integer.parseInt(item.getVal());
                            if (val == 2)
                            {
                                topicsText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    private WalletDialogManager walletManager;
    private OssUploader ossUploader;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private MagicIndicator magicIndicator;
    /**
     * Number of visible tabs, read live by both the pager adapter and the navigator adapter.
     */
    private int tabCount;
    private ViewPager viewPager;
    private View headerView;
    private TextView collapsedTitle;
    private ImageView focusIcon;
    private ImageView chatIcon;
    private View focusButtonBg;
    private View chatButtonBg;
    private View youthModeView;
    private ImageView vipIcon;
    private AppCompatImageView levelImage;
    private TextView followsText;
    private TextView fansText;
    private TextView topicsText;
    private MaskImageView vipImage;
    private MaskImageView avatarImage;
    private MaskImageView backgroundImage;
    private ImageView moreButton;
    private CommonNavigator commonNavigator;
    private UserCenter_ProfileFragment profileFragment;
    private FrameLayout headBgView;
    TextView nameText;
    private RiskTipsView riskTipsView;
    private SmartRefreshLayout refreshLayout;
    private HomeFragment homeFragment;
    private HomeFragment homeFragment2;
    private PaintAlbumFragment albumFragment;
    private ProductFragment productFragment;

    /**
     * True while a loadUser request is in flight; every completion path of loadUser clears it.
     */
    private boolean userLoading = false;

    /**
     * Ignores refresh requests while one is running, so repeated pulls or autoRefresh do not stack
     * requests.
     */
    private void loadUserIfIdle()
    {
        if (userLoading)
        {
            return;
        }
        userLoading = true;
        loadUser();
    }

    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Call<LoginUser> loadCall;

    /**
     * Shows the cached alias for userId in both name views, falling back to the real name when
     * none or an empty one is cached. It needs profileUser to be loaded.
     */
    private void refreshNameViews()
    {
        String aliasForUser = AliasCache.getInstance().getAliasOrDefault(userId, profileUser.getRealName());
        if (TextUtils.isEmpty(aliasForUser))
        {
            aliasForUser = profileUser.getRealName();
        }
        nameText.setText(aliasForUser);
        collapsedTitle.setText(aliasForUser);
    }

    /**
     * Styles the follow button for a follow state. 3 gets a check icon on a fixed parsed color. 2,
     * 1 and every other value use the primary theme color with like, add and watch icons, and only
     * that last case is unselected.
     */
    private void updateFollowButton(int status)
    {
        if (status == 3)
        {
            focusButtonBg.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(5), Color.parseColor(StringDecrypter.decrypt(""))));
            focusIcon.setImageResource(R.drawable.icon_check);
            focusIcon.setSelected(true);
        }
        else
        {
            final int followBgColorRes = R.color.themeColorPrimary;

            if (status == 2)
            {

                focusButtonBg.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(5),
                    ResourceHelper.getColor(followBgColorRes)));
                focusIcon.setImageResource(R.drawable.icon_like);
                focusIcon.setSelected(true);
            }
            else if (status == 1)
            {
                focusButtonBg.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(5),
                    ResourceHelper.getColor(followBgColorRes)));
                focusIcon.setImageResource(R.drawable.icon_add);
                focusIcon.setSelected(true);
            }
            else
            {
                focusButtonBg.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(5),
                    ResourceHelper.getColor(followBgColorRes)));
                focusIcon.setImageResource(R.drawable.icon_mini_watch);
                focusIcon.setSelected(false);
            }
        }
    }

    /**
     * Sizes the background to the screen width at 16:9, matching the crop ratio set in initData.
     * For a width of 1080 px the height is 1080 / 16 * 9 = 607.5, truncated to 607.
     */
    private void updateBackgroundHeight()
    {
        if (backgroundImage == null)
        {
            return;
        }
        ViewGroup.LayoutParams lp = backgroundImage.getLayoutParams();
        lp.width = AppState2.screenWidth;
        lp.height = (int) (lp.width / 16.0F * 9);
        backgroundImage.setLayoutParams(lp);
    }

    /**
     * Single loading dialog shared by chat login and background uploads; null whenever none is
     * held.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Sends the uploaded object name to the profile-update endpoint under the viewer's own id.
     * Both outcomes close the loading dialog and clear uploadingAvatar. On status 1 it copies the
     * returned background URL into AppState2.currentUser, saves it and posts it on EventBus. It
     * then sets the viewer's type-27 profile item to a new value, adding the item when none
     * exists, sets profileVisibility to 1 and shows a confirmation dialog.
     */
    private void updateProfileField(final String customBgUrl)
    {
        final Map<String, Integer> params1 = new HashMap<>();
        // This shadows the field: it is the viewer's id, not the shown profile's. It is captured
        // so the response can check that the same account is still logged in.
        final int userId = AppState2.currentUser.getId();
        params1.put(StringDecrypter.decrypt(""), userId);
        Map<String, String> params2 = new HashMap<>();
        params2.put(StringDecrypter.decrypt(""), customBgUrl);
        UserApi api = RetrofitManager.getInstance().createApi(UserApi.class);
        Call<ChangeProfileResult> call = api.updateProfile(params1, params2);
        call.enqueue(new Callback<ChangeProfileResult>()
        {
            @Override
            public void onFailure(Call<ChangeProfileResult> call, Throwable t)
            {
                dismissProgressDialog();
                uploadingAvatar = false;
                ToastHelper.showToast(String.format(getString(R.string.setting_failed), getString(R.string.individu)), ToastHelper.ToastType.ERROR);
            }

            @Override
            public void onResponse(Call<ChangeProfileResult> call, Response<ChangeProfileResult> response)
            {
                dismissProgressDialog();
                uploadingAvatar = false;
                boolean isError = true;
                String msg = "";
                if (response != null && response.body() != null)
                {
                    ChangeProfileResult result = response.body();
                    if (result.getStatus() == 1)
                    {
                        isError = false;
                        // Skips writing to currentUser if a different account logged in while the
                        // request ran.
                        if (result.getData() != null && userId == AppState2.currentUser.getId())
                        {
                            AppState2.currentUser.setBackgroundUrl(result.getData().getBackgroundUrl());
                            DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);
                            EventBus.getDefault().post(AppState2.currentUser);
                        }
                    }
                    else
                    {
                        msg = result.getMsg();
                    }
                }
                if (!isError)
                {
                    {
                        // updated records whether an existing type-27 item was changed, so a new
                        // item is appended only when none matched.
                        boolean updated = false;
                        profileVisibility = 1;
                        ArrayList<HHUser.UserPrivateItem> items = AppState2.currentUser.getProfile();
                        if (items != null && items.size() > 0)
                        {
                            for (int j = 0; j < items.size(); j++)
                            {
                                HHUser.UserPrivateItem item = items.get(j);
                                if (item.getType() == 27)
                                {
                                    item.setVal(StringDecrypter.decrypt(""));
                                    updated = true;
                                }
                            }
                        }
                        if (!updated)
                        {
                            HHUser.UserPrivateItem item = new HHUser.UserPrivateItem();
                            item.setType(27);
                            item.setVal(StringDecrypter.decrypt(""));
                            // currentUser may have no profile list; a new one is created and set
                            // back so the added item is kept.
                            if (items == null)
                            {
                                items = new ArrayList<>();
                            }
                            items.add(item);
                            AppState2.currentUser.setProfile(items);
                        }
                    }

                    CommonDialog.Builder builder = new CommonDialog.Builder(UserCenterActivity.this);
                    builder.setMessage(R.string.modify_personal_information_determines_the_setting_of_privacy);
                    builder.setThirdButton(R.string.sure, null);
                    builder.create().show();
                }
                else
                {
                    // Without a server message, the format receives an empty string.
                    ToastHelper.showToast(String.format(getString(R.string.setting_failed), !TextUtils.isEmpty(msg) ? msg : ""), ToastHelper.ToastType.ERROR);
                }
            }
        });
    }

    /**
     * Pushes a loaded user into every header view and the profile tab. It returns early for a null
     * user or a finishing activity. It runs both from loadUser and from onUserInfoChange.
     */
    private void bindUserInfo(HHUser user)
    {
        if (user == null)
        {
            return;
        }
        if (isFinishing())
        {
            return;
        }

        if (profileFragment != null)
        {
            // Face verification is shown on the profile tab when faceStatus is 2.
            profileFragment.setFaceVerifyVisible(user.getFaceStatus() == 2);
        }

        // Each risk tip needs room: the head background's bottom margin becomes 115 dp plus 34 dp
        // per tip, so 2 tips give 183 dp.
        ArrayList<TipsModel> tips = user.getTips();
        if (tips != null && tips.size() > 0)
        {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headBgView.getLayoutParams();
            lp.bottomMargin = DisplayUtils.dpToPx(115) + DisplayUtils.dpToPx(34) * tips.size();
            headBgView.setLayoutParams(lp);
            riskTipsView.setDatas(tips, user.getId());
            riskTipsView.setVisibility(View.VISIBLE);
        }
        else
        {
            riskTipsView.setVisibility(View.GONE);
        }

        // Only the fans count is shortened through DeviceUtils.formatCount; follows and topics
        // show raw numbers.
        fansText.setText(DeviceUtils.formatCount(user.getFansCount()) + ResourceHelper.getString(R.string.count_fans));
        followsText.setText(user.getAttentionCount() + ResourceHelper.getString(R.string.count_follows));
        topicsText.setText(user.getFactionCount() + ResourceHelper.getString(R.string.count_topics));

        // These start hidden in initView so nothing half-filled shows before the first load.
        focusButtonBg.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        vipIcon.setVisibility(View.VISIBLE);
        backgroundImage.setVisibility(View.VISIBLE);

        ArrayList<HHUser.UserPrivateItem> items = user.getProfile();
        if (items != null)
        {
            // A type-37 item supplies orderUrl, and a type-11 item with value 1 enables the goods
            // tab. orderUrl is replaced only when a type-37 item exists, so an earlier value stays
            // across reloads.
            for (HHUser.UserPrivateItem item : items)
            {
                if (item.getType() == 37)
                {
                    orderUrl = item.getVal();
                }
                else if (item.getType() == 11)
                {
                    try
                    {
                        int showTab = Integer.parseInt(item.getVal());
                        if (showTab == 1)
                        {
                            // the goods tab is added only once, however often the user is reloaded
                            if (youthClosed && tabCount < tabTitles.length)
                            {
                                // Example: with 5 titles, tabCount goes from 4 to 5, making
                                // position 4 the ProductFragment page.
                                tabCount = tabCount + 1;
                            }
                            // Both adapters read tabCount live, so notifying them and raising the
                            // offscreen limit makes the new page appear and keeps it alive. A
                            // value that is not an integer is caught and ignored.
                            pagerAdapter.notifyDataSetChanged();
                            viewPager.setOffscreenPageLimit(tabCount);
                            commonNavigator.notifyDataSetChanged();
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }

        // The order button shows only on another user's profile that has an order URL, and only
        // when the viewer's youth check reports closed.
        if (AppState2.currentUser.getId() != user.getId() && !TextUtils.isEmpty(orderUrl) && AppState2.currentUser.checkYouthClosed())
        {
            youthModeView.setVisibility(View.VISIBLE);
        }
        else
        {
            youthModeView.setVisibility(View.GONE);
        }

        applyPrivacy(user);

        // The nickname is shown here; refreshNameViews puts the alias in after alias or follow
        // changes.
        nameText.setText(user.getNick());
        collapsedTitle.setText(user.getNick());

        // The name's selected state is on for sex 0.
        nameText.setSelected(user.getSex() == 0);

        // Only a positive certification value changes the badge: 1 is selected and higher values
        // are not.
        if (user.getCertificationSig() > 0)
        {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setSelected(user.getCertificationSig() == 1);
        }

        if (user.getVipId() == 0)
        {
            vipIcon.setVisibility(View.GONE);
        }
        else
        {
            vipIcon.setVisibility(View.VISIBLE);
            VipHelper.setVipIcon(vipIcon, user.getVipId());
        }

        try
        {
            // commonOptions is cloned for the avatar so that its placeholder, error image and
            // circle crop do not carry over into the background requests that reuse it.
            RequestOptions commonOptions = new RequestOptions().fitCenter();
            {
                RequestOptions options = commonOptions.clone();
                options = options.placeholder(R.mipmap.avatar_default_normal);
                options = options.error(R.mipmap.avatar_default_normal);
                options = options.transform(new CircleCropTransformation());
                GlideUtil.requestWithContext(this).load(user.getAvatar())
                    .apply(options)
                    .into(avatarImage);
            }
            String bgUrl = user.getBackgroundUrl();
            // Without a custom URL, the default background depends on sex.
            if (!TextUtils.isEmpty(bgUrl))
            {
                GlideUtil.requestWithContext(this).load(bgUrl).into(backgroundImage);
            }
            else
            {
                if (user.getSex() == 0)
                {
                    GlideUtil.requestWithContext(this).load(R.drawable.background_default_male).apply(commonOptions).into(backgroundImage);
                }
                else
                {

                    GlideUtil.requestWithContext(this).load(R.drawable.background_default_female).apply(commonOptions).into(backgroundImage);
                }
            }
            {
                // The level badge loads whatever LevelTable.getLevelCode returns for the level,
                // with disk caching turned off.
                RequestOptions options = new RequestOptions().error(R.mipmap.user_default_header);
                options = options.fitCenter();
                options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
                GlideUtil.requestWithContext(this).load(LevelTable.getLevelCode(user.getLevel())).apply(options).into(levelImage);
            }
        }
        catch (GlideUtil.GlideException e)
        {
            e.printStackTrace();
        }
        // Opens LevelActivity for the shown user, with the same nickname fallback as
        // checkLevelAndOpen.
        levelImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BaseUser shownUser = user;
                String name = (shownUser.getNick() == null || shownUser.getNick().isEmpty()) ? shownUser.getRealName() : shownUser.getNick();
                LevelActivity.start(mActivity, shownUser.getId(), shownUser.getLevel(), name, shownUser.getAvatar());
            }
        });

        // Follow and chat buttons are set up only for other users; the own profile keeps the
        // editor icon set in initData.
        if (user.getId() != AppState2.currentUser.getId())
        {
            updateFollowButton(user.getIsFollow());

            if (AppState2.currentUser.checkYouthClosed())
            {
                chatButtonBg.setVisibility(View.VISIBLE);
            }
        }

        // The profile tab gets the data last; it may still be null if the pager has not created
        // it.
        if (profileFragment != null)
        {
            profileFragment.bindUser(user);
        }
    }

    /**
     * Loads the shown user, passing the viewer's id and 0. For the own profile, the response
     * refreshes AppState2.currentUser and saves it through DraftDao. For another user, it may also
     * ask the IM SDK for that user's info. Both paths end in bindUserInfo, clearing userLoading
     * and finishing the refresh animation.
     */
    private void loadUser()
    {
        UserApi api = RetrofitManager.getInstance().createApi(UserApi.class);
        loadCall = api.getPersonWithLoginType(userId, AppState2.currentUser.getId(), 0);
        loadCall.enqueue(new Callback<LoginUser>()
        {
            @Override
            public void onFailure(Call<LoginUser> call, Throwable t)
            {
                // Clearing the flag here lets the next pull retry after a network error.
                userLoading = false;
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call<LoginUser> call, Response<LoginUser> response)
            {
                profileUser = response.body();
                if (userId == AppState2.currentUser.getId())
                {
                    // A null body on the own profile stops before any copy, so the stored user is
                    // not overwritten.
                    if (profileUser == null)
                    {
                        userLoading = false;
                        refreshLayout.finishRefresh();
                        return;
                    }
                    AppState2.currentUser.setAvatar(profileUser.getAvatar());
                    AppState2.currentUser.setNick(profileUser.getNick());
                    AppState2.currentUser.setRealName(profileUser.getRealName());
                    AppState2.currentUser.setAddr(profileUser.getAddr());
                    AppState2.currentUser.setSex(profileUser.getSex());
                    AppState2.currentUser.setInstruction(profileUser.getInstruction());
                    // Profile items are merged through combineProfile rather than replaced.
                    AppState2.currentUser.combineProfile(profileUser.getProfile());
                    AppState2.currentUser.setLevel(profileUser.getLevel());
                    AppState2.currentUser.setBackgroundUrl(profileUser.getBackgroundUrl());
                    AppState2.currentUser.setFaceStatus(profileUser.getFaceStatus());
                    DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);

                    // VIP fields are copied only when something differs: the VIP id, a non-empty
                    // expire time, or the package's level. Example: same id and level but a new
                    // expire time still triggers the copy.
                    if (profileUser.getVipId() != AppState2.currentUser.getVipId() ||
                        (!TextUtils.isEmpty(profileUser.getVipExpireTime()) && !profileUser.getVipExpireTime().equals(AppState2.currentUser.getVipExpireTime())) ||
                        (profileUser.getVipPackage() != null && profileUser.getVipPackage().getVipLevel() != AppState2.currentUser.getVipLevel()))
                    {
                        AppState2.currentUser.setVipPackage(profileUser.getVipPackage());
                        AppState2.currentUser.setVipId(profileUser.getVipId());
                        if (profileUser.getVipPackage() != null)
                        {
                            AppState2.currentUser.setVipLevel(profileUser.getVipPackage().getVipLevel());
                        }
                        AppState2.currentUser.setVipStartTime(profileUser.getVipStartTime());
                        AppState2.currentUser.setVipExpireTime(profileUser.getVipExpireTime());
                        ConfigFlags.isLoading = false;
                    }
                }
                else
                {
                    if (fetchUserInfo)
                    {
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add("" + userId);
                        // Success only tells GroupInfoManager to notify its listeners; the
                        // returned list is not read here.
                        V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>()
                        {
                            @Override
                            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos)
                            {
                                GroupInfoManager.getInstance().notifyListeners();

                            }

                            @Override
                            public void onError(int i, String s)
                            {

                            }
                        });
                    }
                }

                // For another user, a null body reaches bindUserInfo, which returns without
                // touching the views.
                bindUserInfo(profileUser);
                userLoading = false;
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void setActiContentView()
    {
        setContentView(R.layout.activity_user_center);

        // Registration here pairs with the unregister in onDestroy. The subscriber methods receive
        // login-user and IM-login events only while registered.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the extras, builds the tab navigator and pager, starts the first load and sets up the
     * image picker. It uses views found in initView, so those must already be bound when this
     * runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Used by the follow button on the own profile and by checkLevelAndOpen.
        walletManager = new WalletDialogManager(mActivity);

        Intent intent = getIntent();
        userId = intent.getIntExtra(EXTRA_USER_ID, -1);
        fetchUserInfo = intent.getBooleanExtra(EXTRA_FETCH_USER_INFO, false);

        // The follow button stays hidden until bindUserInfo runs. The own profile gets the editor
        // icon because this button opens ProfileActivity there.
        focusButtonBg.setVisibility(View.INVISIBLE);
        if (userId == AppState2.currentUser.getId())
        {
            focusIcon.setImageResource(R.drawable.icon_header_editor);
        }

        // Without a valid shown id or a logged-in viewer, the more menu is hidden.
        if (userId <= 0 || AppState2.currentUser.getId() <= 0)
        {
            moreButton.setVisibility(View.GONE);
        }

        youthClosed = AppState2.currentUser.checkYouthClosed();
        // Both branches end at tabTitles.length - 1. With 5 titles, youthClosed gives 5 then 4,
        // and otherwise 4 then 4, so the goods page starts hidden in either case.
        tabCount = youthClosed ? tabTitles.length : tabTitles.length - 1;
        tabCount = youthClosed ? tabCount - 1 : tabCount;

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        // The navigator's count reads tabCount live, the same as the pager adapter's.
        commonNavigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount()
            {
                return tabCount;
            }

            @Override
            public IPagerIndicator getIndicator(Context context)
            {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setRoundRadius(DisplayUtils.dpToPx(1));
                indicator.setLineHeight(DisplayUtils.dpToPx(2.7f));
                indicator.setColors(ThemeUtils.resolveThemeAttr(context, R.attr.themeColorSecondary).data);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index)
            {
                ThemeSimplePagerTitleView titleView = new ThemeSimplePagerTitleView(context);
                titleView.setText(tabTitles[index]);
                titleView.setPadding(0, 0, 0, 0);
                titleView.setNormalColor(ThemeUtils.resolveThemeAttr(context, R.attr.themeNavigatorNormal).data);
                titleView.setSelectedColor(ThemeUtils.resolveThemeAttr(context, R.attr.themeNavigatorSelect).data);
                // Tapping a title moves the pager to that index.
                titleView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        pagerAdapter = new UserCenterPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to tabCount keeps every page alive, so the fragment fields set
        // in instantiateItem stay valid.
        viewPager.setOffscreenPageLimit(tabCount);
        // Page changes are forwarded to the indicator; ViewPagerHelper.bind below links the two as
        // well.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);

        // autoRefresh fires the OnRefreshListener set in bindListener, which starts the first load
        // through loadUserIfIdle.
        refreshLayout.autoRefresh();

        // Crops at 16:9, up to 1380 px wide, as JPEG, matching the background ratio used in
        // updateBackgroundHeight.
        ImagePicker.CropConfig config = new ImagePicker.CropConfig();
        config.aspectX = 16;
        config.aspectY = 9;
        int maxWidth = 1380;
        config.maxWidth = maxWidth;
        config.compressFormat = Bitmap.CompressFormat.JPEG;
        config.fileName = StringDecrypter.decrypt("");
        config.cropOriginPic = true;

        // Results come back to this activity through the ImagePickCallback methods.
        imagePicker.init(this, FileHelper.getTempDir(), DeviceUtils.getAppDirectoryName(), config);
        imagePicker.setCallback(this);
    }

    /**
     * Finds and styles the header, toolbar and pager views. It hides header content that only
     * makes sense once a user is loaded.
     */
    @Override
    protected void initView()
    {
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbar.setTitleEnabled(false);
        toolbar = findViewById(R.id.toolbar);
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // The top margin equals the status bar height because isStatusBarTranslucent returns true
        // and the layout draws under the status bar.
        lp.setMargins(0, getStatusBarHeight(), 0, 0);
        setSupportActionBar(toolbar);
        {
            int physicsBtnColor = ThemeUtils.resolveThemeAttr(this, R.attr.themeColorSecondary).data;
            // The back arrow is tinted with the secondary theme color and goes through backToMain,
            // like the system back button.
            toolbar.setNavigationIcon(ThemeUtils.getTintedDrawable(this, R.drawable.icon_backdial, physicsBtnColor));
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    backToMain();
                }
            });
        }
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        viewPager = findViewById(R.id.viewPager);
        magicIndicator = findViewById(R.id.magicIndicator);

        backgroundImage = findViewById(R.id.imageView_bg);
        headBgView = findViewById(R.id.head_bg_view);
        headerView = findViewById(R.id.iv_header_bg_holder);
        final int dp5 = o00oO0o.OooO0O0(5.0F);
        // The first four entries get the dp5 radius and the last four get 0, so only one side of
        // the header holder is rounded.
        float[] radious = {dp5, dp5, dp5, dp5, 0, 0, 0, 0};
        headerView.setBackground(DrawableFactory.createCornerDrawable(radious,
                ThemeUtils.resolveThemeAttr(this, R.attr.colorSurface).data));

        // Needs the background view found above; onWinWidthChanged repeats it when the width
        // changes.
        updateBackgroundHeight();

        avatarImage = findViewById(R.id.imageView_head);
        moreButton = findViewById(R.id.imageView_more);
        moreButton.setImageDrawable(ThemeUtils.getTintedDrawable(this, R.mipmap.icon_more_black, -1));
        vipImage = findViewById(R.id.imageView_vip);
        levelImage = findViewById(R.id.imageView_level);
        nameText = findViewById(R.id.textView_name);
        vipIcon = findViewById(R.id.imageView_vip_icon);
        followsText = findViewById(R.id.textView_follows);
        fansText = findViewById(R.id.textView_fans);
        topicsText = findViewById(R.id.textView_topics);
        collapsedTitle = findViewById(R.id.textView_title);
        chatButtonBg = findViewById(R.id.start_chat_btn_bg);
        focusButtonBg = findViewById(R.id.button_focus_bg);
        youthModeView = findViewById(R.id.order_product_bg);
        chatButtonBg.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(5),
                ResourceHelper.getColor(R.color.themeColorRouge)));
        focusButtonBg.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(5),
                ResourceHelper.getColor(R.color.themeColorPrimary)));
        int grayAttr = R.attr.themeWalletGray;
        youthModeView.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(5),
                ThemeUtils.resolveThemeAttr(mActivity, grayAttr).data));
        focusIcon = findViewById(R.id.button_focus);

        chatIcon = findViewById(R.id.start_chat_btn);

        // INVISIBLE keeps the buttons' and name's layout space before data arrives, while GONE
        // removes the counters until applyPrivacy shows them.
        focusButtonBg.setVisibility(View.INVISIBLE);
        nameText.setVisibility(View.INVISIBLE);
        vipIcon.setVisibility(View.INVISIBLE);
        followsText.setVisibility(View.GONE);
        fansText.setVisibility(View.GONE);
        topicsText.setVisibility(View.GONE);

        chatButtonBg.setVisibility(View.INVISIBLE);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Only pull-to-refresh is used; load-more is turned off.
        refreshLayout.setEnableLoadMore(false);

        riskTipsView = findViewById(R.id.risk_tips_view);
        riskTipsView.setTopSpace(topSpace);
    }

    @Override
    protected boolean isStatusBarTranslucent()
    {
        return true;
    }

    /**
     * Routes header clicks to onClick and wires the app bar and refresh listeners.
     */
    @Override
    protected void bindListener()
    {
        moreButton.setOnClickListener(this);
        followsText.setOnClickListener(this);
        fansText.setOnClickListener(this);
        topicsText.setOnClickListener(this);
        focusButtonBg.setOnClickListener(this);
        chatButtonBg.setOnClickListener(this);
        youthModeView.setOnClickListener(this);

        int titleColor = ThemeUtils.resolveThemeAttr(this, R.attr.themeColorSecondary).data;
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener()
        {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state)
            {
                // The expanded state leaves the title alone; the intermediate state hides it if it
                // was shown on collapse.
                if (state == State.EXPANDED)
                {
                }
                else if (state == State.COLLAPSED)
                {
                    collapsedTitle.setVisibility(View.VISIBLE);
                    collapsedTitleShown = true;
                }
                else
                {
                    if (collapsedTitleShown)
                    {
                        collapsedTitle.setVisibility(View.GONE);
                        collapsedTitleShown = false;
                    }
                }
            }
        });
        // Every refresh, including autoRefresh, goes through the idle guard.
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                loadUserIfIdle();
            }
        });
    }

    @Override
    protected void onWinWidthChanged()
    {
        super.onWinWidthChanged();
        // Keeps the background at 16:9 of the new width.
        updateBackgroundHeight();
    }

    /**
     * Turns pull-to-refresh off when a touch starts inside the current list tab, and back on when
     * the gesture ends or is cancelled. Position 0, the profile tab, is not checked, so refresh
     * stays enabled there. The event is passed on to super in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        int action = ev.getActionMasked();
        switch (action)
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshLayout.setEnableRefresh(true);

                break;

            case MotionEvent.ACTION_DOWN:
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                // Positions match the fragments cached in instantiateItem: 1 posts, 2 replies, 3
                // album, 4 goods.
                if (viewPager.getCurrentItem() == 1)
                {
                    disableRefreshIfTouched(homeFragment, x, y);
                }
                else if (viewPager.getCurrentItem() == 2)
                {
                    disableRefreshIfTouched(homeFragment2, x, y);
                }
                else if (viewPager.getCurrentItem() == 3)
                {
                    disableRefreshIfTouched(albumFragment, x, y);
                }
                else if (viewPager.getCurrentItem() == 4)
                {
                    disableRefreshIfTouched(productFragment, x, y);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Filled from type-37 profile items in bindUserInfo and opened in a web view by the order
     * button.
     */
    private String orderUrl = null;

    /**
     * Closes the page, first starting MainActivity with CLEAR_TOP when ActivityTracker2 holds one
     * activity or none, or exactly two with a bottom one that is neither MainActivity nor
     * FlashActivity. Example: [ChatActivity, UserCenterActivity] has size 2 and a non-main bottom,
     * so MainActivity starts before finish().
     */
    public void backToMain()
    {
        int size = ActivityTracker2.getInstance().activities.size();
        if (size <= 1 || (size == 2
            && !(ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity)
            && !(ActivityTracker2.getInstance().activities.firstElement() instanceof FlashActivity)))
        {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result, so its gallery and crop results are handled whatever else
        // matches.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        // 58 is the request code the chat button uses for the face check web page; a successful
        // return continues the chat flow.
        if (resultCode == RESULT_OK && requestCode == 58)
        {
            checkLevelAndOpen();
        }
    }

    @Override
    public void onBackPressed()
    {
        backToMain();
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches header clicks by view id.
        switch (v.getId())
        {
            case R.id.button_focus_bg:
                if (LoginGuard.redirectIfNotLoggedIn(this))
                {
                    return;
                }
                if (profileUser == null)
                {
                    return;
                }

                // Own profile: the wallet loads first, then ProfileActivity opens for result 100.
                if (userId == AppState2.currentUser.getId())
                {
                    walletManager.loadWalletThen(new CompletionCallback()
                    {
                        @Override
                        public void onCompleted()
                        {
                            Intent intent = new Intent(UserCenterActivity.this, ProfileActivity.class);
                            startActivityForResult(intent, 100);
                        }
                    });
                }
                else
                {
                    // curFollowState is 1 when the viewer is in state 0 or 3 and 0 otherwise. It
                    // is the value handed to FansActions.confirmAndRun.
                    final int curFollowState = profileUser.getIsFollow() == 0 || profileUser.getIsFollow() == 3 ? 1 : 0;
                    FansActions.confirmAndRun(this, curFollowState, AppState2.currentUser.getId(),
                        profileUser.getId(), new FansActions.ActionCallback()
                        {
                            @Override
                            public void onFailure(String reason)
                            {
                                ToastHelper.showToast(reason, ToastHelper.ToastType.ERROR);
                            }

                            @Override
                            public int onSuccess()
                            {
                                // On success, states flip in pairs, 0 and 1, 2 and 3. Example:
                                // state 2 becomes 3, the button shows the check icon, and a
                                // Dimensions event carries the user id and 3. The return value is
                                // -1 when curFollowState is 0 and 1 when it is 1.
                                int followState = curFollowState;
                                if (profileUser.getIsFollow() == 0)
                                {
                                    followState = 1;
                                }
                                else if (profileUser.getIsFollow() == 1)
                                {
                                    followState = 0;
                                }
                                else if (profileUser.getIsFollow() == 2)
                                {
                                    followState = 3;
                                }
                                else if (profileUser.getIsFollow() == 3)
                                {
                                    followState = 2;
                                }
                                profileUser.setIsFollow(followState);
                                updateFollowButton(followState);
                                EventBus.getDefault().post(new Dimensions(profileUser.getId(), followState));
                                refreshNameViews();
                                return curFollowState < 1 ? -1 : 1;
                            }
                        });

                    {
                        // The analytics event is sent right after confirmAndRun is called, without
                        // waiting for its callback.
                        Map<String, Object> event = new HashMap<>();
                        if (curFollowState == 1)
                        {
                            event.put(StringDecrypter.decrypt(""),
                                StringDecrypter.decrypt(""));
                            TalkingDataSDK.onEvent(this, StringDecrypter.decrypt(""), 0, event);
                        }
                        else
                        {
                            event.put(StringDecrypter.decrypt(""),
                                StringDecrypter.decrypt(""));
                            TalkingDataSDK.onEvent(this, StringDecrypter.decrypt(""), 0, event);
                        }
                    }
                }
                break;
            case R.id.start_chat_btn_bg:
                // A tip of type 1 sends the viewer to the face check web page for result 58;
                // onActivityResult then resumes with checkLevelAndOpen. Without such a tip the
                // level gate runs at once.
                boolean hasFaceCheck = false;
                ArrayList<TipsModel> tips = profileUser.getTips();
                if (tips != null && tips.size() > 0)
                {
                    for (TipsModel tipsModel : tips) {
                        if (tipsModel.getType() == 1) {
                            hasFaceCheck = true;
                            break;
                        }
                    }
                }
                if (hasFaceCheck)
                {
                    String url = String.format(StringTable.faceCheckUrlFormat, String.valueOf(profileUser.getId()), StringDecrypter.decrypt(""), 1);
                    WebViewActivity.launchForResult(mActivity, StringDecrypter.decrypt(""), url, true, 58);
                }
                else
                {
                    checkLevelAndOpen();
                }
                break;
            case R.id.order_product_bg:
                // Nothing happens without an order URL.
                if (!TextUtils.isEmpty(orderUrl))
                {
                    WebViewActivity.launch(mActivity, "", orderUrl);
                }
                break;
            case R.id.textView_follows:
                FansActions.openFollowList(this, userId);
                break;
            case R.id.textView_fans:
                FansActions.openFansList(this, userId);
                break;
            case R.id.textView_topics:
                UserTopicsListActivity.start(this, userId);
                break;
            case R.id.imageView_more:
                // The menu needs the loaded profile, so a warning toast shows instead until it
                // arrives.
                if (profileUser == null)
                {
                    ToastHelper.showToast(StringDecrypter.decrypt(""),
                            ToastHelper.ToastType.WARNING);
                    return;
                }
                showMoreMenu();
                break;
        }

    }

    @Override
    protected void onDestroy()
    {
        // Unregisters from EventBus, cancels a user load still in flight so its response is not
        // bound to this activity, and dismisses any loading dialog.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (loadCall != null)
        {
            loadCall.cancel();
        }

        dismissProgressDialog();
    }

    /**
     * Reports IM login results posted as ToggleRecord: enabled shows success; otherwise the
     * failure text is followed by event.key, or by nothing when the key is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImLoginEvent(ToggleRecord event)
    {
        if (event.enabled)
        {
            ToastHelper.showToast(ResourceHelper.getString(R.string.login_im_success), ToastHelper.ToastType.SUCCESS);
        }
        else
        {
            String reason = TextUtils.isEmpty(event.key) ? "" : event.key;
            String msg = ResourceHelper.getString(R.string.login_im_failed) + reason;
            ToastHelper.showToast(msg, ToastHelper.ToastType.ERROR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults)
    {
        // Results go to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
        // here, and to the image picker for its own requests.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms)
    {
        hidePermissionAlert();
        // Records that these permissions were already asked for before showing the unavailable
        // toast.
        setHasRequestStoragePermission(perms, true);
        ToastHelper.showToastRes(R.string.permission_not_available);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms)
    {
        hidePermissionAlert();
        ToastHelper.showToastRes(R.string.permission_not_available0);
        // Only the AVATAR request code resumes picking; the granted list is posted as a
        // StringListHolder first, then chooseAvatar runs again.
        if (requestCode == NextStepType.AVATAR.ordinal())
        {
            EventBus.getDefault().post(new StringListHolder(perms));
            chooseAvatar();
        }
    }

    /**
     * Uploads the picked image when the file exists, under a name from
     * FansActions.buildUniqueNameSimple(3). uploadingAvatar and the loading dialog are set before
     * the upload starts. onError resets both; onSuccess passes the object name, not the result
     * string, to updateProfileField, which resets them. A missing file does nothing.
     */
    @Override
    public void onImagePath(String path)
    {
        if (new File(path).exists())
        {
            // The uploader is created on first use and reused for later uploads.
            if (ossUploader == null)
            {
                ossUploader = new OssUploader();
            }
            final String objectName = FansActions.buildUniqueNameSimple(3);
            uploadingAvatar = true;
            showProgressDialog();
            OssUploader.UploadListener listener = new OssUploader.UploadListener()
            {
                @Override
                public void onError(String msg)
                {
                    dismissProgressDialog();
                    uploadingAvatar = false;
                    ToastHelper.showToast(String.format(getString(R.string.setting_failed), msg), ToastHelper.ToastType.ERROR);
                }

                @Override
                public void onProgress(PutObjectRequest request, long uploaded, long total)
                {
                }

                @Override
                public void onSuccess(String result)
                {
                    updateProfileField(objectName);
                }
            };
            ossUploader.uploadFileDefault(path, objectName, listener);
        }
    }

    @Override
    public void onImageFile(File file)
    {
    }

    /**
     * Rebinds the header on the main thread when a LoginUser event for the shown id arrives;
     * events for other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(LoginUser event)
    {
        if (event != null && event.getId() == userId)
        {
            bindUserInfo(event);
        }
    }
}
