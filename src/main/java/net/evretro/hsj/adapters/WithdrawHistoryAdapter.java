/*
 * Binds withdrawal history rows: the amount and an extra line depend on the destination type, the
 * creation time is formatted by DateUtils, and the status code picks a status text. Unlike the
 * other adapters, it takes no Context.
 */
package net.evretro.hsj.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.net.bean.WithdrawHistoryBean;
import app.util3.DateUtils;

public class WithdrawHistoryAdapter extends BaseAdapter<WithdrawHistoryBean.DataBean, WithdrawHistoryAdapter.ViewHolder> {

    public WithdrawHistoryAdapter() {
        super(-1279210209 ^ 0xcccccccc);
    }

    @Override
    public ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WithdrawHistoryBean.DataBean bean = items.get(position);
        // Only toType 1, 2 and 3 are handled; any other value sets neither the amount nor the
        // extra text in this bind.
        if(bean.getToType() == 1) {
            holder.amountText.setText(StringDecrypter.decrypt("") + bean.getAmount() + StringDecrypter.decrypt(""));
            holder.extraText.setText(StringDecrypter.decrypt(""));
        } else if(bean.getToType() == 2) {
            // Type 2 casts the amount to int, which drops any fraction toward zero, so a
            // fractional amount of 12.9 shows as 12.
            holder.amountText.setText(StringDecrypter.decrypt("") + (int)bean.getAmount() + StringDecrypter.decrypt(""));
            holder.extraText.setText(StringDecrypter.decrypt(""));
        } else if(bean.getToType() == 3) {
            holder.amountText.setText(StringDecrypter.decrypt("") + bean.getAmount() +  StringDecrypter.decrypt(""));
            holder.extraText.setText(StringDecrypter.decrypt(""));
        }

        holder.timeText.setText(DateUtils.parseDate(bean.getCreateTime()));

        // It starts empty so a status other than 1, 2 or 3 clears the field instead of keeping
        // earlier text.
        String statusText = "";
        if(bean.getStatus() == 1) {
            statusText = StringDecrypter.decrypt("");
        } else if(bean.getStatus() == 2) {
            statusText = StringDecrypter.decrypt("");
        } else if(bean.getStatus() == 3) {
            statusText = StringDecrypter.decrypt("");
        }
        holder.statusText.setText(statusText);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView amountText;
        private TextView extraText;
        private TextView timeText;
        private TextView statusText;

        public ViewHolder(View view) {
            super(view);
            amountText = view.findViewById(1529687536 ^ 0x24242424);
            extraText = view.findViewById(1529687539 ^ 0x24242424);
            timeText = view.findViewById(1529687584 ^ 0x24242424);
            statusText = view.findViewById(1529687514 ^ 0x24242424);
        }
    }
}
