/*
 * Builds a stack of tip rows from a list of TipsModel entries, with blank spacer views of height
 * topSpace between rows. setDatas clears and rebuilds every child, and createView inflates each
 * row, gives it a rounded background from corner and the model color, and tags it with a formatted
 * detail string. Rows with details become clickable, handled by the stored listener or otherwise
 * by this view's own onClick, which opens the tag in WebViewActivity. corner, topSpace,
 * showFirstSpaceView and the click listener are read only while rows are built, so set them before
 * setDatas.
 */
package net.evretro.hsj.view;

import density.DensityUtil;

import net.evretro.draw.utils.ResourceHelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.common.Constants;
import net.evretro.hsj.model.TipsModel;
import net.evretro.hsj.theme.DrawableFactory;

public class RiskTipsView extends LinearLayout implements View.OnClickListener {

    private ArrayList<TipsModel> datas;
    /**
     * Gap between rows, used as the height of each spacer view.
     */
    private int topSpace = DensityUtil.dpToPx(4.0f);
    private int corner = DensityUtil.dpToPx(5.33f);
    private View.OnClickListener clickListener;
    private boolean showFirstSpaceView = true;

    public RiskTipsView(Context context) {
        super(context);
        init();
    }

    public RiskTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RiskTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RiskTipsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public RiskTipsView setOri(int orientation) {
        setOrientation(orientation);
        return this;
    }

    public RiskTipsView setCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public RiskTipsView setTopSpace(int topSpace) {
        this.topSpace = topSpace;
        return this;
    }

    /**
     * Controls only the spacer above the first row; every later row always gets one.
     */
    public RiskTipsView setShowFirstSpaceView(boolean showPTopSpaceView) {
        this.showFirstSpaceView = showPTopSpaceView;
        return this;
    }

    private void addSpaceView() {
        View spaceView = new View(getContext());
        spaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topSpace));
        addView(spaceView);
    }

    /**
     * Stores the listener instead of registering it on this layout, so taps on the layout itself
     * do nothing. createView attaches it to each detail row, so it must be set before setDatas to
     * take effect.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void clear() {
        removeAllViews();
    }

    public void setDatas(ArrayList<TipsModel> datas, int pageType) {
        setDatas(datas, String.valueOf(pageType));
    }

    /**
     * Example with three models and showFirstSpaceView false: the children become row, spacer,
     * row, spacer, row. With it true, a leading spacer makes six children. A null or empty list
     * leaves the view cleared.
     */
    public void setDatas(ArrayList<TipsModel> datas, String pageType) {
        clear();
        this.datas = datas;
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (i == 0) {
                    if (showFirstSpaceView) {
                        addSpaceView();
                    }
                } else {
                    addSpaceView();
                }
                addView(createView(datas.get(i), pageType));
            }
        }
    }

    private View createView(TipsModel model, String pageType) {
        // Inflating with a null parent drops the root layout params from the XML, so addView gives
        // the row this layout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_risk_tips_view, null, false);
        View container = view.findViewById(R.id.container);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        ImageView ivRight = view.findViewById(R.id.iv_right);
        tvTip.setText(model.getDescription());
        if (model.isHasDetail()) {
            ivRight.setVisibility(View.VISIBLE);
            // Rows without details get no listener, so tapping them does nothing.
            container.setOnClickListener(clickListener == null ? this : clickListener);
        } else {
            ivRight.setVisibility(View.GONE);
        }
        // Color.parseColor throws IllegalArgumentException when the color string cannot be parsed.
        int bgColor = Color.parseColor(!TextUtils.isEmpty(model.getColor()) ? model.getColor() : StringDecoder.decode(""));
        container.setBackground(DrawableFactory.createSolidRoundDrawable(corner, bgColor));
        // This tag is what onClick later opens as the page address. It is built from the page
        // type, a decoded string and the model type.
        String tag = String.format(Constants.RISK_TIPS_DETAIL_FORMAT, pageType, StringDecoder.decode(""), model.getType());
        container.setTag(tag);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only detail rows' containers carry this listener. The row's tag string is opened as the
        // page address, with a title taken from a string resource.
        if (v.getId() == R.id.container) {
            if (v.getTag() == null || !(v.getTag() instanceof String)) {
                return;
            }
            String url = (String) v.getTag();
            // 0x7f1105b0 is a string resource id
            WebViewActivity.launchWithOptions(getContext(), ResourceHelper.getString(0x7f1105b0), url, true);
        }
    }
}
