/*
 * Pages through the static imageDataList, starting at a position from the launching intent. Above
 * the pager it shows "n/total" when there is more than one image. The static lists are set before
 * launch and cleared when the activity finishes for good.
 */
package net.evretro.hsj.view.commonImagepre;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;

import app.text.StringResources;

import net.evretro.hsj.view.photoview.PhotoTapHandler;

/**
 * 大图预览：ImagePreviewBuilder 交来的图片逐页显示，可缩放，单击关闭，顶部显示页码。
 */
public class ImagePreviewActivity extends BaseActivity {

    public enum IMAGE_PREVIEW_ANIM_TYPE {
        DEFAULT,
        NONE,
        ALPHA,
        SCALE
    }

    public enum ShowType {
        DEFAULT,
        SHOW_TYPE_NORMAL
    }

    /**
     * Set before launch and read in initData.
     */
    public static ArrayList<ViewData> viewDataList;
    public static ArrayList<ImageData> imageDataList;

    public ViewPager viewPager;
    public TextView indicatorText;
    public ImagePreviewAdapter adapter;

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_image_preview);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.image_preview_pager);
        indicatorText = findViewById(R.id.image_preview_indicator);
    }

    @Override
    protected void bindListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null list gives an empty pager, and a position outside the list falls back to the
        // first page.
        ArrayList<ImageData> images = imageDataList == null ? new ArrayList<ImageData>() : imageDataList;
        int position = getIntent().getIntExtra(StringResources.decode(""), 0);
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
        // A tap on any image closes the preview.
        adapter = new ImagePreviewAdapter(images, this, 0, new PhotoTapHandler.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        }, null, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        adapter.setCurrentPosition(position);
        viewPager.setAdapter(adapter);
        // false jumps to the page without a scroll animation; the indicator is then set directly
        // for the start page.
        viewPager.setCurrentItem(position, false);
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // Example: with 5 images, position 2 shows "3/5". With one image or none, the indicator is
        // hidden.
        int count = adapter == null ? 0 : adapter.getCount();
        indicatorText.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        indicatorText.setText((position + 1) + "/" + count);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lists are cleared only when finishing, so an activity recreated after a configuration
        // change still finds them.
        if (isFinishing()) {
            viewDataList = null;
            imageDataList = null;
        }
    }
}
