/*
 * Shows a dismissable risk warning banner, inflated from a layout into this frame and styled
 * through the RFrameLayout helper. initView passes the theme foreground color and an 8dp value to
 * the helper and wires the close icon to hide the whole view. setDisplayType then switches between
 * these defaults and a work-detail variant, and setRiskText fills in the message.
 */
package net.evretro.hsj.view;

import density.DensityUtil;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ruffian.library.widget.RFrameLayout;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.R;
import net.evretro.hsj.theme.ThemeUtils;

public class RiskWarn extends RFrameLayout {
    private TextView tvTip;
    private ImageView ivClose;

    public static final int TYPE_IM = 100;
    public static final int TYPE_WORK_DETAIL = 101;

    public RiskWarn(Context context) {
        super(context);
        init();
    }

    public RiskWarn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RiskWarn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.liukong_layout_risk_warn, this);
        TypedValue typedValue = ThemeUtils.resolveThemeAttr(getContext(), R.attr.app_wz_color_fg);
        int bgColor = typedValue.data;
        getHelper().OooOOO0(bgColor);
        getHelper().OooOo0o(DensityUtil.dpToPx(8.0f));
        tvTip = findViewById(R.id.tv_tip);
        ivClose = findViewById(R.id.iv_close);
        // Closing only sets GONE; the view stays in the hierarchy and shows again if made visible.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Any type other than the two constants changes nothing.
     */
    public void setDisplayType(int type) {
        // Passes the same helper values as initView, which restores the defaults after a
        // work-detail switch. It leaves the close icon's visibility unchanged.
        if (type == TYPE_IM) {
            getHelper().OooOo0o(DensityUtil.dpToPx(8.0f));
            TypedValue typedValue = ThemeUtils.resolveThemeAttr(getContext(), R.attr.app_wz_color_fg);
            int bgColor = typedValue.data;
            getHelper().OooOOO0(bgColor);
        } else if (type == TYPE_WORK_DETAIL) {
            ivClose.setVisibility(VISIBLE);
            // With p = 5dp, the tip margins become 15dp left, 10dp top and bottom, and 40dp right.
            int p = DensityUtil.dpToPx(5f);
            getHelper().OooOo0o(0);
            getHelper().OooOOO0(Color.parseColor(StringDecoder.decode("")));
            LayoutParams lp = (LayoutParams) tvTip.getLayoutParams();
            lp.setMargins(p * 3, p * 2, DensityUtil.dpToPx(40f), p * 2);
        }
    }

    public void setRiskText(String content) {
        tvTip.setText(content);
    }
}
