/*
 * Shows one image slot that switches between an "add" placeholder state and a picture state. Each
 * constructor routes through init, which inflates the slot layout and caches its child views.
 * setImageURI then flips their visibility, records the path that getImgPath and hasImg report, and
 * loads the picture through showImg.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.evretro.hsj.R;
import net.evretro.draw.utils.GlideUtil;

import app.RoundedCornersTransformation;
import app.util3.DisplayUtils;

public class AddImageView extends FrameLayout {

    private Context mContext;

    private ImageView iv_pic;

    private TextView tv_has_selected;

    private View bg_add;

    /**
     * True only after setImageURI got a non-empty string; the container reads it to count filled
     * slots and to decide whether an empty slot is still needed.
     */
    private boolean mHasImg = false;

    /**
     * Null whenever mHasImg is false; otherwise the exact string passed to setImageURI.
     */
    private String mPath;


    public AddImageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // Inflating with attachToRoot true makes the layout this frame's child, so the
        // findViewById calls below can find its views.
        LayoutInflater.from(context).inflate(2131493341, this, true);

        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        bg_add = (View) findViewById(R.id.bg_add);
        tv_has_selected = (TextView) findViewById(R.id.tv_has_selected);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
    }

    private ImageView iv_clear;

    private void showImg(ImageView view, String url){
        // Both caches are skipped, so every call fetches the source again rather than reusing an
        // earlier bitmap for the same url.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        options = options.transform(new RoundedCornersTransformation(DisplayUtils.dpToPx(4.0F)));
        options = options.centerCrop();

        try {
            GlideUtil.requestWithContext(getContext()).load(url).apply(options).into(view);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    public String getImgPath(){
        return mPath;
    }

    public boolean hasImg(){
        return mHasImg;
    }

    public void setHaSelected(String text){
        tv_has_selected.setText(text);
    }

    public AddImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setImageURI(@Nullable String uriString){
        // TextUtils.isEmpty is true for both null and an empty string, so either one resets the
        // slot to the add state with no path.
        if(TextUtils.isEmpty(uriString)){
            mHasImg = false;
            mPath = null;
            bg_add.setVisibility(VISIBLE);
            iv_pic.setVisibility(GONE);
            iv_clear.setVisibility(GONE);
        }else{
            mHasImg = true;
            mPath = uriString;
            showImg(iv_pic, uriString);

            bg_add.setVisibility(GONE);
            iv_pic.setVisibility(VISIBLE);
            iv_clear.setVisibility(VISIBLE);
        }
    }
}
