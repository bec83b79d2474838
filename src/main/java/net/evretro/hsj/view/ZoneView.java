/*
 * Shows a zone as one line of text in a LinearLayout that inflates its own layout. initView builds
 * a default ZoneBean and sends it through setZone. setZone replaces the held bean and rewrites the
 * label from the bean's name and code joined with fixed strings. getZone and getZoneCode read the
 * held bean.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.evretro.hsj.R;
import net.evretro.hsj.model.ZoneBean;

/**
 * 地区
 */
public class ZoneView extends LinearLayout {

    private TextView tvZone;

    private ZoneBean mZone;

    public static final String ZONE_CODE = net.evretro.hsj.StringDecrypter.decrypt("");

    /**
     * Only the constructors that take attributes call initView, so this one leaves tvZone and
     * mZone unset.
     */
    public ZoneView(Context context) {
        super(context);
    }

    public ZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ZoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.layout_zone_view, this, true);

        tvZone = (TextView) findViewById(R.id.tv_zone);
        mZone = new ZoneBean();
        mZone.setCode(net.evretro.hsj.StringDecrypter.decrypt(""));
        mZone.setName(net.evretro.hsj.StringDecrypter.decrypt(""));
        mZone.setSubName(net.evretro.hsj.StringDecrypter.decrypt(""));
        mZone.setGroup(net.evretro.hsj.StringDecrypter.decrypt(""));
        // Going through setZone makes the default zone's text appear at once.
        setZone(mZone);
    }

    public ZoneBean getZone() {
        return mZone;
    }

    public String getZoneCode() {
        return mZone.getCode();
    }

    public void setZone(ZoneBean zone) {
        // Keeps the given object itself, so getZone returns that same instance; a null zone throws
        // when its name is read.
        mZone = zone;
        tvZone.setText(mZone.getName() +  net.evretro.hsj.StringDecrypter.decrypt("") + mZone.getCode() +  net.evretro.hsj.StringDecrypter.decrypt(""));

    }
}
