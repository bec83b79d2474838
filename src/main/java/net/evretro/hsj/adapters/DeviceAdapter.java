/*
 * Lists DevicesBean.DataBean entries, showing each device's name and creation time. The row whose
 * device id equals AppState2.extraInfo gets a suffix on its name and has no delete button; every
 * other row shows one. The delete button is tagged with its item and wired through
 * BaseAdapter.attachClickListener.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;
import app.AppState2;
import net.evretro.hsj.net.bean.DevicesBean;
import net.evretro.hsj.theme.DrawableFactory;

public class DeviceAdapter extends BaseAdapter<DevicesBean.DataBean, DeviceAdapter.ViewHolder>{
    public DeviceAdapter(Context context) {
        // The row layout id, unmasked, is handed to BaseAdapter, which inflates rows and calls
        // createHolder.
        super(context, unmaskInt(1895960479));
    }

    @Override
    public ViewHolder createHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DevicesBean.DataBean item = items.get(position);
        holder.createTimeView.setText(item.getCreateTime());
        // Visibility is set in both branches because recycled holders keep the state from their
        // previous row.
        if(AppState2.extraInfo.equals(item.getDeviceId())){
            holder.deviceName.setText(item.getDevice() + net.evretro.hsj.StringDecrypter.decrypt(""));
            holder.deleteButton.setVisibility(View.GONE);
        }else {
            holder.deviceName.setText(item.getDevice());
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        // The tag is the item itself, not its position, so the click handler gets the device entry
        // directly.
        holder.deleteButton.setTag(items.get(position));
        attachClickListener(holder.deleteButton);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        TextView deviceName,createTimeView;
        Button deleteButton;

        public ViewHolder(View root){
            super(root);
            rootView = root;
            deviceName = root.findViewById(unmaskInt(-1312307735));
            createTimeView = root.findViewById(unmaskInt(-1312307792));
            deleteButton = root.findViewById(R.id.btn_del);

            // The background is built once per holder from the holder's context.
            deleteButton.setBackgroundDrawable(DrawableFactory.createDefaultButtonDrawable(context));
        }

        // 逐字节异或还原资源 id
        private static int unmaskInt(int input){int result=0;for(int shift=0;shift<32;shift+=8){result|=(((input>>shift)^0xC1EADBCE)&0xFF)<<shift;}return result; }
    }
    // 逐字节异或还原资源 id
    private static int unmaskInt(int input){int result=0;for(int shift=0;shift<32;shift+=8){result|=(((input>>shift)^0x138CEE0E)&0xFF)<<shift;}return result; }
}
