/*
 * Shows a base image with a watermark over it, lets the user drag, scale and rotate the watermark,
 * and then returns the resulting placement. The caller starts it through launch, which packs into
 * the intent both image paths and types, the base image size, the watermark angle and the current
 * WaterMarkParams. initView reads those extras and fits the preview to the container. Touch events
 * on the container go to a TouchWrapper, and its matrix is copied onto the watermark image view on
 * every change. Tapping the top bar's right text writes the wrapper's rotation, scale and offsets
 * into the preview's params and returns them with RESULT_OK.
 */
package net.evretro.hsj.watermark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.view.TopBar;

/**
 * 水印位置设置，按住拖动改变水印位置
 */
public class WaterMarkPosSettingActivity extends BaseActivity {

    private String bottomImagePath;
    private int bottomImageType;
    private String waterMarkImagePath;
    private int waterMarkImageType;
    private int waterMarkAngle;
    private int imageWidth;
    private int imageHeight;
    /**
     * Params as received from the caller, handed to the preview once it is sized; the edited
     * params are read back from settingView, not from this field.
     */
    private WaterMarkParams waterMarkParams;
    private WaterMarkPosSettingView settingView;

    /**
     * Gesture state shared by the touch listener, the matrix listener and the confirm handler.
     */
    private TouchWrapper touchWrapper;

    /**
     * Decodes an encoded resource id by XOR-ing each of its bytes with a fixed key.
     */
    private static int decodeResId(int i) {
        // Splits the id into its four bytes, least significant first, so bytes[0] is the low byte.
        int[] bytes = new int[4];
        bytes[3] = i >> 24 & 0xff;
        bytes[2] = i >> 16 & 0xff;
        bytes[1] = i >> 8 & 0xff;
        bytes[0] = i & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x1f1e1d56;
        }
        // Each byte is masked to 8 bits before reassembly, so only the key's low byte changes the
        // result; the layout and every view id in this activity go through this method.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public static void launch(
            Activity activity,
            String bottomImagePath,
            int bottomImageType,
            int imageWidth,
            int imageHeight,
            String waterMarkImagePath,
            int waterMarkImageType,
            int waterMarkAngle,
            WaterMarkParams params) {

        Intent intent = new Intent(activity, WaterMarkPosSettingActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), bottomImagePath);
        intent.putExtra(StringDecrypter.decrypt(""), bottomImageType);
        intent.putExtra(StringDecrypter.decrypt(""), imageWidth);
        intent.putExtra(StringDecrypter.decrypt(""), imageHeight);
        intent.putExtra(StringDecrypter.decrypt(""), waterMarkImagePath);
        intent.putExtra(StringDecrypter.decrypt(""), waterMarkImageType);
        intent.putExtra(StringDecrypter.decrypt(""), waterMarkAngle);
        intent.putExtra(StringDecrypter.decrypt(""), params);
        // The caller's onActivityResult sees request code 1001, and its data carries the edited
        // params.
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Missing int extras fall back to 0, and the params extra is cast from Serializable, so it
     * must be a WaterMarkParams or absent.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        bottomImagePath = intent.getStringExtra(StringDecrypter.decrypt(""));
        waterMarkImagePath = intent.getStringExtra(StringDecrypter.decrypt(""));
        bottomImageType = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        imageWidth = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        imageHeight = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        waterMarkImageType = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        waterMarkAngle = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        waterMarkParams = (WaterMarkParams) intent.getSerializableExtra(StringDecrypter.decrypt(""));
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeResId(693786340));
    }

    @Override
    protected void initView() {
        // The extras must be loaded before the posted runnables below read the size and image
        // fields.
        loadIntentExtras();

        settingView = findViewById(decodeResId(694114891));
        initWaterMarkView();
    }

    private void initWaterMarkView() {

        /*
         * 初始化setting_view的显示效果
         */
        final View flContainer = findViewById(decodeResId(694114890));
        touchWrapper = new TouchWrapper();
        // Sets the scale bounds handed to the wrapper, from about 0.05 up to 2.5.
        touchWrapper.setMinScale(0.049999997f);
        touchWrapper.setMaxScale(2.5f);

        // Made clickable so the view's own touch handling consumes the events the wrapper
        // declines; the listener returns whatever the wrapper reports.
        flContainer.setClickable(true);
        flContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchWrapper.onTouchEvent(event);
            }
        });
        touchWrapper.setMatrixChangeListener(new TouchWrapper.MatrixChangeListener() {
            @Override
            public void onMatrixChanging() {
                // Both callbacks do the same work: they mark spacing as automatic, apply the
                // wrapper's matrix to the watermark view and redraw.
                settingView.getWaterMarkParams().autoSpacing = true;
                settingView.getWaterMarkIv().setImageMatrix(touchWrapper.getMatrix());
                settingView.invalidate();
            }

            @Override
            public void onMatrixChanged() {
                settingView.getWaterMarkParams().autoSpacing = true;
                settingView.getWaterMarkIv().setImageMatrix(touchWrapper.getMatrix());
                settingView.invalidate();
            }

        });
        // Posted so that the container has been measured before the preview is fitted into it.
        flContainer.post(new Runnable() {
            @Override
            public void run() {
                int parentWidth = flContainer.getMeasuredWidth();
                int parentHeight = flContainer.getMeasuredHeight();

                int width;
                int height;
                // Fits the image inside the container while keeping its aspect ratio: a 1000x500
                // image (ratio 2) in an 800x800 container (ratio 1) takes the full width, 800, and
                // a height of 800/1000*500 = 400.
                if (imageWidth * 1f / imageHeight > parentWidth * 1f / parentHeight) {
                    width = parentWidth;
                    height = (int) (width / (imageWidth * 1f) * (imageHeight * 1f));
                } else {
                    // A 500x1000 image in the same container takes the full height, 800, and a
                    // width of 800/1000*500 = 400.
                    height = parentHeight;
                    width = (int) (height * 1f / (imageHeight * 1f) * (imageWidth * 1f));
                }

                //设定setting_view的大小
                settingView.getLayoutParams().width = width;
                settingView.getLayoutParams().height = height;

                final int finalWidth = width;
                final int finalHeight = height;
                // Posted again so that the image and params setup runs after the new size has been
                // assigned, using the fitted size rather than reading it back from the view.
                settingView.post(new Runnable() {
                    @Override
                    public void run() {
                        settingView.setBottomImg(bottomImagePath, bottomImageType);
                        settingView.setWaterMarkImg(waterMarkImagePath, waterMarkImageType,
                                waterMarkAngle, finalWidth, finalHeight);
                        settingView.setWaterMarkParams(waterMarkParams, finalWidth, finalHeight);

                        // Seeds the wrapper from the preview's params only after those params are
                        // set, so the gesture starts from the stored placement.
                        touchWrapper.initFromParams(settingView.getWaterMarkParams());
                    }
                });
            }
        });
    }

    @Override
    protected void bindListener() {
        TopBar topBar = findViewById(decodeResId(694115387));
        topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                WaterMarkParams params = settingView.getWaterMarkParams();
                // The gesture result overrides the rotation, scale and offsets the params held;
                // other fields are returned as the preview holds them.
                TouchWrapper.TouchResult touchResult = touchWrapper.getTouchResult();
                params.rotation = touchResult.rotation;
                params.scale = touchResult.scale;
                params.offsetX = touchResult.offsetX;
                params.offsetY = touchResult.offsetY;
                data.putExtra(StringDecrypter.decrypt(""), params);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
