/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* ClassicsFooter: a kernel footer that tells, in one line of text, whether it loads, can load or has no more. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smartrefresh.layout.OooO0OO.OooOOO0;

public class ClassicsFooter extends SimpleComponent implements OooOOO0 {
    private final TextView title;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The footer is only this centred line of text, 50 dp high; the library's ClassicsFooter
        // also shows an arrow and a progress image beside its text.
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText("Pull up to load more");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, SmartUtil.dp2px(50));
        addView(title, params);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        title.setText(noMoreData ? "No more data" : "Pull up to load more");
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            return;
        }
        if (newState == RefreshState.Loading || newState == RefreshState.LoadReleased) {
            title.setText("Loading...");
        } else if (newState == RefreshState.ReleaseToLoad) {
            title.setText("Release to load more");
        } else if (newState == RefreshState.None || newState == RefreshState.PullUpToLoad) {
            title.setText("Pull up to load more");
        }
    }
}
