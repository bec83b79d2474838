/*
 * A hideable panel of four option views that forwards clicks to one registered listener. After
 * inflation the views are looked up by id and this view becomes their click handler, and onClick
 * maps the clicked id to the matching callback. hide and show only switch between GONE and
 * VISIBLE, so a hidden panel takes no layout space.
 */
package net.evretro.hsj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import net.evretro.hsj.R;

public class MorePopView extends LinearLayout implements View.OnClickListener {
    View mCanvasRateTv, mCankaoTv, mSaveDraftTv, mPublishTv;


    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }


    public MorePopView(Context context) {
        super(context);
    }

    public MorePopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MorePopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MorePopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain all four ids; a missing one leaves its field null and
        // the setOnClickListener call below throws.
        mCanvasRateTv = findViewById(R.id.huabubili);
        mCankaoTv = findViewById(R.id.cankaotupian);
        mSaveDraftTv = findViewById(R.id.cuncaogao);
        mPublishTv = findViewById(R.id.fabu);
        mCanvasRateTv.setOnClickListener(this);
        mCankaoTv.setOnClickListener(this);
        mSaveDraftTv.setOnClickListener(this);
        mPublishTv.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are dropped, and ids outside the four cases do nothing.
        if (morePopViewEventListener == null)
            return;
        switch (v.getId()) {
            case R.id.fabu:
                morePopViewEventListener.onPublishClick();
                break;
            case R.id.huabubili:
                morePopViewEventListener.onCanvasRateClick();
                break;
            case R.id.cankaotupian:
                morePopViewEventListener.onReferenceClick();
                break;
            case R.id.cuncaogao:
                morePopViewEventListener.onSaveDraftClick();
                break;
        }
    }

    /**
     * Replaces any previous listener; passing null turns click forwarding off.
     */
    public void setMorePopViewEventListener(MorePopEventListener morePopViewEventListener) {
        this.morePopViewEventListener = morePopViewEventListener;
    }

    MorePopEventListener morePopViewEventListener;

    /**
     * One callback per option view, called from onClick on the UI thread.
     */
    public interface MorePopEventListener {
        void onCanvasRateClick();

        void onReferenceClick();

        void onSaveDraftClick();

        void onPublishClick();
    }
}
