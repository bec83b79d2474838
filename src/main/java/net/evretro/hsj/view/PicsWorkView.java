/*
 * Lays out one, two or three picture tiles of a work inside a given width and reports the height
 * it picked. setMutilPics stores the pictures, owner, width, flag and listener, and hides the
 * three layout groups. It then calls initData, which picks a layout from showOnlyOnePic and the
 * list size, sizes the chosen tiles and shows their group. initData also sets a name label for
 * pictures owned by other users and passes the height to the SizeChangeListener. The six tile
 * views are kept in a list so that theme changes can be forwarded to each of them.
 */
package net.evretro.hsj.view;

import app.AppState2;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Picture;

import app.text.TextCodec;
import app.theme2.UiModeListener;
import app.util3.DisplayUtils;

public class PicsWorkView extends FrameLayout implements UiModeListener {

    /**
     * Gap in pixels between tiles; it is taken off the width before the width is split into
     * columns or rows.
     */
    private final int SPACE = DisplayUtils.dpToPx(4);
    private final int CORNER_RADIU = DisplayUtils.dpToPx(4);

    private String nickName;

    private int viewWidth;

    /**
     * Pictures of the current bind; initData uses at most the first three.
     */
    private ArrayList<Picture> mutilPics;
    /**
     * When true, only the first picture is drawn even if the list holds more, and the tile is told
     * that more exist.
     */
    private boolean showOnlyOnePic;

    private PicWorkItemView one_item, two_item_left, two_item_right,
            three_item_left, three_item_top, three_item_bottom;
    private View bg_two_pics, bg_more_pics;
    private WaterMarkViewTiny watermarktiny;

    /**
     * Used only to forward UI mode changes to the tiles.
     */
    private ArrayList<PicWorkItemView> itemViews = new ArrayList<>();

    private SizeChangeListener sizeChangeListener;

    /**
     * Receives the height computed by initData, which is 0 when there are no pictures.
     */
    public interface SizeChangeListener{
        void onSizeChanged(int height);
    }

    /**
     * Runs from every constructor and again from onFinishInflate. When the view is inflated from
     * XML, the constructor lookups run before the children exist, so itemViews can hold null
     * entries, which onUiModeChange skips.
     */
    private void initView() {
        one_item = findViewById(R.id.one_item);
        bg_two_pics = findViewById(R.id.bg_two_pics);
        two_item_left = findViewById(R.id.two_item_left);
        two_item_right = findViewById(R.id.two_item_right);
        bg_more_pics = findViewById(R.id.bg_more_pics);
        three_item_left = findViewById(R.id.three_item_left);
        three_item_top = findViewById(R.id.three_item_top);
        three_item_bottom = findViewById(R.id.three_item_bottom);
        watermarktiny = findViewById(R.id.watermarktiny);

        itemViews.add(one_item);
        itemViews.add(two_item_left);
        itemViews.add(two_item_right);
        itemViews.add(three_item_left);
        itemViews.add(three_item_top);
        itemViews.add(three_item_bottom);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public PicsWorkView(Context context) {
        super(context);
        initView();
    }

    public PicsWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PicsWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PicsWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    /**
     * Checks the cases in this order: showOnlyOnePic, exactly one picture, exactly two, then three
     * or more.
     */
    private void initData(BaseUser user) {
        int height = 0;
        if (mutilPics != null && mutilPics.size() > 0) {
            int size = mutilPics.size();

            if(showOnlyOnePic){
                final Picture picture = mutilPics.get(0);
                final int width = viewWidth ;
                // keep the picture's aspect ratio, but never taller than twice the width
                if (picture.getWidth() > 0 && picture.getHeight() > 0) {
                    // Example: a 1080x1920 picture at width 1000 gives 1920/1080*1000, about 1777.
                    // A 1080x3000 picture would give 2777, so it is capped at 2000.
                    height = (int) Math.min(picture.getHeight() * 1.0f / picture.getWidth() * 1.0f * width,2.0f*width);
                } else {
                    // A zero or unknown size falls back to a square tile.
                    height = width;
                }
                ViewGroup.LayoutParams lp = one_item.getLayoutParams();
                lp.width = width;
                lp.height = height;

                one_item.setCorners(CORNER_RADIU, CORNER_RADIU, CORNER_RADIU, CORNER_RADIU);
                // The second argument tells the tile whether more pictures exist beyond the one
                // shown.
                one_item.setData(picture,size > 1, size, width, height);
                one_item.setVisibility(VISIBLE);

            }else if (size == 1) {
                final Picture picture = mutilPics.get(0);
                final int width = viewWidth ;
                if (picture.getWidth() > 0 && picture.getHeight() > 0) {
                    height = (int) Math.min(picture.getHeight() * 1.0f / picture.getWidth() * 1.0f * width,2.0f*width);
                } else {
                    height = width;
                }
                ViewGroup.LayoutParams lp = one_item.getLayoutParams();
                lp.width = width;
                lp.height = height;

                one_item.setCorners(CORNER_RADIU, CORNER_RADIU, CORNER_RADIU, CORNER_RADIU);
                one_item.setData(picture,false, size, width, height);
                one_item.setVisibility(VISIBLE);

            } else if (size == 2) {
                // Two equal squares side by side. With a viewWidth of 1000 and a 12 px gap, each
                // is (1000-12)/2 = 494.
                final int width =  (viewWidth - SPACE) / 2;
                height = width;
                two_item_left.getLayoutParams().height = height;
                two_item_right.getLayoutParams().height = height;

                two_item_left.setCorners(CORNER_RADIU, 0, 0, CORNER_RADIU);
                two_item_left.setData(mutilPics.get(0),false, size, width, height);
                two_item_right.setCorners(0, CORNER_RADIU, CORNER_RADIU, 0);
                two_item_right.setData(mutilPics.get(1),false, size, width, height);
                bg_two_pics.setVisibility(VISIBLE);

            } else {
                // one large picture on the left, two stacked on the right
                height = (viewWidth - SPACE) *2 /3;
                final int width = height/2;
                final int childHeight = (height - SPACE)/2;
                // Only heights are changed; widths are left as the layout defines them.
                three_item_left.getLayoutParams().height = height;
                three_item_top.getLayoutParams().height = childHeight;
                three_item_bottom.getLayoutParams().height = childHeight;

                three_item_left.setCorners(CORNER_RADIU, 0, 0, CORNER_RADIU);
                three_item_left.setData(mutilPics.get(0),false, size, height ,height);
                three_item_top.setCorners(0, CORNER_RADIU, 0, 0);
                three_item_top.setData(mutilPics.get(1),false, size,width, childHeight);
                three_item_bottom.setCorners(0, 0, CORNER_RADIU, 0);
                // Shows an overflow marker when more than three pictures exist; pictures after the
                // third are not drawn.
                three_item_bottom.setData(mutilPics.get(2),size > 3, size, width, childHeight);
                bg_more_pics.setVisibility(VISIBLE);
            }
        }
        // With a null user, nickName is empty, so the label is hidden.
        if (!AppState2.currentUser.isSelf(user) && !TextUtils.isEmpty(nickName)) {
            watermarktiny.setText(TextCodec.decryptText("KA==") + nickName);
            watermarktiny.setVisibility(VISIBLE);
        }else {
            watermarktiny.setVisibility(GONE);
        }
        // Gravity is set on every bind to pin the label to the bottom centre.
        LayoutParams waterMarkLp = (LayoutParams) watermarktiny.getLayoutParams();
        waterMarkLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        watermarktiny.setLayoutParams(waterMarkLp);
        // Also called when there are no pictures, with height 0.
        if (sizeChangeListener != null){
            sizeChangeListener.onSizeChanged(height);
        }
    }


    @Override
    public void onUiModeChange(Resources.Theme newTheme, int uiMode) {
        for (PicWorkItemView itemView :itemViews) {
            if (itemView != null){
                itemView.onUiModeChange(newTheme,uiMode);
            }
        }
    }

    /**
     * A view reused for a different picture count would otherwise keep the previous group visible,
     * so all three groups are hidden before initData shows one.
     */
    public void setMutilPics(ArrayList<Picture> mutilPics, BaseUser user, int viewWidth, boolean showOnlyOnePic,SizeChangeListener sizeChangeListener) {
        this.nickName = (user != null) ? user.getRealName(): "";
        this.mutilPics = mutilPics;
        this.showOnlyOnePic = showOnlyOnePic;
        this.sizeChangeListener = sizeChangeListener;
        // A non-positive width falls back to the screen width less 12 dp per side. Example: at 3
        // px per dp, 1080 - 36*2 = 1008.
        this.viewWidth = viewWidth > 0 ? viewWidth : (AppState2.screenWidth - DisplayUtils.dpToPx(12) * 2);
        one_item.setVisibility(GONE);
        bg_two_pics.setVisibility(GONE);
        bg_more_pics.setVisibility(GONE);
        initData(user);
    }
}
