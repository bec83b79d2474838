/*
 * Overlay that shows either a spinner while loading or a failure message that retries on tap.
 * Child views are bound in onFinishInflate, so both show methods need the view to have been
 * inflated from a layout first.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.R;

public class LoadingView extends RelativeLayout {
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Read when showLoadFail runs, so it must be set before that call to take effect.
     */
    private OnClickListener retryListener;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        progressBar = findViewById(net.evretro.hsj.R.id.progress_bar);
        textView = findViewById(R.id.text);
    }

    public void setRetryListener(OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showLoadFail() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        // The whole overlay becomes the retry target; showLoading removes the listener again, so
        // taps during loading do nothing.
        setOnClickListener(retryListener);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
        setOnClickListener(null);
    }
}
