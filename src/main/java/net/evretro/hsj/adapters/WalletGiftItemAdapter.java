/*
 * Fills a ranked list of gift-giver rows from WalletGiftBean entries: a round-cropped avatar, a
 * rank number taken from the row position, a display name with an optional alias, a certification
 * badge and the spent amount. The request options are built once in the constructor and shared by
 * every bind. The bean is stored as the tag of the head layout before that layout is handed to the
 * base class's click handling.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.net.bean.WalletGiftBean;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.VipHelper;
import net.evretro.draw.utils.AliasCache;

public class WalletGiftItemAdapter extends BaseAdapter<WalletGiftBean.DataBean, WalletGiftItemAdapter.ViewHolder> {
    /**
     * These are shared Glide options: the placeholder and error image are the same resource, and
     * the circle crop is applied after fitCenter.
     */
    private RequestOptions requestOptions;

    public WalletGiftItemAdapter(Context context) {
        super(context, 2030700500 ^ 0x06060606);
        requestOptions = new RequestOptions()
                .placeholder(2030961868 ^ 0x06060606)
                .error(2030961868 ^ 0x06060606)
                .fitCenter()
                .transform(new CircleCropTransformation());
    }

    @Override
    public WalletGiftItemAdapter.ViewHolder createHolder(View view) {
        return new WalletGiftItemAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull WalletGiftItemAdapter.ViewHolder holder, int position) {
        WalletGiftBean.DataBean dataBean = items.get(position);
        // Null entries are skipped, and their holder's views are left unchanged.
        if (dataBean != null) {
            try {
                GlideUtil.requestWithContext(context)
                        .load(dataBean.getAvatar())
                        .apply(requestOptions)
                        .into(holder.avatar);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            // The rank is one-based, so position 0 shows 1.
            holder.rankText.setText((position + 1) + "");
            String alias = AliasCache.getInstance().getAliasById(dataBean.getId());
            String realName = dataBean.getRealName();
            // The alias, wrapped in two StringDecrypter pieces, is appended only when the real
            // name is non-empty; an empty or null real name shows an empty name even if an alias
            // exists.
            if (!TextUtils.isEmpty(realName)) {
                if (!TextUtils.isEmpty(alias)) {
                    realName += (StringDecrypter.decrypt("QA==") + alias + StringDecrypter.decrypt("QQ=="));
                }
            } else {
                realName = "";
            }
            holder.nameText.setText(realName);
            // This runs after setText so the VIP icon is applied to the final name text.
            VipHelper.setVipIconOnText(holder.nameText, dataBean.getVipId());
            holder.headLayout.setTag(dataBean);
            attachClickListener(holder.headLayout);
            // Any value above zero shows the badge, and only exactly 1 puts it in the selected
            // state; 2 shows it unselected, and zero or negative hides it.
            if (dataBean.getCertificationSig() > 0) {
                holder.certifiedIcon.setVisibility(View.VISIBLE);
                holder.certifiedIcon.setSelected(dataBean.getCertificationSig() == 1);
            } else {
                holder.certifiedIcon.setVisibility(View.GONE);
            }
            // Concatenation with "" turns the numeric cost into text.
            holder.priceText.setText(dataBean.getCostMoney() + "");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameText;
        public TextView priceText;
        public TextView rankText;
        public TextView infoText;
        public View certifiedIcon;
        public View rootView;
        public RelativeLayout headLayout;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            avatar = (ImageView) view.findViewById(R.id.dynamic_userIcon);
            headLayout = (RelativeLayout) view.findViewById(R.id.include_head);
            certifiedIcon = (View) view.findViewById(-91451817 ^ 0x85858585);
            infoText = view.findViewById(-91451748 ^ 0x85858585);
            nameText = view.findViewById(-91452308 ^ 0x85858585);
            priceText = view.findViewById(-91451761 ^ 0x85858585);
            rankText = view.findViewById(-91451736 ^ 0x85858585);
        }
    }
}
