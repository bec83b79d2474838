/*
 * Empty-state view holding a hint image and hint text, bound from its inflated layout in
 * onFinishInflate. The child views are public fields so callers can change them directly.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;

public class NoDataView extends RelativeLayout {

    public TextView nodata_hint_tv;
    public ImageView nodata_hint_img;


    public NoDataView(Context context) {
        super(context);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both children are bound only after inflation, so they are null when the view is built in
        // code.
        nodata_hint_img = (ImageView) findViewById(R.id.nodata_hint_img);
        nodata_hint_tv = (TextView) findViewById(R.id.nodata_hint_tv);
    }

    public void setHintImage() {

    }

    public void setHintText(String str) {
        // Requires the view to be inflated from a layout with nodata_hint_tv, or the field is null
        // here.
        nodata_hint_tv.setText(str);
    }
}
