/*
 * Turns a list of users, or a list of gift records that each carry a user, into RecyclerView rows
 * whose layout, text and buttons depend on the current showing type. The host sets the showing
 * type, the header flag and the data (setUserListResult or addUsers, or setGiftResult and
 * addGifts) before binding. getItemCount, getItemViewType and onBindViewHolder share one header
 * rule: on FOCUS, FANS and BLACK_LIST with hasHeader set, row 0 is the load-more header and every
 * user row moves down by one. The adapter is also the click listener for rows, avatars, action
 * buttons and the header. It reads each row's user back from view tags and sends follow and
 * removal requests through SocialHelper, whose success callbacks change the user, post EventBus
 * events or remove the entry, and then notify the affected row.
 */
package net.evretro.hsj.adapters;

import net.evretro.draw.utils.AliasCache;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.fragments.FansFragment;
import net.evretro.hsj.fragments.FansFragment.SHOWING_TYPE;
import net.evretro.hsj.model.GiftItem;
import net.evretro.hsj.model.result.GiftResult;
import net.evretro.hsj.model.result.GiftsTable;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.UserListResult;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.GlideImageSpan;
import android.text.style.ImageSpan;

import app.collect.SocialHelper;
import app.collect.LoginGuard;

import app.text.TextCodec;

import app.data.model.Dimensions;
import app.data.model.ClipInfo;

import app.theme2.ThemeDrawables;

import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.VipHelper;
import net.evretro.draw.utils.LevelTable;

import org.greenrobot.eventbus.EventBus;

import app.AppState2;

/**
 * onClick picks the action from the clicked view's id, so each tagged view stores its user under a
 * key equal to its own id.
 */
public class FanItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * Holder for ordinary rows (view type 0). The constructor chooses the action button's starting
     * drawable from the showing type passed in, and onBindViewHolder sets the drawable again on
     * every bind.
     */
    public class ViewHolder extends WorkDetailViewHolder {
        public View itemView;
        public View contentView;
        public ImageView avatarView;
        public View certificationView;
        public TextView nameView;
        public TextView giftNameView;
        public AppCompatImageView actionButton;
        public AppCompatImageView levelView;
        public View emptyView;
        public View divider;

        public ViewHolder(View itemView, FansFragment.SHOWING_TYPE showingType) {
            super(itemView);
            this.itemView = itemView;
            this.contentView = itemView.findViewById(R.id.contentView);
            this.emptyView = itemView.findViewById(R.id.empty_view);
            this.avatarView = (ImageView) itemView.findViewById(R.id.sd_avatar);
            this.certificationView = itemView.findViewById(R.id.certificationView);
            this.giftNameView = (TextView) itemView.findViewById(R.id.gift_name_view);
            this.nameView = (TextView) itemView.findViewById(R.id.nick_name);
            this.actionButton = (AppCompatImageView) itemView.findViewById(R.id.action_btn);
            this.levelView = (AppCompatImageView) itemView.findViewById(R.id.level_iv);
            this.divider = itemView.findViewById(R.id.divider);
            // Starts visible; bind hides it only for placeholder rows whose user id is -2.
            this.divider.setVisibility(View.VISIBLE);
            if (showingType == FansFragment.SHOWING_TYPE.BLACK_LIST ||
                    showingType == FansFragment.SHOWING_TYPE.BLOCK_LIST ||
                    showingType == FansFragment.SHOWING_TYPE.SPECIAL_LIST) {
                // The three list-management types get a tinted icon, built the same way as
                // placeholderIcon in the adapter constructor, with its bounds set to its intrinsic
                // size.
                Drawable d1 = ThemeUtils.getTintedDrawable(FanItemAdapter.getContext(FanItemAdapter.this), 2131231787, ThemeUtils.resolveThemeAttr(FanItemAdapter.getContext(FanItemAdapter.this), 2130969482).data);
                d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
                this.actionButton.setImageDrawable(d1);
            } else {
                // Other types need a level-list drawable, because bind casts the button's drawable
                // to LevelListDrawable and sets its level from the user's follow state.
                this.actionButton.setImageDrawable(ThemeDrawables.createLevelDrawable(FanItemAdapter.getContext(FanItemAdapter.this)));
            }
        }
    }

    /**
     * Data source for every type except GIFT_LIST. It stays null until set or until addUsers
     * creates it, and getItemCount returns 0 while it is null.
     */
    public UserListResult userListResult = null;
    /**
     * Read only when showingType is GIFT_LIST. addGifts needs it to be set already, with a
     * non-null gift list.
     */
    public GiftResult giftResult = null;

    /**
     * Used for image loading, dialogs, drawables and spans. onClick casts it to Activity for the
     * login check, so action-button clicks need an Activity context.
     */
    public Context context = null;


    /**
     * Controls counting, the header rule, holder setup and click handling. Set it before holders
     * are created, because each ViewHolder reads the value current at onCreateViewHolder.
     */
    public FansFragment.SHOWING_TYPE showingType;

    /**
     * Shared by every avatar load. Placeholder and error use the same image, and the result is
     * cropped to a circle.
     */
    public RequestOptions avatarOptions =
            new RequestOptions()
                    .placeholder(2131231697)
                    .error(2131231697)
                    .fitCenter()
                    .transform(new CircleCropTransformation());

    /**
     * One drawable instance, built in the constructor, placed on the action button of every
     * BLACK_LIST, BLOCK_LIST and SPECIAL_LIST row.
     */
    public Drawable placeholderIcon;
    // 是否显示昵称。
    public boolean showNickname = false;
    // 是否显示列表头。
    public boolean hasHeader = false;

    /**
     * Sent in the ClipInfo event when a whole row is clicked. The local giftId in onBindViewHolder
     * and the parameter of setNameWithGiftBadge hide this field.
     */
    public int giftId;
    /**
     * Passed along unchanged in the ClipInfo event for row clicks.
     */
    public String userKeyword;

    /**
     * Gets clicks from the header's load-more view. If it is null, those clicks do nothing.
     */
    public View.OnClickListener extraClickListener;

    /**
     * Builds placeholderIcon once so that binds reuse it instead of tinting a new drawable for
     * each row.
     */
    public FanItemAdapter(Context context) {
        this.context = context;
        Drawable d1 = ThemeUtils.getTintedDrawable(context, 2131231787, ThemeUtils.resolveThemeAttr(context, 2130969482).data);
        placeholderIcon = d1;
        placeholderIcon.setBounds(0, 0, placeholderIcon.getIntrinsicWidth(), placeholderIcon.getIntrinsicHeight()); //设置边界
    }

    /**
     * Appends without notifying, so the caller must notify the adapter. Throws if giftResult or
     * its gift list has not been set.
     */
    public void addGifts(List<GiftItem> list) {
        giftResult.getGifts().addAll(list);
    }

    /**
     * Creates the result object and its list on first use, then appends. Does not notify; the
     * caller refreshes the view.
     */
    public void addUsers(List<BaseUser> users) {
        if (userListResult == null) {
            userListResult = new UserListResult();
        }
        if (userListResult.getUsers() == null) {
            userListResult.setUsers(new ArrayList<BaseUser>());
        }
        userListResult.getUsers().addAll(users);
    }

    /**
     * Dimensions is used as a pair here: width holds the user id and height holds the new follow
     * state. This is the same shape toggleFollow posts on EventBus. Every matching user is updated
     * and the whole list is redrawn.
     */
    public void updateFollowState(Dimensions dimensions) {
        if (getItemCount() > 0) {
            try {
                // In GIFT_LIST mode the count comes from gifts, so userListResult can be null
                // here. The empty catch then swallows the exception and no refresh happens.
                for (BaseUser user : userListResult.getUsers()) {
                    if (user.getId() == dimensions.width) {
                        user.setIsFollow(dimensions.height);
                    }
                }
                notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    public UserListResult getUserList() {
        return this.userListResult;
    }

    /**
     * defaultFollow is the requested action: onClick passes 1 to follow and 0 to unfollow. On
     * success the stored state flips by pairs, 0 and 1 swapping and 2 and 3 swapping, and any
     * other value becomes defaultFollow. For example, a user at 2 is clicked, onClick passes 0,
     * and success sets 3. The callback returns 1 when defaultFollow is at least 1 and -1
     * otherwise.
     */
    public final void toggleFollow(BaseUser user, int defaultFollow) {
        SocialHelper.runWithConfirm(context, defaultFollow, AppState2.currentUser.getId(), user.getId(), new SocialHelper.ActionListener() {
            @Override
            public int onSuccess() {
                int finalFlag = defaultFollow;
                int status = user.getIsFollow();
                if (status == 0) {
                    finalFlag = 1;
                } else if (user.getIsFollow() == 1) {
                    finalFlag = 0;
                } else if (user.getIsFollow() == 2) {
                    finalFlag = 3;
                } else if (user.getIsFollow() == 3) {
                    finalFlag = 2;
                }
                user.setIsFollow(finalFlag);
                // The list index is turned into an adapter position. It gets one extra step when
                // the header row occupies position 0, using the same condition as getItemCount.
                int index = FanItemAdapter.getUserListResult(FanItemAdapter.this).getUsers().indexOf(user);
                if (hasHeader && (showingType == SHOWING_TYPE.FOCUS || showingType == SHOWING_TYPE.FANS || showingType == SHOWING_TYPE.BLACK_LIST)) {
                    index = index + 1;
                }
                // 发送广播。
                EventBus.getDefault().post(new Dimensions(user.getId(), finalFlag));

                notifyItemChanged(index);
                return defaultFollow >= 1 ? 1 : -1;
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastHelper.showToast(errorMsg, ToastHelper.ToastType.TOAST_TYPE_INFO);
            }
        });
    }

    public void setUserKeyword(String keyword) {
        this.userKeyword = keyword;
    }

    public void setExtraClickListener(View.OnClickListener extraClickListener) {
        this.extraClickListener = extraClickListener;
    }


    public void setUserListResult(UserListResult userListResult) {
        this.userListResult = userListResult;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setGiftResult(GiftResult giftResult) {
        this.giftResult = giftResult;
    }

    public void setShowNickname(boolean showNickname) {
        this.showNickname = showNickname;
    }

    /**
     * Builds "name + spaces + suffix string". With a badge, three spaces follow the name and the
     * image span covers the middle one. For example, name "Ann": emptyWid is 3, the spaces take
     * indexes 3 to 5, the badge covers [4,5), and the suffix starts at 6. Without a badge there is
     * one space and the suffix starts at 4.
     */
    public final void setNameWithVipBadge(TextView view, String text, int vipId) {
        Drawable badgeDrawable = VipHelper.getVipDrawable(vipId);
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        int emptyWid = sb.length();
        if (badgeDrawable != null) {
            sb.append("  "); //加两个空格，用来放个标
            // The third space keeps the badge apart from the styled suffix; without a badge one
            // space separates name and suffix.
            sb.append(" ");
        } else {
            sb.append(" ");
        }
        int coinStart = sb.length();
        sb.append(ResourceHelper.getString(2131821864));

        SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
        // The badge shows only for BitmapDrawable results, scaled to the drawable's bounds.
        // Bitmap.createScaledBitmap throws when width or height is not positive, so the badge
        // drawable needs non-empty bounds.
        if (badgeDrawable != null && badgeDrawable instanceof BitmapDrawable) {
            int vipWidth = badgeDrawable.getBounds().width();
            int vipHeight = badgeDrawable.getBounds().height();
            Bitmap bm = ((BitmapDrawable) badgeDrawable).getBitmap();
            bm = Bitmap.createScaledBitmap(bm, vipWidth, vipHeight, true);
            ImageSpan roundedDrawable = new ImageSpan(context, bm);

            ssb.setSpan(roundedDrawable, emptyWid + 1, emptyWid + 1 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // 为后半段文字设置样式
        TextAppearanceSpan standardTextSpan = new TextAppearanceSpan(context, 2131886894);
        // Styles only the text after the name, from coinStart to the end, so the name keeps the
        // TextView's own look.
        ssb.setSpan(standardTextSpan, coinStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(ssb);
    }

    /**
     * Builds the same name and badge prefix as setNameWithVipBadge, then a suffix string, one
     * space at giftStart kept for the gift picture, and a formatted hot value. For example, name
     * "Ann" with a badge gives coinStart 6; with a suffix of length n, giftStart is 6+n and the
     * picture covers [6+n, 7+n).
     */
    public final void setNameWithGiftBadge(TextView view, String text, int giftId, int vipId) {
        Drawable badgeDrawable = VipHelper.getVipDrawable(vipId);
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        int emptyWid = sb.length();
        if (badgeDrawable != null) {
            sb.append("  "); //加两个空格，用来放个标
            sb.append(" ");
        } else {
            sb.append(" ");
        }
        int coinStart = sb.length();
        sb.append(ResourceHelper.getString(2131821589));
        int giftStart = sb.length();
        sb.append(" ");
        // Default hot value, used when the Dictionary has no gift for this id.
        int hot = 5;
        GiftsTable.GiftItem gift = Dictionary.INSTANCE.getGiftItemById(giftId);
        if (gift != null) {
            hot = gift.getHot();
        }
        sb.append(String.format(ResourceHelper.getString(2131821590), hot));

        SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
        if (badgeDrawable != null && badgeDrawable instanceof BitmapDrawable) {
            int vipWidth = badgeDrawable.getBounds().width();
            int vipHeight = badgeDrawable.getBounds().height();
            Bitmap bm = ((BitmapDrawable) badgeDrawable).getBitmap();
            bm = Bitmap.createScaledBitmap(bm, vipWidth, vipHeight, true);
            ImageSpan roundedDrawable = new ImageSpan(context, bm);

            ssb.setSpan(roundedDrawable, emptyWid + 1, emptyWid + 1 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // 为后半段文字设置样式
        TextAppearanceSpan standardTextSpan = new TextAppearanceSpan(context, 2131886894);
        // Runs from coinStart to the end, so it also covers the gift placeholder space and the hot
        // text.
        ssb.setSpan(standardTextSpan, coinStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // When the gift is unknown, no span is added and the placeholder stays a plain space.
        if (gift != null) {
            // 添加礼物图片
            GlideImageSpan covertSpan = new GlideImageSpan(context, gift.getPicSmallUrl(), view);
            ssb.setSpan(covertSpan, giftStart, giftStart + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        view.setText(ssb);
    }

    public void setShowingType(FansFragment.SHOWING_TYPE showingType) {
        this.showingType = showingType;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    /**
     * Positive-button callback of the BLACK_LIST dialog in onClick.
     */
    void onRemoveBlackConfirm(BaseUser user, DialogInterface dialog, int which) {
        removeFromBlackList(user);
    }

    /**
     * Negative-button callbacks have nothing to do; AlertDialog buttons close the dialog on their
     * own.
     */
    public static void onBlackCancel(DialogInterface dialog, int which) {

    }

    /**
     * The SPECIAL_LIST dialog sends its confirmation through removeFromBlockList, the same request
     * the BLOCK_LIST dialog uses.
     */
    void onRemoveSpecialConfirm(BaseUser user, DialogInterface dialog, int which) {
        removeFromBlockList(user);
    }

    public static void onSpecialCancel(DialogInterface dialog, int which) {

    }

    void onRemoveBlockConfirm(BaseUser user, DialogInterface dialog, int which) {
        removeFromBlockList(user);
    }

    public static void onBlockCancel(DialogInterface dialog, int which) {

    }

    /**
     * Sends the request through SocialHelper.toggleFollow with value 1. On success it clears the
     * black flag, takes the user out of the list and announces the removal. The callback returns
     * 0.
     */
    public final void removeFromBlackList(BaseUser user) {
        // 从黑名单移除
        SocialHelper.toggleFollow(context, 1, user.getId(), new SocialHelper.ActionListener() {

            @Override
            public void onFailed(String errorMsg) {
                ToastHelper.showToast(errorMsg, ToastHelper.ToastType.TOAST_TYPE_INFO);
            }

            @Override
            public int onSuccess() {
                int finalFlag = 0;
                user.setIsBlack(0);
                int index = FanItemAdapter.getUserListResult(FanItemAdapter.this).getUsers().indexOf(user);
                if (index >= 0) {
                    FanItemAdapter.getUserListResult(FanItemAdapter.this).getUsers().remove(user);
                }
                // The header occupies position 0 on BLACK_LIST when hasHeader is set, so list
                // index 2 is announced as position 3.
                notifyItemRemoved(hasHeader && index >= 0 ? index + 1 : index);
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                return finalFlag;
            }
        });
    }

    /**
     * Sends value 0 through SubmitUserAction. Its position is not shifted, because BLOCK_LIST and
     * SPECIAL_LIST never get a header row under the getItemCount rule.
     */
    public final void removeFromBlockList(BaseUser user) {
        // 从屏蔽名单移除
        SocialHelper.submitUserAction(context, 0, user.getId(), new SocialHelper.ActionListener() {
            @Override
            public void onFailed(String errorMsg) {
                ToastHelper.showToast(errorMsg, ToastHelper.ToastType.TOAST_TYPE_INFO);
            }

            @Override
            public int onSuccess() {
                int finalFlag = 0;
                user.setIsBlack(0);
                int index = FanItemAdapter.getUserListResult(FanItemAdapter.this).getUsers().indexOf(user);
                if (index >= 0) {
                    FanItemAdapter.getUserListResult(FanItemAdapter.this).getUsers().remove(user);
                }
                notifyItemRemoved(index);
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                return finalFlag;
            }
        });
    }

    /**
     * GIFT_LIST counts only gifts and ignores hasHeader. Other types count users, plus one header
     * row on FOCUS, FANS or BLACK_LIST when hasHeader is set. For example, FANS with a header and
     * 10 users gives 11. Missing data gives 0.
     */
    @Override
    public int getItemCount() {
        if (showingType == FansFragment.SHOWING_TYPE.GIFT_LIST) {
            if (giftResult != null && giftResult.getGifts() != null) {
                return giftResult.getGifts().size();
            }
        } else {
            if (userListResult != null && userListResult.getUsers() != null) {
                if (hasHeader && (showingType == FansFragment.SHOWING_TYPE.FOCUS || showingType == FansFragment.SHOWING_TYPE.FANS || showingType == FansFragment.SHOWING_TYPE.BLACK_LIST)) {
                    return userListResult.getUsers().size() + 1;
                } else {
                    return userListResult.getUsers().size();
                }
            }
        }
        return 0;
    }

    /**
     * Ids equal positions, so an item's id changes whenever rows above it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, under the same header condition as getItemCount, gets view type 1,
        // which onCreateViewHolder inflates as the load-more header.
        if (hasHeader && (showingType == FansFragment.SHOWING_TYPE.FOCUS || showingType == FansFragment.SHOWING_TYPE.FANS || showingType == FansFragment.SHOWING_TYPE.BLACK_LIST) && position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position_) {
        // Header holders are ViewHolderInvalid, so this check skips them and they need no binding.
        if (holder instanceof ViewHolder) {
            int position = position_;
            // Turns the adapter position back into a list index: with a header on FANS, adapter
            // position 1 reads list index 0.
            if (hasHeader && (showingType == SHOWING_TYPE.FOCUS || showingType == SHOWING_TYPE.FANS || showingType == SHOWING_TYPE.BLACK_LIST)) {
                position = position - 1;
            }
            ViewHolder containerViewHolder = (ViewHolder) holder;
            BaseUser user = null;
            int giftId = 0;
            if (showingType == FansFragment.SHOWING_TYPE.GIFT_LIST) {
                // Assumes giftResult is set whenever GIFT_LIST rows are bound. A null gift record
                // leaves user null, and the row keeps whatever it showed before.
                GiftItem giftItem = giftResult.getGifts().get(position);
                if (giftItem != null) {
                    giftId = giftItem.getGiftId();
                    user = giftItem.getUser();
                }
            } else {
                user = userListResult.getUsers().get(position);
            }
            if (user != null) {
                // A user id of -2 marks a placeholder entry: the content is hidden and the empty
                // view is shown in its place.
                if (user.getId() == -2) {
                    containerViewHolder.contentView.setVisibility(View.GONE);
                    containerViewHolder.emptyView.setVisibility(View.VISIBLE);
                    containerViewHolder.divider.setVisibility(View.GONE);
                } else {
                    containerViewHolder.contentView.setVisibility(View.VISIBLE);
                    containerViewHolder.emptyView.setVisibility(View.GONE);
                    containerViewHolder.divider.setVisibility(View.VISIBLE);
                    //设置头像
                    try {
                        GlideUtil.requestWithContext(context)
                                .load(user.getAvatar())
                                //首先使用default头像，然后使用error头像代替default头像
                                .apply(avatarOptions)
                                .into(containerViewHolder.avatarView);

                        // 设置级别。
                        RequestOptions options = new RequestOptions().error(2131624113).
                                diskCacheStrategy(DiskCacheStrategy.NONE).
                                fitCenter();

                        GlideUtil.requestWithContext(context)
                                .load(LevelTable.getLevelCode(user.getLevel()))
                                .apply(options)
                                .into(containerViewHolder.levelView);

                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }

                    // 在@、点赞、打赏列表隐藏级别
                    if (showingType == SHOWING_TYPE.AT || showingType == SHOWING_TYPE.LIKE_LIST || showingType == SHOWING_TYPE.GIFT_LIST) {
                        containerViewHolder.levelView.setVisibility(View.GONE);
                    }

                    // 设置昵称
                    String nickname = AliasCache.getInstance().getAliasById(user.getId());
                    if (showNickname) {
                        if (TextUtils.isEmpty(nickname)) nickname = user.getNick();
                    } else {
                        String realName = user.getRealName();
                        if (!TextUtils.isEmpty(realName)) {
                            if (!TextUtils.isEmpty(nickname)) {
                                // 如果有别名，则附加别名
                                nickname = realName + TextCodec.decryptText("") + nickname + TextCodec.decryptText("");
                            } else {
                                nickname = realName;
                            }
                        } else {
                            nickname = "";
                        }
                    }
                    containerViewHolder.nameView.setText(nickname);

                    int vipId = user.getVipId();

                    // For LIKE_LIST and GIFT_LIST the plain text set above is replaced by a
                    // spanned version with badges and suffix, and wrapping is allowed.
                    if (showingType == SHOWING_TYPE.LIKE_LIST) {
                        // 点赞
                        setNameWithVipBadge(containerViewHolder.nameView, nickname, vipId);
                        containerViewHolder.nameView.setSingleLine(false);
                    } else if (showingType == FansFragment.SHOWING_TYPE.GIFT_LIST) {
                        // 打赏
                        setNameWithGiftBadge(containerViewHolder.nameView, nickname, giftId, vipId);
                        containerViewHolder.nameView.setSingleLine(false);
                    } else {
                        VipHelper.setVipIconOnText(containerViewHolder.nameView, vipId);
                    }


                    // 在黑名单、屏蔽名单、特别名单页修改Action按钮的图标
                    if (showingType == SHOWING_TYPE.BLACK_LIST ||
                            showingType == SHOWING_TYPE.BLOCK_LIST ||
                            showingType == SHOWING_TYPE.SPECIAL_LIST) {
                        // Set again on every bind because holders are recycled. Other types get a
                        // new level-list drawable each time, so levels set on one row do not leak
                        // to another.
                        containerViewHolder.actionButton.setImageDrawable(placeholderIcon);
                    } else {
                        containerViewHolder.actionButton.setImageDrawable(ThemeDrawables.createLevelDrawable(context));
                    }

                    // 在@、互相关注、打赏、点赞列表不显示Action按钮。
                    if (showingType == SHOWING_TYPE.AT
                            || showingType == SHOWING_TYPE.MEM_FOCUS
                            || showingType == FansFragment.SHOWING_TYPE.GIFT_LIST
                            || showingType == FansFragment.SHOWING_TYPE.LIKE_LIST) {
                        containerViewHolder.actionButton.setVisibility(View.GONE);
                        if (showingType != SHOWING_TYPE.GIFT_LIST && showingType != FansFragment.SHOWING_TYPE.LIKE_LIST) {
                            containerViewHolder.itemView.setTag(R.id.page_type, user);
                            containerViewHolder.itemView.setOnClickListener(this);
                        }
                    } else {
                        containerViewHolder.actionButton.setTag(R.id.action_btn, user);
                        containerViewHolder.actionButton.setOnClickListener(this);
                        // 关注和取消关注操作
                        if (AppState2.currentUser.isSelf(user)) {
                            containerViewHolder.actionButton.setVisibility(View.GONE);
                        } else {
                            containerViewHolder.actionButton.setVisibility(View.VISIBLE);
                            if (showingType != SHOWING_TYPE.BLACK_LIST &&
                                    showingType != SHOWING_TYPE.BLOCK_LIST &&
                                    showingType != SHOWING_TYPE.SPECIAL_LIST) {
                                // The follow state, 0 to 3 as toggled by toggleFollow, picks the
                                // icon from the level list.
                                LevelListDrawable drawable = (LevelListDrawable) containerViewHolder.actionButton.getDrawable();
                                drawable.setLevel(user.getIsFollow());
                            }
                        }
                    }
                    // 点击头像进入个人中心
                    containerViewHolder.avatarView.setTag(R.id.sd_avatar, user);
                    containerViewHolder.avatarView.setOnClickListener(this);

                    // Any positive value shows the certification mark. Only the value 1 also sets
                    // the selected state, which can switch the mark's look.
                    if (user.getCertificationSig() > 0) {
                        containerViewHolder.certificationView.setVisibility(View.VISIBLE);
                        containerViewHolder.certificationView.setSelected(user.getCertificationSig() == 1);
                    } else {
                        containerViewHolder.certificationView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_btn:
                // 防止未登录
                if (LoginGuard.redirectIfNotLoggedIn((Activity) context)) {
                    return;
                }
                final BaseUser osu = (BaseUser) v.getTag(R.id.action_btn);
                // 如果是黑名单界面，则点击跳出解除屏蔽窗口
                if (showingType == SHOWING_TYPE.BLACK_LIST) {
                    DialogInterface.OnClickListener cancelBlack = FanItemAdapter::onBlackCancel;
                    DialogInterface.OnClickListener removeBlack = (dialog1, which) -> onRemoveBlackConfirm(osu, dialog1, which);
                    new AlertDialog.Builder(context)
                            .setTitle(2131823607)
                            .setMessage(2131823432)
                            .setPositiveButton(2131823272, removeBlack)
                            .setNegativeButton(2131820870, cancelBlack)
                            .show();
                } else if (showingType == SHOWING_TYPE.BLOCK_LIST) {
                    DialogInterface.OnClickListener cancelBlack = FanItemAdapter::onBlockCancel;
                    DialogInterface.OnClickListener removeBlack = (dialog1, which) -> onRemoveBlockConfirm(osu, dialog1, which);
                    new AlertDialog.Builder(context)
                            .setTitle(2131823607)
                            .setMessage(2131823435)
                            .setPositiveButton(2131823272, removeBlack)
                            .setNegativeButton(2131820870, cancelBlack)
                            .show();
                } else if (showingType == SHOWING_TYPE.SPECIAL_LIST) {
                    DialogInterface.OnClickListener cancelSpecial = FanItemAdapter::onSpecialCancel;
                    DialogInterface.OnClickListener removeSpecial = (dialog1, which) -> onRemoveSpecialConfirm(osu, dialog1, which);

                    new AlertDialog.Builder(context)
                            .setTitle(2131823607)
                            .setMessage(2131823437)
                            .setPositiveButton(2131823272, removeSpecial)
                            .setNegativeButton(2131820870, cancelSpecial)
                            .show();
                } else {
                    // States 1 and 2 count as followed and send an unfollow request (0); any other
                    // state sends a follow request (1). For example, state 3 leads to
                    // toggleFollow(osu, 1). Each branch also logs an analytics event.
                    Map<String, Object> paramsValueMap = new HashMap<String, Object>();
                    if (osu.getIsFollow() != 1 && osu.getIsFollow() != 2) {
                        toggleFollow(osu, 1);
                        paramsValueMap.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
                        TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), 0f, paramsValueMap);
                    } else {
                        toggleFollow(osu, 0);
                        paramsValueMap.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
                        TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), 0f, paramsValueMap);
                    }
                }
                break;
            case R.id.sd_avatar:
                // Avatar clicks open the tagged user's profile page.
                final BaseUser user = (BaseUser) v.getTag(R.id.sd_avatar);
                // 点击头像，进入个人中心
                SocialHelper.openUserCenterDefault(context, user.getId());
                break;
            case R.id.tv_load_more:
                // 加载更多
                if (extraClickListener != null) {
                    extraClickListener.onClick(v);
                }
                break;
            case R.id.page_type: {
                BaseUser user_ = (BaseUser) v.getTag(R.id.page_type);
                String nickname = AliasCache.getInstance().getAliasById(user_.getId());
                // Posts the row's user with their alias, or nick when there is none, plus the
                // adapter's giftId and userKeyword, for any subscriber on the bus.
                EventBus.getDefault().post(new ClipInfo(user_.getId(), TextUtils.isEmpty(nickname) ? user_.getNick() : nickname, user_.getAvatar(), giftId, userKeyword));
            }
            break;
        }
    }

    /**
     * Holder for the header row. Its layout must contain tv_load_more, because the constructor
     * sets a listener on that view without a null check.
     */
    public class ViewHolderInvalid extends RecyclerView.ViewHolder {
        public ViewHolderInvalid(View itemView) {
            super(itemView);
            View v = itemView.findViewById(R.id.tv_load_more);
            v.setOnClickListener(FanItemAdapter.this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes only from getItemViewType's header rule. All other positions get the
        // row layout and capture the current showingType.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(2131493384, parent, false);
            return new ViewHolderInvalid((View) v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(2131493383, parent, false);
            return new ViewHolder(v, showingType);
        }
    }


    /**
     * Static accessor the anonymous SocialHelper listeners use to reach the adapter's user list.
     */
    public static UserListResult getUserListResult(FanItemAdapter fanItemAdapter) {
        return fanItemAdapter.userListResult;
    }

    /**
     * Static accessor ViewHolder uses to get the adapter's context while building its drawables.
     */
    public static Context getContext(FanItemAdapter fanItemAdapter) {
        return fanItemAdapter.context;
    }
}
