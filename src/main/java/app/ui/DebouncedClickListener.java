/*
 * Ignores clicks that come within 400 ms of the last accepted one and passes the rest to
 * onDebouncedClick.
 */
package app.ui;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = calendar.getTimeInMillis();
        long timeDiff = currentTimeMillis - lastClickTime;
        // A rejected tap leaves lastClickTime alone, so taps at 300 ms and 450 ms: only the second
        // passes.
        if(timeDiff > 400) {
            lastClickTime = currentTimeMillis;
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
