/*
 * Wraps an IM custom message carrying a shared user's card (id, name, avatar, follower and
 * following counts with visibility flags, and work image URLs) and renders it in the chat list.
 * Both constructors end in parseShareData, which rebuilds a fresh UserShareModel from the JSON
 * payload. The outgoing constructor first writes the model into a JSONObject and wraps it in a new
 * custom message. bindView draws the card from shareModel, loads the avatar and up to three work
 * thumbnails with Glide, and stores the user id as the container's tag so a tap opens that user's
 * center.
 */
package chat.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;
import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.UserShareModel;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CircleCropTransformation;

import app.RoundedCornersTransformation;
import app.collect.SocialHelper;
import app.text.TextCodec;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ResourceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户分享消息item，显示被分享用户的名片，点击进入其个人中心
 * */
public class UserShareMessageItem extends ChatMessageItem {
    /**
     * Replaced wholesale by every parseShareData call; keys absent from the JSON leave the model's
     * defaults.
     */
    public UserShareModel shareModel;

    /**
     * Avatar requests show the placeholder while loading and on error, cropped to a circle.
     */
    public RequestOptions avatarOptions = new RequestOptions().placeholder(R.drawable.hierarchy_avatar_place).error(R.drawable.hierarchy_avatar_place).fitCenter()
            .transform(new CircleCropTransformation());
    /**
     * Shared by all work image requests of this item; bindView adds a size override to it before
     * loading.
     */
    public RequestOptions workImageOptions = new RequestOptions().transform(new RoundedCornersTransformation(4));

    public UserShareMessageItem(V2TIMMessage msg) {
        message = msg;
        parseShareData(msg.getCustomElem().getData());
    }

    public UserShareMessageItem(UserShareModel shareModel) {
        // This assignment is temporary: parseShareData at the end of the constructor replaces it
        // with a model rebuilt from the JSON.
        this.shareModel = shareModel;
        JSONObject jsonObject = new JSONObject();
        // Stays empty if building the JSON throws, so both the message payload and the reparse
        // then use empty bytes and the parse leaves a default model.
        String s = "";
        try {
            // The id is written as a string; parseShareData reads it back with getString and
            // Integer.parseInt.
            jsonObject.put(TextCodec.decryptText(""), String.valueOf(shareModel.getUserId()));
            jsonObject.put(TextCodec.decryptText(""), shareModel.getUserName());
            jsonObject.put(TextCodec.decryptText(""), shareModel.getAvatar());
            jsonObject.put(TextCodec.decryptText(""), shareModel.isAllowShowAttentionCount());
            jsonObject.put(TextCodec.decryptText(""), shareModel.isAllowShowFansCount());
            jsonObject.put(TextCodec.decryptText(""), shareModel.getAttentionCount());
            jsonObject.put(TextCodec.decryptText(""), shareModel.getFansCount());
            ArrayList<String> workImages = shareModel.getWorkImages();
            // The image array is only written when there is at least one image, so the parser
            // leaves workImages unset for an empty or null list.
            if (workImages!=null&&workImages.size()>0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < workImages.size(); i++) {
                    jsonArray.put(workImages.get(i));
                }
                jsonObject.put(TextCodec.decryptText(""), jsonArray);
            }
            s = jsonObject.toString();
        } catch (JSONException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
        // Unlike the group share, this message gets an empty description; the list text comes from
        // buildSummary.
        message = V2TIMManager.getMessageManager().createCustomMessage(s.getBytes(), "", TextCodec.decryptText("").getBytes());

        parseShareData(s.getBytes());
    }

    @Override
    public SpannableStringBuilder buildSummary(float avatarSize, boolean isSelf) {
        // A revoked message summarises as its revoke text instead of the user share hint.
        String revokeText = getRevokeText();
        if (revokeText != null) {
            SpannableStringBuilder style = new SpannableStringBuilder(revokeText);
            return style;
        }
        return new SpannableStringBuilder(ResourceHelper.getString(R.string.chat_message_item_hint_user_share));
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, final Context context, View.OnClickListener onRetry) {
        clearHolder(holder);
        if (applyRevokedState(holder)) return;
        // Reparses from the message's custom element when no model is held, so the drawing below
        // has data.
        if (shareModel ==null){
            parseShareData(getCustomElem(message).getData());
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout shareContainer = (LinearLayout) inflater.inflate(R.layout.item_chat_user_share, bindContainer(holder), false);
        final ImageView avatarIv = shareContainer.findViewById(R.id.iv_avatar);
        TextView nameTv = shareContainer.findViewById(R.id.tv_name);
        TextView followerCountTV = shareContainer.findViewById(R.id.tv_follower_count);
        TextView followingCountTV = shareContainer.findViewById(R.id.tv_following_count);
        TextView introTv = shareContainer.findViewById(R.id.tv_intro);
        final View workContainer = shareContainer.findViewById(R.id.ll_work_images);
        final ImageView workImage1Iv = shareContainer.findViewById(R.id.iv_image_1);
        final ImageView workImage2Iv = shareContainer.findViewById(R.id.iv_image_2);
        final ImageView workImage3Iv = shareContainer.findViewById(R.id.iv_image_3);
        // Every optional part starts hidden and is shown only when the model's data or flags allow
        // it.
        workContainer.setVisibility(View.GONE);
        workImage1Iv.setVisibility(View.GONE);
        workImage2Iv.setVisibility(View.GONE);
        workImage3Iv.setVisibility(View.GONE);
        followerCountTV.setVisibility(View.GONE);
        followingCountTV.setVisibility(View.GONE);
        if(shareModel !=null){
            nameTv.setText(shareModel.getUserName());
            // Count text is the formatted count plus a suffix string from TextCodec; visibility is
            // decided separately by the allow flags below.
            followerCountTV.setText(DeviceUtils.formatCount(shareModel.getFansCount()) + TextCodec.decryptText(""));
            followingCountTV.setText(DeviceUtils.formatCount(shareModel.getAttentionCount()) + TextCodec.decryptText(""));
            followerCountTV.setVisibility(shareModel.isAllowShowFansCount() ? View.VISIBLE : View.GONE);
            followingCountTV.setVisibility(shareModel.isAllowShowAttentionCount() ? View.VISIBLE : View.GONE);
            try {
                GlideUtil.requestWithContext(context)
                        .load(shareModel.getAvatar())
                        .apply(avatarOptions)
                        .into(avatarIv);
                // Three thumbnails share 174dp; with density 2, dpToPx gives 348px and integer
                // division gives 116px per side.
                int wh = DisplayUtils.dpToPx(174.0F)/3;
                // The override changes the shared workImageOptions instance, so every thumbnail
                // request below uses the same square size.
                workImageOptions.override(wh, wh);
                ArrayList<String> workImages = shareModel.getWorkImages();
                // At most three images are shown; with two URLs the first two views become visible
                // and the third stays hidden, and entries past the third are ignored.
                if (workImages != null && workImages.size()>0){
                    GlideUtil.requestWithContext(context)
                            .load(workImages.get(0))
                            .apply(workImageOptions)
                            .into(workImage1Iv);
                    // The view's layout params are resized to match the Glide override so each
                    // thumbnail occupies the same square.
                    ViewGroup.LayoutParams layoutParams = workImage1Iv.getLayoutParams();
                    layoutParams.width = wh;
                    layoutParams.height = wh;
                    workImage1Iv.setVisibility(View.VISIBLE);
                    if (workImages.size()>=2){
                        GlideUtil.requestWithContext(context)
                                .load(workImages.get(1))
                                .apply(workImageOptions)
                                .into(workImage2Iv);
                        ViewGroup.LayoutParams layoutParams2 = workImage2Iv.getLayoutParams();
                        layoutParams2.width = wh;
                        layoutParams2.height = wh;
                        workImage2Iv.setVisibility(View.VISIBLE);
                    }
                    if (workImages.size()>=3){
                        GlideUtil.requestWithContext(context)
                                .load(workImages.get(2))
                                .apply(workImageOptions)
                                .into(workImage3Iv);
                        ViewGroup.LayoutParams layoutParams3 = workImage3Iv.getLayoutParams();
                        layoutParams3.width = wh;
                        layoutParams3.height = wh;
                        workImage3Iv.setVisibility(View.VISIBLE);
                    }
                    // The row container is revealed only when at least one image was placed.
                    workContainer.setVisibility(View.VISIBLE);
                }
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
        RelativeLayout container = bindContainer(holder);
        container.addView(shareContainer);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user id is read from the container's tag at tap time and cast to Integer,
                // matching the boxed id set below.
                SocialHelper.openUserCenterDefault(v.getContext(), (Integer) v.getTag());
            }
        });
        // Set after the listener but before any tap can happen, so the click always finds the id.
        container.setTag(shareModel.getUserId());

        bindStatus(holder, onRetry);
    }

    public final void parseShareData(byte[] data) {
        // A new model per call keeps values from an earlier parse from carrying over; on an
        // exception, fields filled before the failure remain.
        shareModel = new UserShareModel();
        try {
            String jsonStr = new String(data, TextCodec.decryptText(""));
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has(TextCodec.decryptText(""))) {
                // The id travels as a string, so it is read with getString and converted with
                // Integer.parseInt.
                shareModel.setUserId(Integer.parseInt(jsonObject.getString(TextCodec.decryptText(""))));
            }
            if (jsonObject.has(TextCodec.decryptText(""))) {
                shareModel.setUserName(jsonObject.getString(TextCodec.decryptText("")));
            }
            if (jsonObject.has(TextCodec.decryptText(""))) {
                shareModel.setAvatar(jsonObject.getString(TextCodec.decryptText("")));
            }
            if (jsonObject.has(TextCodec.decryptText(""))) {
                shareModel.setAllowShowAttentionCount(jsonObject.getBoolean(TextCodec.decryptText("")));
            }
            if (jsonObject.has(TextCodec.decryptText(""))) {
                shareModel.setAllowShowFansCount(jsonObject.getBoolean(TextCodec.decryptText("")));
            }
            if (jsonObject.has(TextCodec.decryptText(""))) {
                shareModel.setAttentionCount(jsonObject.getInt(TextCodec.decryptText("")));
            }
            if (jsonObject.has(TextCodec.decryptText(""))) {
                shareModel.setFansCount(jsonObject.getInt(TextCodec.decryptText("")));
            }
            if (jsonObject.has(TextCodec.decryptText(""))) {
                JSONArray summaryJson = jsonObject.getJSONArray(TextCodec.decryptText(""));
                // An empty array leaves workImages unset rather than setting an empty list,
                // matching the writer, which omits the key when there are no images.
                if (summaryJson.length()>0){
                    ArrayList<String> workImages = new ArrayList<>();
                    for (int i = 0; i < summaryJson.length(); i++) {
                        // Each non-null element is stored as its String.valueOf text.
                        if (summaryJson.get(i) != null)
                            workImages.add(String.valueOf(summaryJson.get(i)));
                    }
                    shareModel.setWorkImages(workImages);
                }

            }

        } catch (IOException | JSONException e) {
            // Only logged; the caller keeps whatever part of the model was filled before the
            // error.
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    }
}
