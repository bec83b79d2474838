/*
 * Member-centre screen that shows the user's avatar, nickname, membership badge and expiry, styles
 * the perk rows, and starts MemberPayActivity. initData reads the launch extras, draws the cached
 * user from AppState2 and calls refreshUserInfo, which fetches the user from the server and, when
 * the membership details differ, copies them into AppState2.currentUser and posts it on EventBus.
 * onVipBuySuccess receives LoginUser events and redraws the header; ClipInfo events whose duration
 * is 1 open MemberPayActivity using the event's position and title. The activity is registered
 * with EventBus in bindListener and unregistered in onDestroy, and when started for result a
 * purchase returning OK under request code 652 is passed back to the caller.
 */
package net.evretro.hsj.activities;

import density.DensityUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.evretro.hsj.StringDecrypter;
import app.api.UserApi;
import app.AppState2;
import app.data.model.ClipInfo;
import net.evretro.hsj.fragments.FansFragment;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * EXTRA_VIP_TYPE is read into vipType and forwarded to MemberPayActivity; EXTRA_FOR_RESULT
     * decides in onClick whether the pay screen is started for a result.
     */
    public static final String EXTRA_VIP_TYPE = StringDecrypter.decrypt("");
    public static final String EXTRA_FOR_RESULT = StringDecrypter.decrypt("");
    @BindView(net.evretro.hsj.R.id.app_theme_layout)
    View app_theme_layout;
    @BindView(net.evretro.hsj.R.id.beijing_layout)
    View beijing_layout;
    @BindView(net.evretro.hsj.R.id.biaoshi_layout)
    View biaoshi_layout;
    @BindView(net.evretro.hsj.R.id.chahui_layout)
    View chahui_layout;
    @BindView(net.evretro.hsj.R.id.cloud_desk_layout)
    View cloud_desk_layout;
    @BindView(net.evretro.hsj.R.id.course_free_layout)
    View course_free_layout;
    @BindView(net.evretro.hsj.R.id.dingshi_layout)
    View dingshi_layout;
    @BindView(net.evretro.hsj.R.id.duotu_intro)
    TextView duotu_intro;
    @BindView(net.evretro.hsj.R.id.duotut_layout)
    View duotut_layout;
    @BindView(net.evretro.hsj.R.id.group_intro)
    TextView group_intro;
    @BindView(net.evretro.hsj.R.id.group_layout)
    View group_layout;
    @BindView(net.evretro.hsj.R.id.guanzhu_layout)
    View guanzhu_layout;
    @BindView(net.evretro.hsj.R.id.hua_intro)
    TextView hua_intro;
    @BindView(net.evretro.hsj.R.id.hua_layout)
    View hua_layout;
    MaskImageView member_head;
    TextView member_type;
    View shuiying_layout;
    View template_free_layout;
    TextView textView_buy;
    TopBar topbar;
    TextView user_nick;
    View xufei_huiyuan;
    View yun_draft_layout;
    TextView yun_intro;
    View zengsong_huiyuan;
    View zhaohui_layout;
    View zidingyiwenli_layout;
    /**
     * True only when launched through startForResult.
     */
    private boolean forResult=false;
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 0xca)
                if (++retryCount <= 3) {
                    refreshUserInfo();
                    if (refreshHandler != null) {
                        refreshHandler.sendEmptyMessageDelayed(0xca, 60000L);
                    }
                }
            return true;
        }
    });
    private int retryCount = 0;
    /**
     * Plan type from the launch extra, passed unchanged to every MemberPayActivity start.
     */
    private int vipType = 0;

    // Resource ids are stored masked; each byte is XORed back with the key's low byte.
    private static int decodeResId(int masked) {
        int[] bytes = new int[4];
        bytes[3] = masked >> 24 & 0xff;
        bytes[2] = masked >> 16 & 0xff;
        bytes[1] = masked >> 8 & 0xff;
        bytes[0] = masked & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xd95b3e3e;
        }
        // Each byte keeps its position; only its value is unmasked.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    protected void bindListener() {
        // Registering here, before any event can arrive, must be balanced by the unregister in
        // onDestroy, or the bus keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        zengsong_huiyuan.setOnClickListener(this);
        xufei_huiyuan.setOnClickListener(this);
        topbar.setRightIconClickListener(new VipCenterClickListener(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Both keep their defaults when the extras are missing: type 0 and not for result.
            vipType = getIntent().getIntExtra(EXTRA_VIP_TYPE, 0);
            forResult = getIntent().getBooleanExtra(EXTRA_FOR_RESULT, false);
        }
        // Each perk row needs a GradientDrawable background, because applyOutlineStyle casts to
        // that type.
        applyOutlineStyle(yun_draft_layout);
        applyOutlineStyle(duotut_layout);
        applyOutlineStyle(zidingyiwenli_layout);
        applyOutlineStyle(zhaohui_layout);
        applyOutlineStyle(app_theme_layout);
        applyOutlineStyle(beijing_layout);
        applyOutlineStyle(shuiying_layout);
        applyOutlineStyle(guanzhu_layout);
        applyOutlineStyle(hua_layout);
        applyOutlineStyle(group_layout);
        applyOutlineStyle(biaoshi_layout);
        applyOutlineStyle(dingshi_layout);
        applyOutlineStyle(chahui_layout);
        applyOutlineStyle(cloud_desk_layout);
        applyOutlineStyle(template_free_layout);
        applyOutlineStyle(course_free_layout);
        // The cached user is drawn at once, so the screen fills without waiting; refreshUserInfo
        // may redraw it later through the EventBus event.
        LoginUser loginUser = AppState2.currentUser;
        try {
            // The same drawable serves as placeholder and error image, so an empty or broken
            // avatar URL still shows it.
            int avatarPlaceholder = decodeResId(1093680677);
            GlideUtil.requestWithContext(this)
                    .load(loginUser.getAvatar())
                    .apply(((RequestOptions)(new RequestOptions()).fitCenter())
                    .placeholder(avatarPlaceholder)
                    .error(avatarPlaceholder)
                    .transform(new CircleCropTransformation()))
                    .into(member_head);
        } catch (GlideUtil.GlideException glideException) {
            // A GlideUtil exception only skips the avatar; the VIP info below is still drawn and
            // the refresh still runs.
            glideException.printStackTrace();
        }
        updateVipInfo(loginUser);
        refreshUserInfo();
    }

    @Override
    protected void initView() {
        // Each intro joins two string resources, with the second one drawn in a highlight colour
        // by setColoredIntro.
        setColoredIntro(hua_intro, decodeResId(1093614095), decodeResId(1093614092));
        setColoredIntro(duotu_intro, decodeResId(1093614091), decodeResId(1093614088));
        setColoredIntro(yun_intro, decodeResId(1093615430), decodeResId(1093615431));
        setColoredIntro(group_intro, decodeResId(1093613222), decodeResId(1093613223));
        // Any positive vip id gets the first label; 0 or a negative id gets the second.
        if(AppState2.currentUser.getVipId() > 0){
            textView_buy.setText(StringDecrypter.decrypt(""));
        }else {
            textView_buy.setText(StringDecrypter.decrypt(""));
        }
        topbar.showRightIcon();
    }

    public void onAgreementClick(View view) {
        WebViewActivity.launch(this,  StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 652 is the request code onClick uses for MemberPayActivity.startForResult, so only that
        // purchase closes this screen with OK.
        if (resultCode==RESULT_OK && requestCode == 652){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAtUser(ClipInfo itemRecord) {
        // Only events with duration 1 act; position and title go into the id and nickname slots,
        // matching the argument order of the own-purchase call in onClick.
        if (itemRecord.duration == 1)
            MemberPayActivity.start(this, itemRecord.position, itemRecord.title, vipType);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // With forResult set, the pay screen's result comes back through onActivityResult under
        // code 652.
        if (i == decodeResId(1094136491)) {
            if(forResult){
                MemberPayActivity.startForResult(this, AppState2.currentUser.getId(), AppState2.currentUser.getNick(), vipType,652);
            }else {
                MemberPayActivity.start(this, AppState2.currentUser.getId(), AppState2.currentUser.getNick(), vipType);
            }
        } else if(i == decodeResId(1094136477)) {
            AtFriendActivity.start(this, FansFragment.SHOWING_TYPE.SELECT_FRIEND, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshHandler.removeMessages(0xca);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipBuySuccess(LoginUser user) {
        // Null events are ignored; any posted LoginUser, including the one refreshUserInfo posts,
        // redraws the header.
        if (user != null)
            updateVipInfo(user);
    }

    private void applyOutlineStyle(View vipBtn) {
        // The cast throws ClassCastException if the view's background is anything other than a
        // GradientDrawable, such as a plain colour.
        GradientDrawable background = (GradientDrawable) vipBtn.getBackground();
        int attrId = decodeResId(1094335935);
        // Fill and a 1-pixel stroke use the same theme colour, so the outline matches the fill.
        background.setColor(ThemeUtils.resolveThemeAttr(this, attrId).data);
        background.setStroke(1,ThemeUtils.resolveThemeAttr(this, attrId).data);
        vipBtn.setBackgroundDrawable(background);
    }

    private String formatExpireDate(String vipExpireTime) {
        Date date;
        try {
            // Parsed with one pattern and re-formatted with another, both in the default locale.
            date = (new SimpleDateFormat(StringDecrypter.decrypt(""), Locale.getDefault())).parse(vipExpireTime);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            // A value that cannot be parsed is shown exactly as received.
            return vipExpireTime;
        }
        return (new SimpleDateFormat(StringDecrypter.decrypt(""), Locale.getDefault())).format(date);
    }

    private void refreshUserInfo() {
        RetrofitManager.getInstance().createApi(UserApi.class)
                .getPersonWithLoginType(AppState2.currentUser.getId(), AppState2.currentUser.getId(), 0).enqueue(new Callback<LoginUser>() {
                    @Override
                    public void onFailure(Call<LoginUser> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<LoginUser> call, Response<LoginUser> response) {
                        LoginUser user = response.body();
                        // A response with no body, such as an HTTP error reply, leaves the cached
                        // user unchanged.
                        if (user == null) {
                            return;
                        }
                        // Updates when the vip id differs, when the server's non-empty expiry
                        // differs, or when the server's package level differs; an empty server
                        // expiry by itself never triggers an update. Example: same id and level,
                        // but a new expiry, leads to an update and a post.
                        if (user.getVipId() != AppState2.currentUser.getVipId()
                                || !TextUtils.isEmpty(user.getVipExpireTime()) && !user.getVipExpireTime().equals(AppState2.currentUser.getVipExpireTime())
                                || user.getVipPackage() != null && user.getVipPackage().getVipLevel() != AppState2.currentUser.getVipLevel()) {
                            AppState2.currentUser.setVipPackage(user.getVipPackage());
                            AppState2.currentUser.setVipId(user.getVipId());
                            // The level is copied only when a package is present, while the
                            // package itself is copied even when null.
                            if (user.getVipPackage() != null) {
                                AppState2.currentUser.setVipLevel(user.getVipPackage().getVipLevel());
                            }
                            AppState2.currentUser.setVipStartTime(user.getVipStartTime());
                            AppState2.currentUser.setVipExpireTime(user.getVipExpireTime());
                            // Posting the shared user object makes onVipBuySuccess here, and any
                            // other subscriber, redraw from the new values.
                            EventBus.getDefault().post(AppState2.currentUser);
                        }
                    }
                });
    }

    private void setColoredIntro(TextView textView, int prefixRes, int highlightRes) {
        String prefix = getString(prefixRes);
        String highlight = getString(highlightRes);
        // With prefix "ab" and highlight "cd", the span runs from index 2 to 4, so only "cd" is
        // coloured.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prefix + highlight);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(decodeResId(1094205107)));
        // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
        spannableStringBuilder.setSpan(foregroundColorSpan, prefix.length(), prefix.length() + highlight.length(), 18);
        textView.setText(spannableStringBuilder);
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeResId(1093811854));
    }

    /**
     * Plain launch: forResult stays false, so a purchase is not reported back to the caller.
     */
    public static void start(Context context, int vipType) {
        Intent intent = new Intent(context, VipCenterActivity.class);
        intent.putExtra(EXTRA_VIP_TYPE, vipType);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, int vipType,int requestCode){
        Intent intent = new Intent(context, VipCenterActivity.class);
        intent.putExtra(EXTRA_VIP_TYPE, vipType);
        intent.putExtra(EXTRA_FOR_RESULT,true);
        context.startActivityForResult(intent,requestCode);
    }

    /** The center lets the user pick the plan, so the plan the caller asks for (payType) is not handed on. */
    public static void startForResult(Activity context, int vipType, int requestCode, int payType) {
        startForResult(context, vipType, requestCode);
    }

    private void updateVipInfo(LoginUser user) {
        user_nick.setText(user.getNick());
        Drawable drawable;
        // The badge is 36 by 18 dp for vip id 3 and above; ids 0, 1, 2 and negatives get an 18 by
        // 18 square.
        int iconHeight = DensityUtil.dpToPx(18);
        int iconWidth = DensityUtil.dpToPx(36);
        // Id 0 shows a fixed label instead of an expiry date.
        if (user.getVipId() == 0) {
            drawable = getResources().getDrawable(decodeResId(1094073623));
            member_type.setText(StringDecrypter.decrypt(""));
            iconWidth = iconHeight;
        } else if (user.getVipId() >= 3) {
            drawable = getResources().getDrawable(decodeResId(1094073620));
            member_type.setText(formatExpireDate(user.getVipExpireTime()));
        } else {
            drawable = getResources().getDrawable(decodeResId(1094073622));
            iconWidth = iconHeight;
            member_type.setText(formatExpireDate(user.getVipExpireTime()));
        }
        // setCompoundDrawables draws nothing without explicit bounds, so the bounds are set first.
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        user_nick.setCompoundDrawables(null, null, drawable, null);
        // When checkYouthClosed is true, zengsong_huiyuan is shown and the buy label moves left
        // with a 5 dp margin; otherwise it is hidden and the label is centred.
        if (AppState2.currentUser.checkYouthClosed()) {
            zengsong_huiyuan.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView_buy.getLayoutParams();
            layoutParams.leftMargin = DisplayUtils.dpToPx(5.0F);
            layoutParams.gravity = Gravity.LEFT;
        } else {
            zengsong_huiyuan.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView_buy.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
    }
}
