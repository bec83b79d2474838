/*
 * Binds membership package items into rows whose price display depends on currencyType. A value of
 * 0 shows the coin price with a coin icon; any other value shows the price divided by 10 with a
 * discount label. When the current price is below the original, the original is shown struck
 * through. Items, the click listener and row inflation come from BaseAdapter. setCurrencyType and
 * clearSelection only change state, so the caller must refresh the list to see their effect.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.result.MemberPkgResult;

public class VIPTypeAdapter extends BaseAdapter<MemberPkgResult.MemberPkgItem, VIPTypeAdapter.ViewHolder> {

    /**
     * 0 selects coin prices; every other value uses the divided-by-10 display.
     */
    private int currencyType = 0;

    /**
     * The decoded layout id is passed to BaseAdapter, which inflates rows and hands them to
     * createHolder.
     */
    public VIPTypeAdapter(Context context) {
        super(context, decodeLayoutId(-1746605767));
    }

    //解码布局ID
    private static int decodeLayoutId(int value) {
        // Splits value into four bytes, XORs each with the constant and reassembles them. Only the
        // constant's low byte matters once each byte is masked to 8 bits.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xf297b2e8;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MemberPkgResult.MemberPkgItem item = items.get(position);

        //套餐选择条
        holder.container.setSelected(item.isSelected());

        //名称
        holder.titleText.setText(item.getMenuContent());

        holder.monthsText.setText(item.getHowManyMonth() + StringDecrypter.decrypt(""));

        // This is integer division: a coin price of 305 shows as 30 when currencyType is not 0,
        // and as 305 when it is 0.
        holder.priceText.setText(currencyType == 0 ? String.valueOf(item.getWorldCoinPrice()) : String.valueOf(item.getWorldCoinPrice() / 10));

        // The click listener from BaseAdapter gets the item from the tag on badgeView.
        holder.badgeView.setTag(item);
        holder.badgeView.setOnClickListener(itemClickListener);

        holder.discountText.setVisibility(currencyType == 0 ? View.GONE : View.VISIBLE);
        holder.coinIcon.setVisibility(currencyType == 0 ? View.VISIBLE : View.GONE);

        // If the current price is equal to or higher than the original, the original price is
        // hidden.
        if (item.getWorldCoinPrice() < item.getOrgWorldCoinPrice()) {
            //原价显示，设置中间划线
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaced all paint flags with strike-through, so anti-aliasing has to be
            // set again here.
            holder.originalPriceText.getPaint().setAntiAlias(true);
            holder.originalLabel.setVisibility(View.VISIBLE);
            holder.originalPriceText.setVisibility(View.VISIBLE);

            String textVip = item.getOrgWorldCoinPrice() + StringDecrypter.decrypt("");
            // With currencyType 0 the original reads as the value followed by a suffix. Otherwise
            // it is a prefix followed by the value divided by 10, so 500 shows the prefix plus 50.
            String text = currencyType == 0 ? textVip : StringDecrypter.decrypt("") + (item.getOrgWorldCoinPrice() / 10);

            holder.originalPriceText.setText(text);

        } else {
            // The label is removed, but the price is only INVISIBLE, so it keeps its space in the
            // layout.
            holder.originalLabel.setVisibility(View.GONE);
            holder.originalPriceText.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public ViewHolder createHolder(View itemView) {
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView monthsText;
        //价格
        public TextView priceText;
        //原价
        public TextView originalPriceText;

        public TextView discountText;
        public TextView coinIcon;
        public TextView originalLabel;

        public View container;
        public View badgeView;

        public ViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            originalLabel = (TextView) itemView.findViewById(decodeItemViewId(-1946288268));
            titleText = (TextView) itemView.findViewById(decodeItemViewId(-1946288286));
            monthsText = (TextView) itemView.findViewById(decodeItemViewId(-1946288287));
            priceText = (TextView) itemView.findViewById(decodeItemViewId(-1946288201));
            originalPriceText = (TextView) itemView.findViewById(decodeItemViewId(-1946288191));
            discountText = (TextView) itemView.findViewById(decodeItemViewId(-1946288216));
            coinIcon = (TextView) itemView.findViewById(decodeItemViewId(-1946288251));

            badgeView = itemView.findViewById(decodeItemViewId(-1946288945));
        }

        //解码控件ID
        private static int decodeItemViewId(int value) {
            // Same byte-wise XOR scheme as decodeLayoutId, with a different constant.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x79a788f4;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }

    /**
     * Marks every item unselected without notifying; call notifyDataSetChanged afterwards to
     * redraw.
     */
    public void clearSelection() {
        for (MemberPkgResult.MemberPkgItem item : items) {
            item.setSelected(false);
        }
    }

    public void setCurrencyType(int currencyType) {
        // Takes effect only at the next bind, so refresh the list after changing it.
        this.currencyType = currencyType;
    }
}
