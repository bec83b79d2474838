/*
 * Builds a full-screen maintenance screen in code: a colored background, a centered image, and a
 * 16sp description text placed below the image. setData stores the description and shows it in the
 * text view. dispatchTouchEvent swallows every touch, so the screen's children never react to
 * input.
 */
package net.evretro.hsj.view;

import app.util3.DisplayUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.evretro.hsj.R;

public class ServerMaintainView extends RelativeLayout {
    private TextView mDesTextView;
    private String mWords;

    public ServerMaintainView(Context context) {
        super(context);
        initView(context);
    }

    public ServerMaintainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(context.getResources().getColor(R.color.new_PrimaryF4));
        LayoutParams clp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Sets match-parent params here; a parent that adds this view with its own params replaces
        // them.
        setLayoutParams(clp);

        ImageView imageView = new ImageView(context);
        // The image needs an id so the text's BELOW rule can refer to it.
        imageView.setId(R.id.imageView);
        imageView.setImageResource(R.drawable.server_maintenance);
        LayoutParams imageViewLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        imageViewLayoutParams.addRule(CENTER_IN_PARENT);
        imageView.setLayoutParams(imageViewLayoutParams);

        addView(imageView);

        mDesTextView = new TextView(context);
        LayoutParams dp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        dp.addRule(RelativeLayout.BELOW, imageView.getId());
        dp.addRule(CENTER_IN_PARENT);
        dp.topMargin = DisplayUtils.dpToPx(10);
        mDesTextView.setLayoutParams(dp);
        mDesTextView.setTextSize(16);

        addView(mDesTextView);

        // mWords is still null at this point, so the text starts empty until setData is called.
        setText();
    }

    public void setData(String des) {
        this.mWords = des;
        setText();
    }

    private void setText() {
        if (mDesTextView != null) {
            mDesTextView.setText(mWords);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns true without calling super, so every touch event is reported as handled and none
        // is passed on to the children.
        return true;
    }
}
