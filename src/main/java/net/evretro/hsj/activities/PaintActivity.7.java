package net.evretro.hsj.activities;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.WordsFontAdapter;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.database.managers.VideoPlayManager;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.paint.PaintParentView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DisplayUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.TimeFormatter;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintTextView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.SelectPenView;
import net.evretro.hsj.view.paint.ExportPictureView;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener,
        LayerSettingView.LayerActionListener, CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener,
        ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {

    /** 工具栏 */
    private View topBar;
    private FrameLayout canvasPanel;
    /** 倒计时 */
    private TextView countdownText;
    /** 倒计时 */
    private Handler handler2;
    /** 上次同步时间 */
    private long lastSyncMillis;
    /** 数据管理 */
    private VideoPlayManager dataManager;
    private PaintTextView paintTextView;
    public final String defaultFilePath = StringDecrypter.decrypt("");
    private ImageView menuButton;
    private ImageView colorButton;
    /** 画布容器 */
    private FrameLayout canvasContainer;
    /** 画布背景 */
    private View canvasBackground;
    private RecyclerView fontList;
    private View fontMenuAnchor;
    private SelectPenView selectPenView;
    private PaintParentView paintParentView;
    PaintView paintView;
    private View panelView2;
    /** 图层管理 */
    private LayerManagerView layerManagerView;
    private ImageView coverImage;
    private int drawableWidth;
    private int drawableHeight;
    private static final String SHOW_TAG_PEN_SELECT;
    private static final String SHOW_TAG_PEN_PICK;
    private boolean warningShown;
    private int imitateTargetId = -1;

    private void updateButtonColors(Context context, boolean fingerDrawEnabled, boolean layerPanelVisible) {
        runOnUiThread(new Runnable() {
            // 还原被混淆的属性 id
            private static int decodeAttrId(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x134445ab;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                colorButton.setEnabled(fingerDrawEnabled);
                menuButton.setEnabled(layerPanelVisible);
                ThemeUtils.tintImage(colorButton, ThemeUtils.resolveAttribute(context, fingerDrawEnabled ? decodeAttrId(-726685459) : decodeAttrId(-726684899)).data);
                ThemeUtils.tintImage(menuButton, ThemeUtils.resolveAttribute(context, layerPanelVisible ? decodeAttrId(-726685459) : decodeAttrId(-726684899)).data);
            }
        });
    }

    private void startCountdown() {
        // 无倒计时: 无效画布或已有倒计时
        if (!hasRoom() || handler2 != null) {
            return;
        }
        handler2 = new Handler();
        Runnable runnable = new Runnable() {
            // 还原被混淆的资源 id
            private static int decodeResId(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x35151bed;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                if (paintView.getRoomData() == null) {
                    return;
                }
                WebSocketDataEntity.Room room = paintView.getRoomData().getRoom();
                int now = (int) ((System.currentTimeMillis() - lastSyncMillis) / 1000);
                int remain = room.getLastSecond() - now;
                countdownText.setText(TimeFormatter.formatDuration(remain));
                handler2.postDelayed(this, 1000);

                // 剩余 5 分钟时
                if (remain == 300 && !warningShown) {

                    // 标识
                    warningShown = true;

                    // 父容器
                    RelativeLayout layout = findViewById(R.id.activity_paint_layout);

                    // 图片
                    ImageView loadingImage = new ImageView(PaintActivity.this);
                    loadingImage.setBackgroundResource(decodeResId(-1830424732));

                    // 动画
                    AnimationDrawable background = (AnimationDrawable) loadingImage.getBackground();

                    // 高度
                    int animHeight = background.getIntrinsicHeight();
                    int height = com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(100.0F);

                    // 宽度
                    int animWidth = background.getIntrinsicWidth();
                    int width = (int) (animWidth * (height * 1.0f / animHeight));

                    // 布局参数
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    loadingImage.setLayoutParams(params);

                    // 播放动画
                    background.start();

                    // 延迟器
                    Handler handler = new Handler();

                    // 添加控件
                    layout.addView(loadingImage);

                    // 延迟父容器移除动画控件
                    handler.postDelayed(new Runnable() {
                        // 还原被混淆的整数
                        private static int decodeRemovalId(int i) {
                            int[] is = new int[4];
                            is[3] = i >> 24 & 0xff;
                            is[2] = i >> 16 & 0xff;
                            is[1] = i >> 8 & 0xff;
                            is[0] = i & 0xff;
                            for (int i1 = 0; i1 < is.length; i1++) {
                                is[i1] ^= 0xd8b40fd1;
                            }
                            return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
                        }

                        @Override
                        public void run() {
                            layout.removeView(loadingImage);
                        }
                    }, (background.getNumberOfFrames() + 1) * getResources().getInteger(decodeResId(-1830294043)));
                }
            }
        };
        handler2.post(runnable);
    }

    /**
     * 刷新文字书写方向
     */
    private void refreshTextOrientation() {
        boolean horizontal = PreferenceStore.getBooleanPref(StringDecrypter.decrypt(""), true);
        paintTextView.setTextOritation(horizontal);
        coverImage.setSelected(horizontal);
    }

    /**
     * 设置画布布局
     */
    private void setCanvasLayout(boolean isCanvasOpen) {
        // 已开画布
        if (dataManager != null) {

            // 画布容器
            ViewGroup.LayoutParams containerParams = canvasContainer.getLayoutParams();

            // 画布宽度
            int canvasWidth = GlobalState.canvasWidth;

            // 画布高度
            int canvasHeight = (int) (canvasWidth * 0.5625f);

            // 设置画布高度
            containerParams.height = canvasHeight;

            // 设置画布宽度
            containerParams.width = canvasWidth;

            // 顶部工具栏间距
            ((RelativeLayout.LayoutParams) topBar.getLayoutParams()).topMargin = canvasHeight;

            // 画布背景
            ViewGroup.LayoutParams backgroundParams = canvasBackground.getLayoutParams();
            backgroundParams.height = canvasHeight;
            backgroundParams.width = GlobalState.canvasWidth;
        } else {
            // 隐藏Panel
            canvasPanel.setVisibility(View.GONE);

            // 顶部工具栏间距
            ((RelativeLayout.LayoutParams) topBar.getLayoutParams()).topMargin = DisplayUtils.dpToPx(0.0F);

            // 隐藏画布容器
            canvasContainer.setVisibility(View.GONE);
        }
    }

    private void onCanvasReady() {
    }

    /**
     * 显示控制权应答提示
     */
    private void showControlRefusedToast(WebSocketDataEntity.ControlRet bean,
                                         boolean isTipMe,
                                         boolean control) {
        if (control) {
            // 用户昵称
            String nickName = null;
            if (bean.getAnswerUser() != null) {
                nickName = bean.getAnswerUser().getNick();
            }

            ToastHelper.showToast(String.format(getString(isTipMe ? decodeId(427255304) : R.string.refuse_control), nickName == null ? "" : nickName));
        }
    }

    /**
     * 提交形状修改
     */
    final void commitShapeEdit() {
        paintView.queueEvent(new Runnable() {
            // 还原被混淆的整数
            private static int decodeShapeId(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x5bce4d4e;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                if (paintView.isLayerShape(paintView.MINE_KEY)) {
                    paintView.shapeEndEdit(paintView.MINE_KEY);
                }
            }
        });
    }

    /**
     * 显示参考图对话框
     */
    private void showReferPicDialog() {
        // 移除已显示的参考图对话框
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), SHOW_TAG_PEN_PICK);

        // 参考图对话框
        ReferPicDialog fragment = new ReferPicDialog();

        // 监听者
        fragment.setListener(this);

        // 模仿图索引
        fragment.setSelectedId(imitateTargetId);

        // 附加固定模仿图位置
        fragment.setFixedPos(paintParentView.ismFixedImitateViewPos());

        // 显示参考图对话框
        fragment.show(getSupportFragmentManager(), SHOW_TAG_PEN_PICK);
    }

    /**
     * 显示字体菜单
     */
    private void showFontMenu() {

        // 字体适配器
        WordsFontAdapter adapter = (WordsFontAdapter) fontList.getAdapter();

        if (adapter == null) {
            return;
        }

        // 选中的字体
        FontsResult.FontResult fontResult = adapter.getSelectedFont();

        if (fontResult == null) {
            return;
        }

        // 是否是默认字体路径
        boolean isDefaultPath = defaultFilePath.equals(fontResult.getFilePath());
        // 字体id
        final String fontId = fontResult.getId();
        // 本地路径
        final String localPath = fontResult.getLocalPath();
        // 菜单对象
        PopupMenu popupMenu = new PopupMenu(this, fontMenuAnchor, Gravity.BOTTOM);
        // 监听菜单点击
        popupMenu.setOnMenuItemClickListener(new PaintActivityFontMenuListener(this, fontResult, fontId, localPath, adapter));

        // 设置菜单项
        popupMenu.inflate(decodeId(426468963));
        Menu menu = popupMenu.getMenu();

        // 删除字体项
        MenuItem deleteItem = menu.findItem(R.id.delete_font);
        MenuItem changeNameItem = menu.findItem(R.id.change_name);
        // 非默认字体路径则隐藏删除项
        if (!isDefaultPath) {
            deleteItem.setVisible(false);
        }

        // 改名项始终隐藏
        changeNameItem.setVisible(false);

        // 显示菜单
        popupMenu.show();
    }

    /**
     * 设置控制面板可见性
     *
     * @param visible 是否可见
     */
    private void setPanelVisible(boolean visible) {
        panelView2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 旧文件时先恢复画笔库
     * 画笔索引
     */
    private void checkLegacyFilesThenPick(int selectPosition) {
        // 是否已检查过旧画笔文件
        boolean preference = PreferenceStore.getBooleanPref(StringDecrypter.decrypt(""), false);

        if (preference) {
            // 显示笔刷选择界面
            showSelectPenDialog(selectPosition);
        } else {
            // 记录已检查
            PreferenceStore.setBooleanPref(StringDecrypter.decrypt(""), true);

            File oldPenFile = new File(FileHelper.getOldPenFilePath());
            File oldPenFile2 = new File(FileHelper.getOldPenFile2Path());
            File oldPenFile3 = new File(FileHelper.getOldPenFile3Path());
            // 没有旧画笔文件时直接选择画笔
            if (!oldPenFile2.exists() && !oldPenFile.exists() && !oldPenFile3.exists()) {
                showSelectPenDialog(selectPosition);
            } else {
                ArrayList<File> oldPensFiles = new ArrayList<>();
                ArrayList<Integer> types = new ArrayList<>();
                if (oldPenFile3.exists()) {
                    oldPensFiles.add(oldPenFile3);
                    types.add(2);
                }
                if (oldPenFile2.exists()) {
                    oldPensFiles.add(oldPenFile2);
                    types.add(2);
                } else {
                    oldPensFiles.add(oldPenFile);
                    types.add(1);
                }

                restoreBrushes(selectPosition, oldPensFiles, types);
            }
        }
    }

    /**
     * 初始化图层管理控件
     */
    private void initLayerManager() {
        if (layerManagerView != null) {
            // 监听
            layerManagerView.setLayerManagerEventListener(this);
            // 更新数据
            updateLayerManagerData();
            layerManagerView.hideOrShow(0);
        }
    }

    /**
     * 显示笔刷选择对话框
     */
    final void showSelectPenDialog(int penType) {

        // 移除笔刷选择对话框
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), SHOW_TAG_PEN_SELECT);

        selectPenView = new SelectPenView();
        selectPenView.setBrushType(penType);
        selectPenView.setDrawableSize(drawableWidth, drawableHeight);
        selectPenView.setPaintView2(paintView, isPixelMode());
        selectPenView.setDismissListener(new IntActionCallback(new WeakReference<>(PaintActivity.this), penType));
        selectPenView.show(getSupportFragmentManager(), SHOW_TAG_PEN_SELECT);
    }

    static class IntActionCallback implements BaseDialogFragment.DismissListener {
        private final WeakReference<PaintActivity> activityRef;
        private final int intValue;

        public IntActionCallback(WeakReference<PaintActivity> activityRef, int intValue) {
            this.activityRef = activityRef;
            this.intValue = intValue;
        }

        // 还原被混淆的整数
        private static int decodeCallbackId(int i) {
            int[] is = new int[4];
            is[3] = i >> 24 & 0xff;
            is[2] = i >> 16 & 0xff;
            is[1] = i >> 8 & 0xff;
            is[0] = i & 0xff;
            for (int i1 = 0; i1 < is.length; i1++) {
                is[i1] ^= 0xd2c006a9;
            }
            return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
        }

        @Override
        public void onDismissed() {
            if (activityRef.get() != null) {
                activityRef.get().applyPenSelection(intValue);
            }
        }
    }
}
