/*
 * Shows a button that opens the friend picker for a mention. onFinishInflate finds the button and
 * makes this layout its click handler. A click first notifies the optional PublishAtListener, then
 * starts AtFriendActivity in the AT showing mode. Only inflation wires the button, so the layout
 * must come from XML with a publish_at_btn child.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.AtFriendActivity;
import net.evretro.hsj.fragments.FansFragment;

public class PublishAtLayout extends RelativeLayout implements View.OnClickListener {

    public View publish_at_btn;

    public interface PublishAtListener{
        void onAtClicked();
    }

    /**
     * Optional; if it is null, the picker still opens.
     */
    public PublishAtListener publishAtLayoutListener;


    public void setPublishAtLayoutListener(PublishAtListener publishAtLayoutListener) {
        this.publishAtLayoutListener = publishAtLayoutListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // None of the constructors touch the button; it exists only after inflation finishes.
        publish_at_btn = findViewById(R.id.publish_at_btn);
        publish_at_btn.setOnClickListener(this);
    }

    public PublishAtLayout(Context context) {
        super(context);
    }

    public PublishAtLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishAtLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PublishAtLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.publish_at_btn:
                if (publishAtLayoutListener != null){
                    publishAtLayoutListener.onAtClicked();
                }
                // Starts whether or not a listener is set, so the listener can react to the click
                // but cannot stop the picker from opening.
                AtFriendActivity.startDefault(getContext(), FansFragment.SHOWING_TYPE.AT);

                break;
        }
    }
}
