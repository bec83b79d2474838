/*
 * Panel around a CurvesView that adds a channel chooser, undo and reset buttons, and a delete
 * popup for control points. onFinishInflate finds the children, then attaches listeners. Curve
 * edits arrive through the CurvesView callback; the newest values are stored and passed to the
 * CurveChangeListener if one is set. The channel popup marks the current channel, switches
 * CurvesView to the one tapped, updates the label and closes. Moving a control point opens a popup
 * above that point whose delete button removes the current control point.
 */
package net.evretro.hsj.paint.views;

import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.RTextView;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.paint.CurvesView;
import net.evretro.paintlib.filter.curves.CurvesChannel;
import net.evretro.paintlib.model.curves.ChannelData;

/**
 * Its own onClick handles the channel, undo and reset taps through one switch on view id.
 */
public class CurvesSettingView extends RelativeLayout implements View.OnClickListener {

    public CurvesSettingView(Context context) {
        super(context);
    }

    public CurvesSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurvesSettingView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public CurvesSettingView(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private CurvesView curvesView;
    private RRelativeLayout channelView;

    private RTextView tv_rollback;
    private RTextView tv_reset;

    /**
     * Optional; when null, curve changes are only kept in allRgbs.
     */
    private CurveChangeListener changedListener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView must run first, since bindListener uses the fields it sets.
        initView();
        bindListener();
    }

    private void bindListener() {
        channelView.setOnClickListener(this);
        tv_rollback.setOnClickListener(this);
        tv_reset.setOnClickListener(this);

        curvesView.setCurvesChangedListener(new CurvesView.CurvesChangedListener() {

            @Override
            public void onPressStart() {
            }

            @Override
            public void onCurveChanged(float[][] newValues) {
                // Each change replaces the stored values before they are forwarded.
                allRgbs = newValues;

                if (changedListener != null) {
                    changedListener.onCurvesChanged(allRgbs);
                }
            }

            @Override
            public void onControlPointMoved(ChannelData curChanneldata, float x, float y) {
                // A new popup view is inflated on every control-point move.
                LinearLayout popView = (LinearLayout) LayoutInflater
                        .from(getContext()).inflate(R.layout.right_del_view,
                                null);
                TextView tv_del = (RTextView) popView.findViewById(R.id.tv_del);
                // Specs of 0 mean UNSPECIFIED, giving the popup's natural size before it is shown,
                // which the offsets below need.
                popView.measure(0, 0);
                int measuredWidth = popView.getMeasuredWidth();
                int measuredHeight = popView.getMeasuredHeight();

                // The anchor view is moved to the control point's x and y so the popup is placed
                // from that point.
                View view = findViewById(R.id.view);
                view.setX(x);
                view.setY(y);

                CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(getContext());
                builder.setContentView(popView);
                builder.setDimBackground(false);
                builder.setDimAmount(1.0f);
                builder.setFocusable3(true);
                builder.setOutsideTouchable(true);
                builder.setTouchable(true);
                final CustomPopupWindow popup = builder.create();
                popup.getPopupWindow().setAnimationStyle(R.style.PopTopInAndOut);
                // The x offset of half the width centres the popup on the anchor; the y offset of
                // its height plus o00oO0o.OooO0O0(10.0F) lifts it above. For a 120 by 60 popup, x
                // is -60 and y is -60 minus that value.
                popup.showAsDropDown(view, -measuredWidth / 2, -measuredHeight - o00oO0o.OooO0O0(10.0F));
                // Closes the popup first, then removes the current control point through delCtrPt.
                tv_del.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popup.dismissPopup();
                        delCtrPt();

                    }
                });

            }
        });
    }

    /**
     * Null until the first curve change arrives.
     */
    private float[][] allRgbs = null;

    public interface CurveChangeListener {
        public abstract void onCurvesChanged(float[][] newTmps);
    }

    public void setChangedListener(CurveChangeListener changedListener) {
        this.changedListener = changedListener;
    }

    private TextView tv_channel;

    /**
     * Every id must exist in the inflated layout, or the later setOnClickListener calls fail on a
     * null view.
     */
    private void initView() {
        curvesView = (CurvesView) findViewById(R.id.curvesView);
        channelView = (RRelativeLayout) findViewById(R.id.channelView);
        tv_channel = (TextView) findViewById(R.id.tv_channel);
        tv_rollback = (RTextView) findViewById(R.id.tv_rollback);
        tv_reset = (RTextView) findViewById(R.id.tv_reset);
        setViewBg();
    }

    private void setViewBg() {

    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch and does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.channelView:
                showChannels(v);
                break;
            case R.id.tv_rollback:
                curvesView.undo();
                break;
            case R.id.tv_reset:
                curvesView.reset();
                break;
        }
    }

    /**
     * Builds a new popup each time, reading the current channel when it opens.
     */
    private void showChannels(View v) {
        CurvesChannel curChannel = curvesView.getChannel();
        final View mPopContent = LayoutInflater
                .from(getContext()).inflate(R.layout.channels_curve, null);

        View red = mPopContent.findViewById(R.id.red);
        View green = mPopContent.findViewById(R.id.green);
        View blue = mPopContent.findViewById(R.id.blue);
        View rgb = mPopContent.findViewById(R.id.rgb);
        ImageView iv_rgb = (ImageView) mPopContent.findViewById(R.id.iv_rgb);
        ImageView iv_red = (ImageView) mPopContent
                .findViewById(R.id.iv_red);
        ImageView iv_green = (ImageView) mPopContent
                .findViewById(R.id.iv_green);
        ImageView iv_blue = (ImageView) mPopContent
                .findViewById(R.id.iv_blue);

        // Exactly one mark shows when getChannel returns one of the four channels; if it returns
        // anything else, none shows.
        iv_rgb.setVisibility(curChannel == CurvesChannel.RgbChannel ? VISIBLE : GONE);
        iv_red.setVisibility(curChannel == CurvesChannel.RedChannel ? VISIBLE : GONE);
        iv_green.setVisibility(curChannel == CurvesChannel.GreenChannel ? VISIBLE : GONE);
        iv_blue.setVisibility(curChannel == CurvesChannel.BlueChannel ? VISIBLE : GONE);

        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(getContext());
        builder.setContentView(mPopContent);
        builder.setDimBackground(false);
        builder.setDimAmount(1.0f);
        builder.setFocusable3(true);
        builder.setOutsideTouchable(true);
        builder.setTouchable(true);
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        final CustomPopupWindow popup = builder.create();
        // Negative offsets move the popup left of and above its drop-down spot below the channel
        // button.
        popup.showAsDropDown(v, -o00oO0o.OooO0O0(15.0F),
                -o00oO0o.OooO0O0(170.0F));


        final OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Channel is read again at tap time rather than reusing the value from when the
                // popup opened.
                CurvesChannel curChannel = curvesView.getChannel();
                switch (v.getId()) {
                    case R.id.red:
                        // setChannel is skipped when the channel is already selected, but the
                        // label is still set.
                        if (curChannel != CurvesChannel.RedChannel) {
                            curvesView.setChannel(CurvesChannel.RedChannel);
                        }
                        tv_channel.setText(StringDecrypter.decrypt("j8/D"));
                        break;
                    case R.id.green:
                        if (curChannel != CurvesChannel.GreenChannel) {
                            curvesView.setChannel(CurvesChannel.GreenChannel);
                        }
                        tv_channel.setText(StringDecrypter.decrypt("j87e"));

                        break;
                    case R.id.blue:
                        if (curChannel != CurvesChannel.BlueChannel) {
                            curvesView.setChannel(CurvesChannel.BlueChannel);
                        }

                        tv_channel.setText(StringDecrypter.decrypt("gOb8"));
                        break;
                    case R.id.rgb:
                        if (curChannel != CurvesChannel.RgbChannel) {
                            curvesView.setChannel(CurvesChannel.RgbChannel);
                        }

                        tv_channel.setText(StringDecrypter.decrypt("OjIj"));
                        break;
                }
                // Closes after every tap, including taps that kept the same channel.
                popup.dismissPopup();
            }
        };
        red.setOnClickListener(clickListener);
        green.setOnClickListener(clickListener);
        blue.setOnClickListener(clickListener);
        rgb.setOnClickListener(clickListener);
    }

    /**
     * Also called from the delete popup in onControlPointMoved.
     */
    public void delCtrPt() {
        curvesView.removeCurrentCtrlPt();
    }

    /**
     * Passes cleanup on to the CurvesView.
     */
    public void dispose() {
        curvesView.dispose();
    }
}
