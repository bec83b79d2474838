package net.evretro.hsj.activities;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import net.evretro.hsj.adapters.TopPaletteViewAdapter;
import net.evretro.hsj.adapters.WordsFontAdapter;
import net.evretro.hsj.adapters.course.CourseDirectoryItemAdapter;
import net.evretro.hsj.common.PaletteManager;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.FontResultBox;
import net.evretro.idea.events.KeyShuffler;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.database.managers.LocalDataManager;
import net.evretro.database.managers.VideoPlayManager;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.paint.BottomMenuView;
import net.evretro.hsj.paint.BrushFastSetttingView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.ScaleIndicator;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.manager.KeyManager;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.hsj.paint.model.KeyFuncs;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.DraftInfoDialog;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 绘图主界面
 *
 */
public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener, CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {

    private static final String logTag;
    int userId;

    PaintView paintView;
    final Handler handler3;

    private LayerManagerView layerManagerView;
    private ScaleIndicator scaleIndicator;
    private BrushFastSetttingView brushFastSettingView;
    private View undoButton;
    private View clearButton;
    private View mirrorButton;
    private TopPaletteViewAdapter paletteAdapter;
    private View gifPreviewView;
    private BottomMenuView bottomMenu;
    private CourseDirectoryItemAdapter courseAdapter;
    private PaintColorIndicatorView colorIndicator;

    private View brushPanel;
    private View panelView;
    ProgressDialog progressDialog;
    private View colorPaletteView;
    private View fontView;
    private View eraserPanel;
    private boolean isChatShown;
    private View emptyStateView;
    private RecyclerView recyclerView;
    private RecyclerView fontList;
    private VideoPlayManager dataManager;
    private boolean firstResume = true;
    public final String defaultFilePath =
            net.evretro.hsj.StringDecrypter.decrypt("");
    private boolean handlerCancelled; // 标记变量

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustForOrientation(newConfig);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefaultBaseColorChanged(BaseColorModel baseColorModel) {
        if (colorPaletteView != null) {
            if (paletteAdapter != null) {
                paletteAdapter.loadColors(baseColorModel);
                paletteAdapter.notifyDataSetChanged();
            }
        }
    }

    private final Runnable hideScaleRunnable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (net.evretro.hsj.common.GlobalState.isEnabled) {
            EventBus.getDefault().unregister(this);
            paintView.dispose(false);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            dismissProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSelect(FontsResult.FontResult fontResult) {
        switch (fontResult.getDownloadState()) {
            case 0:
            case 3:
                int activeNetWorkState = com.vondear.rxtools.OooOo00.OooO0O0(this, false);
                if (activeNetWorkState != -1 && activeNetWorkState != 1) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle(decodeId(427254932));
                    builder.setMessage(net.evretro.hsj.StringDecrypter.decrypt("") + fontResult.getFileSize() + net.evretro.hsj.StringDecrypter.decrypt(""));
                    builder.setSecondButton(decodeId(427254239), new View.OnClickListener() {
                        // XORs every byte of the value with the low byte of a fixed mask.
                        private static int decodeConfirmValue(int value) {
                            int[] bytes = new int[4];
                            bytes[3] = value >> 24 & 0xff;
                            bytes[2] = value >> 16 & 0xff;
                            bytes[1] = value >> 8 & 0xff;
                            bytes[0] = value & 0xff;
                            for (int index = 0; index < bytes.length; index++) {
                                bytes[index] ^= 0x6bdb4b6f;
                            }
                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                        }

                        @Override
                        public void onClick(View view) {
                            downloadFont(fontResult);
                        }
                    });
                    builder.setFirstButton(decodeId(427255445), null);
                    builder.create().show();
                } else {
                    downloadFont(fontResult);
                }
                break;
            case 2:
                applyFont(fontResult);
                break;
            case 1:
                ToastHelper.showToast(net.evretro.hsj.StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                break;
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        KeyManager keyManager = KeyManager.getInstance();
        if ((event.getSource() & 2) != 0) {
            switch (event.getAction()) {
                case 7:
                    keyManager.mouseX = event.getX();
                    keyManager.mouseY = event.getY();
                    return true;
                case 8:
                    float vScroll = event.getAxisValue(9);
                    paintView.deviceScaleCanvas(keyManager, 1, vScroll);
                    handler3.removeCallbacks(hideScaleRunnable);
                    handler3.postDelayed(hideScaleRunnable, 250);
                    return true;
                case 9:
                    keyManager.mouseX = event.getX();
                    keyManager.mouseY = event.getY();
                    return true;
            }
        }

        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFromSource = (event.getSource() & 2) != 0;
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFromSource) {
            return super.onKeyDown(keyCode, event);
        }

        KeyManager deviceKeyManager = KeyManager.getInstance();
        if (!deviceKeyManager.isBoundKey(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        deviceKeyManager.markKeyDown(keyCode);
        handler3.postDelayed(new Runnable() {
            // XORs every byte of the value with the low byte of a fixed mask.
            private static int decodeKeyDownValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x39a3bba9;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                if (deviceKeyManager.getCurrentFunc() == KeyManager.KeyFuncID.NONE) {
                    deviceKeyManager.registerKey(keyCode);
                }
                KeyManager.KeyFuncID curFunc = deviceKeyManager.getCurrentFunc();
                if (curFunc == KeyManager.KeyFuncID.PEN_WIDTH_UP) {
                    if (brushFastSettingView.getVisibility() == View.VISIBLE) {
                        brushFastSettingView.changePenWidthByDevice(2, 0);
                    }
                } else if (curFunc == KeyManager.KeyFuncID.PEN_WIDTH_DOWN) {
                    if (brushFastSettingView.getVisibility() == View.VISIBLE) {
                        brushFastSettingView.changePenWidthByDevice(1, 0);
                    }
                } else if (curFunc == KeyManager.KeyFuncID.ZOOM_OUT) {
                    paintView.deviceScaleCanvas(deviceKeyManager, 2, -1);
                } else if (curFunc == KeyManager.KeyFuncID.ZOOM_IN) {
                    paintView.deviceScaleCanvas(deviceKeyManager, 2, 1);
                }
            }
        }, 50);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean isFromSource = (event.getSource() & 2) != 0;
        boolean isBackKey = keyCode == KeyEvent.KEYCODE_BACK;
        if (isBackKey && !isFromSource) {
            if (layerManagerView != null && layerManagerView.getVisibility() == View.VISIBLE) {
                layerManagerView.hideOrShow(View.GONE);
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }

        KeyManager deviceKeyManager = KeyManager.getInstance();
        if (!deviceKeyManager.isBoundKey(keyCode, event)) {
            return super.onKeyUp(keyCode, event);
        }
        deviceKeyManager.markKeyUp(keyCode);
        handler3.postDelayed(new Runnable() {
            // XORs every byte of the value with the low byte of a fixed mask.
            private static int decodeKeyUpValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x5beaf41e;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                KeyManager.KeyFuncID curFunc = deviceKeyManager.getCurrentFunc();
                if (curFunc != KeyManager.KeyFuncID.NONE) {
                    boolean hasKey = false;
                    for (KeyFuncs.Key key : deviceKeyManager.getFuncBinding(curFunc).getKey()) {
                        if (key.getKeyCode() == keyCode) {
                            hasKey = true;
                            break;
                        }
                    }
                    if (hasKey) {
                        if (curFunc == KeyManager.KeyFuncID.PEN_WIDTH_UP || curFunc == KeyManager.KeyFuncID.PEN_WIDTH_DOWN) {
                            LocalDataManager.getInstance().saveBrush(net.evretro.hsj.common.GlobalState.brushBuilders.get(paintView.MINE_KEY), null, 2);
                            brushFastSettingView.hidePrevView();
                        } else if (curFunc == KeyManager.KeyFuncID.ZOOM_RESET
                                || curFunc == KeyManager.KeyFuncID.ZOOM_OUT
                                || curFunc == KeyManager.KeyFuncID.ZOOM_IN) {
                            scaleIndicator.setVisibility(View.GONE);
                        } else if (curFunc == KeyManager.KeyFuncID.UNDO) {
                            paintView.undo(paintView.MINE_KEY, true, false, false);
                        } else if (curFunc == KeyManager.KeyFuncID.REDO) {
                            paintView.redo(paintView.MINE_KEY, true, false, false);
                        }
                        deviceKeyManager.clearKeyState();
                    }
                }
            }
        }, 50);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (net.evretro.hsj.common.GlobalState.isEnabled) {
            paintView.onPause();
            clearPendingCallbacks();
            paintView.stopPreviewGif();
            gifPreviewView.setVisibility(View.GONE);
        }
        if (dataManager != null) {
            dataManager.pausePlay();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (net.evretro.hsj.common.GlobalState.isEnabled) {
            if (isChatShown != PaletteManager.getInstance().isCursorVisible()) {
                isChatShown = PaletteManager.getInstance().isCursorVisible();
                bottomMenu.setRedoUndoPos(isChatShown);
            }
            paintView.onResume();
            net.evretro.hsj.paint.manager.CacheManager.refreshCacheLimit(paintView.getActionManager(), new Runnable() {
                // XORs every byte of the value with the low byte of a fixed mask.
                private static int decodeCacheCheckValue(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int index = 0; index < bytes.length; index++) {
                        bytes[index] ^= 0x3b344962;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        // XORs every byte of the value with the low byte of a fixed mask.
                        private static int decodeDialogValue(int value) {
                            int[] bytes = new int[4];
                            bytes[3] = value >> 24 & 0xff;
                            bytes[2] = value >> 16 & 0xff;
                            bytes[1] = value >> 8 & 0xff;
                            bytes[0] = value & 0xff;
                            for (int index = 0; index < bytes.length; index++) {
                                bytes[index] ^= 0xeceeb49e;
                            }
                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                        }

                        @Override
                        public void run() {
                            CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                            builder.setMessage(decodeDialogValue(-510682865));
                            builder.setSecondButton(decodeDialogValue(-510682598), null);
                            builder.setCanceledOnTouchOutside(false);
                            builder.create().show();
                        }
                    });
                }
            });
            if (handlerCancelled) {
                startCountdown();
                handlerCancelled = false;
            }
        }
        if (firstResume) {
            firstResume = false;
        } else {
            if (dataManager != null) {
                dataManager.resumePlay();
            }
        }
    }

    @Override
    public void onStatusChange(boolean canUndo, boolean canRedo) {
        updateButtonColors(this, canUndo, canRedo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFontState(FontResultBox fontResultBox) {
        if (fontList != null) {
            WordsFontAdapter wordsFontAdapter = (WordsFontAdapter) fontList.getAdapter();
            if (wordsFontAdapter != null) {
                wordsFontAdapter.updateFont(fontResultBox.fontResult);
            }
        }
    }

    @Override
    protected void onWinHeightChanged() {
        super.onWinHeightChanged();
        if (layerManagerView != null) {
            layerManagerView.changeSize();
        }
    }

    @Override
    protected void onWinWidthChanged() {
        super.onWinWidthChanged();
        int bottomMenuW = net.evretro.hsj.common.GlobalState.canvasHeight / 3;
    }

    public void showDraftInfoDialog() {
        loadAvatarBitmap();
        DrawInfo drawInfo = paintView.getDrawInfo();
        if (drawInfo != null) {
            BaseDialogFragment.dismissFragment(getSupportFragmentManager(), logTag);
            DraftInfoDialog draftInfoDialog = new DraftInfoDialog();
            Bundle args = new Bundle();
            ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo = drawInfo.getExportDraftInfo();
            DrawModel.DrawData.Builder bodyBuilder = drawInfo.getAutoSaveDrawDataBuilder();
            args.putLong(net.evretro.hsj.StringDecrypter.decrypt(""), exportDraftInfo.getCreateTime());
            if (exportDraftInfo.getPaintVer() <= 12) {
                args.putInt(net.evretro.hsj.StringDecrypter.decrypt(""), exportDraftInfo.getCoverWidth());
                args.putInt(net.evretro.hsj.StringDecrypter.decrypt(""), exportDraftInfo.getCoverHeight());
            } else {
                args.putInt(net.evretro.hsj.StringDecrypter.decrypt(""), bodyBuilder.getCanvasWidth());
                args.putInt(net.evretro.hsj.StringDecrypter.decrypt(""), bodyBuilder.getCanvasHeight());
            }
            args.putInt(net.evretro.hsj.StringDecrypter.decrypt(""), paintView.getDrawLineCount(false));
            args.putLong(net.evretro.hsj.StringDecrypter.decrypt(""), paintView.getPaintTime());
            args.putInt(net.evretro.hsj.StringDecrypter.decrypt(""), bodyBuilder.getPpi());
            draftInfoDialog.setArguments(args);
            draftInfoDialog.setOptionSelectListener(new DraftInfoDialog.OnOptionSelectListener() {
                // XORs every byte of the value with the low byte of a fixed mask.
                private static int decodeOptionValue(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int index = 0; index < bytes.length; index++) {
                        bytes[index] ^= 0x6f41ab0f;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void onOptionSelect(int optionIndex) {
                    applyDraftOption(optionIndex);
                }
            });
            draftInfoDialog.show(getSupportFragmentManager(), logTag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVideoList(KeyShuffler vm) {
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setActiContentView() {
        userId = net.evretro.hsj.common.GlobalState.loginUser.getId();
        EventBus.getDefault().register(this);
        View inflate = LayoutInflater.from(this).inflate(decodeId(426403355), null);
        if (net.evretro.hsj.common.GlobalState.isFirstRun) {
            inflate.setFitsSystemWindows(true);
        }
        setContentView(inflate);
    }

    @Override
    protected void systemUiVisibilityChange() {
        super.systemUiVisibilityChange();
    }

    public class MyItemDecoration extends RecyclerView.ItemDecoration {
        private final int leftOffset;

        public MyItemDecoration(int leftOffset) {
            this.leftOffset = leftOffset;
        }

        // XORs every byte of the value with the low byte of a fixed mask.
        private static int decodeOffsetValue(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0xa9049073;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = leftOffset;
            outRect.top = 0;
            outRect.right = 0;
            outRect.bottom = 0;
        }
    }

    static class ControlTag {
        public String label;
        public int controlType;
        public int pageId;
        public int layerId;
        public int displayState;
        public boolean enabled;
        public boolean flag;
        public boolean selected;

        // XORs every byte of the value with the low byte of a fixed mask.
        private static int decodeTagValue(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x5614b63e;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
