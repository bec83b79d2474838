/*
 * Binds a list of gift records into comment rows, each showing the send time, a gift line with the
 * gift's picture attached as an inline span and an optional message, plus the sender's avatar,
 * certification badge, nick and VIP icon. Rows read from the shared giftResult, which
 * setGiftResult replaces and addGifts appends to. setContext must be called before rows are
 * created, because inflation, image loading and the avatar click all use that context. Tapping an
 * avatar reads the user back from a keyed tag on the view and opens that user's center.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.GiftItem;
import net.evretro.hsj.model.result.GiftResult;
import net.evretro.hsj.model.result.GiftsTable;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.GlideImageSpan;

public class GiftCommentItemAdapter extends RecyclerView.Adapter<GiftCommentItemAdapter.ViewHolder>
    implements View.OnClickListener {
    /**
     * Null until setContext runs; used for inflation, Glide requests, the image span and opening
     * the user center.
     */
    private Context context;

    /**
     * Starts as an empty result so addGifts works before any setGiftResult call; setGiftResult may
     * replace it with null, which getItemCount reports as zero rows.
     */
    private GiftResult giftResult = new GiftResult();

    // Resource ids are stored encoded; every byte is XOR-ed with the key's low byte.
    private static int decodeResId(int encoded) {
        // Only the key's low byte affects the result, since each part is masked with 0xff when
        // reassembled. For example, encoded 0x00000001 with low byte 0x79 gives bytes 0x78, 0x79,
        // 0x79, 0x79, so 0x79797978; zero bytes do not stay zero.
        int[] parts = new int[4];
        parts[3] = encoded >> 24 & 0xff;
        parts[2] = encoded >> 16 & 0xff;
        parts[1] = encoded >> 8 & 0xff;
        parts[0] = encoded & 0xff;
        for (int index = 0; index < parts.length; index++) {
            parts[index] ^= 0xeaab6079;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Appends to the current result's list, so the result and its list must both be non-null here.
     */
    public void addGifts(List<GiftItem> list) {
        giftResult.getGifts().addAll(list);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry binds nothing at all.
        GiftItem giftItem = giftResult.getGifts().get(position);
        if (null != giftItem) {
            //置入时间
            holder.createTime.setText(giftItem.getCreateTime());

            //设置content
            String giftStr = ResourceHelper.getString(decodeResId(107510759));
            GiftsTable.GiftItem giftTable = Dictionary.INSTANCE.getGiftItemById(giftItem.getGiftId());
            SpannableStringBuilder spannable;
            if (giftTable != null) {
                // The resource string takes one format argument, the gift name from the dictionary
                // entry.
                giftStr = String.format(giftStr, giftTable.getName());
                // The span runs from the first index of the first marker to one past the first
                // index of the second, so the closing marker character is included in the range
                // given to the GlideImageSpan.
                int start = giftStr.indexOf(StringDecoder.decode("Mw=="));
                int end = giftStr.indexOf(StringDecoder.decode("NQ==")) + 1;
                spannable = new SpannableStringBuilder(giftStr);
                spannable.setSpan(
                    new GlideImageSpan(context, giftTable.getPicSmallUrl(), holder.words), start,
                    end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // With no dictionary entry the name is formatted as empty and no image span is
                // attached.
                giftStr = String.format(giftStr, "");
                spannable = new SpannableStringBuilder(giftStr);
            }

            // Null or empty words add nothing; otherwise the message, formatted through a second
            // resource string, goes after the gift text in the same spannable.
            if (!TextUtils.isEmpty(giftItem.getWords())) {
                String giftWord =
                    String.format(ResourceHelper.getString(decodeResId(107510757)),
                        giftItem.getWords());
                spannable.append(giftWord);
            }
            holder.words.setText(spannable);

            //获取到用户信息
            BaseUser user = giftItem.getUser();
            if (null != user) {
                // A GlideException is only logged, so the certification badge, tag and nick below
                // are still bound.
                try {
                    // The same default drawable serves as both placeholder and error image, and
                    // every avatar is cropped to a circle.
                    int defaultAvatar = decodeResId(108100531);
                    RequestOptions requestOptions = new RequestOptions().fitCenter()
                        .placeholder(defaultAvatar)
                        .error(defaultAvatar)
                        .transform(new CircleCropTransformation());
                    GlideUtil.requestWithContext(context)
                        .load(user.getAvatar())
                        .apply(requestOptions)
                        .into(holder.userIcon);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }

                // Any positive value shows the badge; the selected state tells the value 1 apart
                // from other positive values.
                if (user.getCertificationSig() > 0) {
                    holder.certificationIcon.setVisibility(View.VISIBLE);
                    holder.certificationIcon.setSelected(user.getCertificationSig() == 1);
                } else {
                    holder.certificationIcon.setVisibility(View.GONE);
                }

                // Stored under a key rather than as the plain tag; onClick reads it back with the
                // same decoded key.
                holder.userIcon.setTag(decodeResId(108032246), user);
                holder.userIcon.setOnClickListener(this);
                holder.nick.setText(user.getNick());

                VipHelper.setVipIconOnText(holder.nick, user.getVipId());
            } else {
                // Rows are recycled, so this branch undoes everything the user branch sets.
                // Clearing the Glide request before setting the default image keeps a late avatar
                // load from landing on this row.
                holder.userIcon.setOnClickListener(null);
                Glide.with(holder.userIcon).clear(holder.userIcon);
                holder.userIcon.setImageResource(decodeResId(108100531));
                holder.certificationIcon.setVisibility(View.GONE);
                holder.nick.setText("");
                VipHelper.setVipIconOnText(holder.nick, 0);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context)
            .inflate(decodeResId(108361946), parent, false);
        return new ViewHolder(view);
    }

    public void setGiftResult(GiftResult giftResult) {
        this.giftResult = giftResult;
    }

    @Override
    public int getItemCount() {
        // Covers both a null result from setGiftResult and a result whose list is null.
        if (null == giftResult || null == giftResult.getGifts()) {
            return 0;
        }
        return giftResult.getGifts().size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the avatar view is handled; its keyed tag holds the user bound in onBindViewHolder.
        case R.id.dynamic_userIcon:
            BaseUser user = (BaseUser) v.getTag(decodeResId(108032246));
            FansActions.openUserCenter(context, user.getId());
            break;
        default:
            break;
        }
    }

    /**
     * Not static, so the constructor can register the enclosing adapter as the avatar's click
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView userIcon;
        public ImageView certificationIcon;
        public TextView nick;
        public TextView words;
        public TextView createTime;

        public ViewHolder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.dynamic_userIcon);
            certificationIcon = itemView.findViewById(decodeViewId(-1863916483));
            createTime = itemView.findViewById(decodeViewId(-1863916053));
            nick = itemView.findViewById(decodeViewId(-1863916026));
            words = itemView.findViewById(decodeViewId(-1863915970));

            // Set once per holder here; onBindViewHolder sets it again for rows with a user and
            // clears it for rows without one.
            userIcon.setOnClickListener(GiftCommentItemAdapter.this);

        }

        // Resource ids are stored encoded; every byte is XOR-ed with the key's low byte.
        private int decodeViewId(int encoded) {
            // Same byte scheme as decodeResId, with its own key.
            int[] parts = new int[4];
            parts[3] = encoded >> 24 & 0xff;
            parts[2] = encoded >> 16 & 0xff;
            parts[1] = encoded >> 8 & 0xff;
            parts[0] = encoded & 0xff;
            for (int index = 0; index < parts.length; index++) {
                parts[index] ^= 0x601abeef;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }
    }
}
