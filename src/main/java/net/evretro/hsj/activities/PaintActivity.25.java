package net.evretro.hsj.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tendcloud.tenddata.TalkingDataSDK;
import java.io.File;
import java.util.List;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.WordsFontAdapter;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.common.PaintSettings;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fans.LoginGuard;
import net.evretro.database.managers.LocalDataManager;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.paint.BrushFastSetttingView;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.manager.BrushPackageManager;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.room.RoomActions;
import net.evretro.hsj.paint.selection.SelectionSettingView;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintTextView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks,
        ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {
    private static final String sampleForAllKey = StringDecrypter.decrypt("");
    PaintView paintView;
    private View toolbarView;
    private ImageView coverImage;
    private View eraserPanel;
    private View penPanel;
    private View brushBar;
    private View toolBar;
    private View menuView;
    private View markerPanel;
    private View bottomBar;
    private View topPanel;
    private View rightPanel;
    private View leftBar;
    private View statusView;
    private View titleBar;
    ImageView shapeStandardIcon;
    private ImageView wordsRotateIcon;
    private EditText wordsInput;
    private View paintPotSettingPanel;
    private View mirrorSectionPanel;
    private FrameLayout canvasContainer;
    private ImageView mirrorMultipleIcon;
    private CustomSeekbar mirrorSectionSeekbar;
    private ImageView mirrorExtendsIcon;
    private TextView mirrorCountText;
    private View courseView;
    PlacePhotoView placePhotoView;
    View lineTypeIndicator;
    private View fontPanel;
    private ImageView mirrorHorizontalIcon;
    private BrushFastSetttingView brushFastSettingView;
    private ImageView mirrorVerticalIcon;
    private PaintVariables paintVariables;
    private GifMakeView gifMakeView;
    int userId;
    private View mirrorPanel;
    private int canvasTool;
    private DrawModel.DrawLine.LineType lineType;
    private ProgressDialog progressDialog;
    private View wordsPanel;
    private View fontInputBar;
    private View fontListPanel;
    private RecyclerView fontList;
    SelectionSettingView selectionSettingView;
    private View sizePanel;
    private View potSingleLayerIcon;
    private View potMultiLayerIcon;
    private PaintTextView paintTextView;
    public final String logTag = StringDecrypter.decrypt("");
    boolean fontInputWasVisible = false;

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.back && !paintView.isHasInitCanvas()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0.0, null);
                if (isBusy()) {
                    paintView.giveUpDraft();
                    returnToMainActivity();

                } else {
                    confirmExit();
                }
                break;
            case R.id.color_pick_relat://吸色
                if (isBusy()) {
                    return;
                }
                paintView.showPickColor();
                break;
            case R.id.perspective://透视功能
                showPerspectiveSettings(true);
                break;
            case R.id.paint_pot:
                if (isBusy()) {
                    return;
                }
                if (!paintView.getLayerManager().getLayer(paintView.MINE_KEY).isEditable()) {
                    ToastHelper.showToast(decodeId(427255712), ToastHelper.ToastType.WARNING);
                    return;
                }
                onLineTypeChanged(DrawModel.DrawLine.LineType.PAINT_POT);
                break;
            case R.id.paint_pot_setting_btn://颜料桶笔刷设置
                paintPotSettingPanel.setVisibility(paintPotSettingPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.paint_pot_close://关闭颜料桶
                setPaintPotMode(false);
                break;
            case R.id.paint_pot_multi_layer://多层取色
                ToastHelper.showMessage(getString(decodeId(427254692)), ToastHelper.ToastType.INFO);
                PreferenceStore.setBooleanPref(sampleForAllKey, true);
                potSingleLayerIcon.setSelected(false);
                potMultiLayerIcon.setSelected(true);
                paintView.setmSampleForAll(true);
                break;
            case R.id.paint_pot_single_layer://单层取色
                ToastHelper.showMessage(getString(decodeId(427254693)), ToastHelper.ToastType.INFO);
                PreferenceStore.setBooleanPref(sampleForAllKey, false);
                potSingleLayerIcon.setSelected(true);
                potMultiLayerIcon.setSelected(false);
                paintView.setmSampleForAll(false);
                break;
            case R.id.add_local_font:
                showFontMenu();
                break;
            case R.id.course_close:
                courseView.setVisibility(View.GONE);
                break;
            case R.id.tumo_btn:
                if (isBusy()) {
                    return;
                }
                runWithPermissionCheck(3, new Runnable() {
                    @Override
                    public void run() {
                        boolean needShowBrushPanel = markerPanel.getVisibility() == View.VISIBLE;
                        if (PaintSettings.getInstance().getBrushType() == 3) {
                            //已处于此工具
                            if (needShowBrushPanel) {
                                checkLegacyFilesThenPick(3);
                            } else {
                                //显示出笔刷类型
                                markerPanel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            PaintSettings.getInstance().setBrushType(3);
                            String id = PreferenceStore.getMarkerBrushId();
                            BrushModel.Brush.Builder builder = BrushPackageManager.getInstance().getBrushBuilder(id);
                            GlobalState.brushBuilders.put(paintView.MINE_KEY, builder);
                            builder.setColor(GlobalState.defaultColor);
                            markerPanel.setVisibility(View.VISIBLE);
                            penPanel.setVisibility(View.GONE);
                            eraserPanel.setVisibility(View.GONE);
                            brushFastSettingView.setValues(true);
                        }
                    }
                }, 1, true, true);
                break;
            case R.id.imageView_line:
                onLineTypeChanged(DrawModel.DrawLine.LineType.LINE);
                break;
            case R.id.imageView_multilines:
                onLineTypeChanged(DrawModel.DrawLine.LineType.POLYGON);
                break;
            case R.id.imageView_rectangle:
                onLineTypeChanged(DrawModel.DrawLine.LineType.RECTANGLE);
                break;
            case R.id.imageView_eclipse:
                onLineTypeChanged(DrawModel.DrawLine.LineType.ELLIPSE);
                break;
            case R.id.imageView_curves:
                onLineTypeChanged(DrawModel.DrawLine.LineType.CURVES);
                break;
            case R.id.imageView_mixColor:
                onLineTypeChanged(DrawModel.DrawLine.LineType.MIX_COLOR);
                break;
            case R.id.imageView_close:
                lineTypeIndicator.setVisibility(View.GONE);
                paintView.setLineType(DrawModel.DrawLine.LineType.NORMAL, paintView.MINE_KEY);
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        paintView.shapeEnd(paintView.MINE_KEY, true);
                    }
                });
                break;
            case R.id.iv_cloud_desk:
                if (isBusy()) {
                    return;
                }
                runWithPermissionCheck(canvasTool, null, 0, false, true);

                if (!LoginGuard.requireLogin(mActivity)) {
                    int target = getDefaultTool(getRenderMode());
                    int picCount = Math.max(paintView.getPicCount(), 0);
                    MyCloudDeskActivity.launchForResult(mActivity, target, picCount, 107, isPixelMode());
                }
                break;
            case R.id.shapebtn:
                if (isBusy()) {
                    return;
                }
                queueDrawEvent(canvasTool, new PaintActivityInitializer(PaintActivity.this), 0, true, true, true);
                break;
            case R.id.imageView_salixleaf:
                onLineTypeChanged(DrawModel.DrawLine.LineType.SALIXLEAF);
                break;
            case R.id.imageView_salixleaf_solid:
                onLineTypeChanged(DrawModel.DrawLine.LineType.SALIXLEAF_SOLID);
                break;
            case R.id.more:
                runWithPermissionCheck(canvasTool, null, 0, false, true);
                TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0.0, null);
                showRoomMenu();
                break;
            case R.id.doudongxiuzheng_iv:
                //抖动修正
                if (isBusy()) {
                    return;
                }
                setPanelVisible(true);
                break;
            case R.id.paint_doudongxiuz_close:
                //抖动修正关闭
                setPanelVisible(false);
                break;
            case R.id.drawTool:
                if (isBusy()) {
                    return;
                }
                runWithPermissionCheck(canvasTool, null, 0, false, true);
                setPaintPotMode(false);
                setPanelVisible(false);
                mirrorPanel.setVisibility(View.GONE);
                mirrorSectionPanel.setVisibility(View.GONE);
                showToolOverlay();
                break;
            case R.id.penchoose_btn:
                if (isBusy()) {
                    return;
                }
                runWithPermissionCheck(1, new Runnable() {
                    @Override
                    public void run() {
                        boolean needShowBrushPanel = penPanel.getVisibility() == View.VISIBLE;
                        if (PaintSettings.getInstance().getBrushType() == 1) {
                            //已处于此工具
                            if (needShowBrushPanel) {
                                checkLegacyFilesThenPick(1);
                            } else {
                                penPanel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            PaintSettings.getInstance().setBrushType(1);
                            String id = PreferenceStore.getPenBrushId();
                            BrushModel.Brush.Builder builder = BrushPackageManager.getInstance().getBrushBuilder(id);
                            GlobalState.brushBuilders.put(paintView.MINE_KEY, builder);
                            builder.setColor(GlobalState.defaultColor);
                            penPanel.setVisibility(View.VISIBLE);
                            eraserPanel.setVisibility(View.GONE);
                            markerPanel.setVisibility(View.GONE);
                            brushFastSettingView.setValues(true);
                        }
                    }
                }, 1, true, true);
                break;
            case R.id.eraser_btn:
                if (isBusy()) {
                    return;
                }
                runWithPermissionCheck(2, new Runnable() {
                    @Override
                    public void run() {
                        boolean needShowBrushPanel = eraserPanel.getVisibility() == View.VISIBLE;
                        if (PaintSettings.getInstance().getBrushType() == 2) {
                            //已处于此工具
                            if (needShowBrushPanel) {
                                checkLegacyFilesThenPick(2);
                            } else {
                                eraserPanel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            PaintSettings.getInstance().setBrushType(2);
                            String id = PreferenceStore.getEraserBrushId();
                            BrushModel.Brush.Builder builder = BrushPackageManager.getInstance().getBrushBuilder(id);
                            GlobalState.brushBuilders.put(paintView.MINE_KEY, builder);
                            builder.setColor(GlobalState.defaultColor);
                            penPanel.setVisibility(View.GONE);
                            eraserPanel.setVisibility(View.VISIBLE);
                            markerPanel.setVisibility(View.GONE);
                            brushFastSettingView.setValues(true);
                        }
                    }
                }, 1, true, true);
                break;
            case R.id.choose_color:
                if (isBusy()) {
                    return;
                }
                runWithPermissionCheck(canvasTool, null, 2, false, true);
                showPaletteDialog(1);
                break;
            case R.id.undo:
                if (isBusy()) {
                    return;
                }
                paintView.undoAll(false);
                break;
            case R.id.redo:
                if (isBusy()) {
                    return;
                }
                paintView.redoAll(false);
                break;
            case R.id.layer:
                if (isBusy()) {
                    return;
                }
                runWithPermissionCheck(canvasTool, null, 0, false, true);
                initLayerManager();
                break;
            case R.id.selection_cancle:
                isBusy();
                break;
            case R.id.control_view:
                if (isBusy()) {
                    return;
                }
                ControlTag tag = (ControlTag) v.getTag();
                if (tag != null) {
                    String message;
                    // 0: single confirm button, 1: grant action, 2: revoke action
                    int buttonMode = 2;
                    switch (tag.displayState) {
                        case 0:
                            message = getString(decodeId(427255794));
                            buttonMode = 0;
                            break;
                        case 1:
                            message = getString(decodeId(427255795));
                            buttonMode = 1;
                            break;
                        case 2:
                            message = getString(decodeId(427255792));
                            break;
                        case 3:
                            message = getString(decodeId(427255793));
                            buttonMode = 0;
                            break;
                        default:
                            message = getString(decodeId(427255806));
                            buttonMode = 1;
                            break;
                    }

                    CharSequence cs = message;

                    int index = message.indexOf(StringDecrypter.decrypt(""));
                    if (index != -1) {
                        int end = tag.label.length() + index;
                        SpannableString ss = new SpannableString(String.format(message, tag.label));
                        ss.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeAttr(this, decodeId(425879184)).data),
                                index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        cs = ss;
                    }

                    CommonDialog.Builder builder = new CommonDialog.Builder(this);
                    builder.setTitle(decodeId(427254932));

                    if (buttonMode == 0) {
                        builder.setSecondButton(decodeId(427254987), null);
                    } else {
                        int cancelText = decodeId(427255445);
                        if (buttonMode == 1) {
                            builder.setSecondButton(decodeId(427255555), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (paintView.getRoomData() != null) {
                                        RoomActions.grantAccess(tag.pageId, tag.layerId, GlobalState.currentUser.getId());
                                    }
                                }
                            });
                            builder.setFirstButton(cancelText, null);
                        } else {
                            builder.setSecondButton(decodeId(427255539), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (paintView.getRoomData() != null) {
                                        RoomActions.revokeAccess(tag.pageId, tag.layerId, GlobalState.currentUser.getId());
                                    }
                                }
                            });
                            builder.setFirstButton(cancelText, null);
                        }
                    }

                    if (tag.displayState == 0) {
                        builder.setMessageGravity(Gravity.CENTER);
                    }
                    builder.setMessage(cs);
                    builder.create().show();
                }
                break;
            case R.id.layerSelection:
                if (isBusy()) {
                    return;
                }
                paintView.queueEvent(new Runnable() {
                    private int decodeSelectionResId(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int k = 0; k < bytes.length; k++) {
                            bytes[k] ^= 0xf961a11;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void run() {
                        if (!paintView.inMyControl()) {
                            return;
                        }

                        if (!paintView.getLayerManager().getLayer(paintView.MINE_KEY).isEditable()) {
                            ToastHelper.showToast(decodeSelectionResId(1845498071), ToastHelper.ToastType.WARNING);
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lineType = paintView.getmLineType(paintView.MINE_KEY);
                                canvasTool = PaintSettings.getInstance().getBrushType();
                                paintView.beginLayerSelection(paintView.MINE_KEY, false);

                                if (lineTypeIndicator.getVisibility() == View.VISIBLE) {
                                    lineTypeIndicator.setVisibility(View.GONE);
                                }
                                if (penPanel.getVisibility() == View.VISIBLE) {
                                    penPanel.setVisibility(View.GONE);
                                }
                                if (eraserPanel.getVisibility() == View.VISIBLE) {
                                    eraserPanel.setVisibility(View.GONE);
                                }
                                if (markerPanel.getVisibility() == View.VISIBLE) {
                                    markerPanel.setVisibility(View.GONE);
                                }
                                switchPanelVisibility(true, 3);

                                boolean empty = paintView.isLayerSelectAreaEmpty(paintView.MINE_KEY);
                                selectionSettingView.bindSelectArea(paintView.MINE_KEY, paintView.getSelectArea(), empty);
                                selectionSettingView.setIsPixelCanvas(paintView.isPixelCanvas());
                            }
                        });
                    }
                });
                break;
            case R.id.layerMoveBtn:
                if (isBusy()) {
                    return;
                }
                paintView.queueEvent(new Runnable() {
                    private int decodeMoveResId(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int k = 0; k < bytes.length; k++) {
                            bytes[k] ^= 0xe0919cce;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void run() {
                        if (!paintView.inMyControl()) {
                            return;
                        }

                        if (!paintView.getLayerManager().getLayer(paintView.MINE_KEY).isEditable()) {
                            ToastHelper.showToast(decodeMoveResId(-1310732536), ToastHelper.ToastType.WARNING);
                            return;
                        }

                        paintView.beginMoveAndScaleLayer(placePhotoView, new PaintView.PlaceMoveListener() {
                            private int decodePlaceResId(int value) {
                                int[] bytes = new int[4];
                                bytes[3] = value >> 24 & 0xff;
                                bytes[2] = value >> 16 & 0xff;
                                bytes[1] = value >> 8 & 0xff;
                                bytes[0] = value & 0xff;
                                for (int k = 0; k < bytes.length; k++) {
                                    bytes[k] ^= 0x56546497;
                                }
                                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                            }

                            @Override
                            public void onConfirm() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        switchPanelVisibility(true, 2);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                paintView.endPlacePhoto(false);
                                ToastHelper.showDefaultToast(decodePlaceResId(-393833221));
                            }
                        });
                    }
                });
                break;
            case R.id.draftInfo:
                if (isBusy()) {
                    return;
                }
                showDraftInfoDialog();
                break;
            case R.id.liquefy:
                // 液化
                lineType = paintView.getmLineType(paintView.MINE_KEY);
                canvasTool = PaintSettings.getInstance().getBrushType();
                if (lineTypeIndicator.getVisibility() == View.VISIBLE) {
                    lineTypeIndicator.setVisibility(View.GONE);
                }
                if (penPanel.getVisibility() == View.VISIBLE) {
                    penPanel.setVisibility(View.GONE);
                }
                if (eraserPanel.getVisibility() == View.VISIBLE) {
                    eraserPanel.setVisibility(View.GONE);
                }
                if (markerPanel.getVisibility() == View.VISIBLE) {
                    markerPanel.setVisibility(View.GONE);
                }
                paintView.setLineType(DrawModel.DrawLine.LineType.NORMAL, paintView.MINE_KEY);
                PaintSettings.getInstance().setBrushType(4);
                if (gifMakeView != null) {
                    gifMakeView.setVisibility(View.GONE);
                }
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (!paintView.isLayerLiquefy(paintView.MINE_KEY)) {
                            paintView.liquefyBegin(null, paintView.MINE_KEY, 1, false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateUndoRedoState(1);
                                }
                            });
                        }
                    }
                });
                showLiquefySettings();
                break;
            case R.id.picbtn://相册选择
                if (isBusy()) {
                    return;
                }
                // 跳转到本地图片界面
                if (paintVariables.isMultiPlayer()) {
                    ToastHelper.showToast(decodeId(427254373), ToastHelper.ToastType.INFO);
                    return;
                }

                // 判断上锁图层
                if (!paintView.getLayerManager().getLayer(paintView.MINE_KEY).isEditable()) {
                    ToastHelper.showToast(decodeId(427255712), ToastHelper.ToastType.WARNING);
                    return;
                }

                Intent intent = new Intent(this, LocalImageActivity.class);
                intent.putExtra(StringDecrypter.decrypt(""), 2);
                startActivityForResult(intent, 100);
                break;
            case R.id.add_refer_pic:
                if (isBusy()) {
                    return;
                }
                showReferPicDialog();
                break;
            case R.id.fontbtn://字体插入
                if (isBusy()) {
                    return;
                }
                if (paintVariables.isMultiPlayer()) {
                    ToastHelper.showToast(decodeId(427254373), ToastHelper.ToastType.INFO);
                    return;
                }

                // 判断上锁图层
                if (!paintView.getLayerManager().getLayer(paintView.MINE_KEY).isEditable()) {
                    ToastHelper.showToast(decodeId(427255712), ToastHelper.ToastType.WARNING);
                    return;
                }
                paintTextView.setVisibility(View.VISIBLE);
                wordsPanel.setVisibility(View.VISIBLE);
                paintTextView.setTextColor(GlobalState.currentColor);
                fontPanel.setVisibility(View.VISIBLE);
                fontListPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                setPanelsVisible(true);
                updatePenPanel(false);
                showTextInput();
                String fontId = PreferenceStore.getFontId();
                FontsResult.FontResult localFont = LocalDataManager.getInstance().getFont(fontId);
                if (localFont != null) {
                    applyFont(localFont);
                }
                break;
            case R.id.words_cancel:
                wordsInput.setText("");
                fontPanel.setVisibility(View.GONE);
                paintTextView.setText("");
                paintTextView.setVisibility(View.INVISIBLE);
                wordsPanel.setVisibility(View.GONE);
                setPanelsVisible( false );
                updatePenPanel( fontInputWasVisible );
                hideFontInput();
                break;
            case R.id.words_confirm:
                if (TextUtils.isEmpty( wordsInput.getText() )) {
                    ToastHelper.showMessage(StringDecrypter.decrypt(""), ToastHelper.ToastType.INFO);
                    return;
                }
                paintTextView.destroyDrawingCache();
                paintTextView.setDrawingCacheEnabled(true);
                Bitmap bitmap = paintTextView.getDrawingCache();
                paintView.queueEvent( new BitmapApplyTask( this, bitmap ) );
                switchPanelVisibility( true, 1 );
                wordsInput.setText("");
                fontPanel.setVisibility(View.GONE);
                paintTextView.setText("");
                paintTextView.setVisibility(View.INVISIBLE);
                wordsPanel.setVisibility(View.GONE);
                hideFontInput();
                break;
            case R.id.words_input:
                fontListPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                if (fontInputBar.getVisibility() == View.VISIBLE) {
                    hideFontInput();
                } else {
                    showTextInput();
                }
                break;
            case R.id.words_size:
                if (sizePanel.getVisibility() == View.VISIBLE) {
                    sizePanel.setVisibility(View.GONE);
                } else {
                    sizePanel.setVisibility(View.VISIBLE);
                }
                fontListPanel.setVisibility(View.GONE);
                hideFontInput();
                break;
            case R.id.words_color:
                showPaletteDialog(2);
                break;
            case R.id.words_font:
                if (fontListPanel.getVisibility() == View.VISIBLE) {
                    fontListPanel.setVisibility(View.GONE);
                } else {
                    fontListPanel.setVisibility(View.VISIBLE);
                }
                sizePanel.setVisibility(View.GONE);
                hideFontInput();

                List<FontsResult.FontResult> fonts = LocalDataManager.getInstance().getFonts();

                // reset fonts whose download file is gone or whose download call was lost
                for (FontsResult.FontResult font : fonts) {
                    if (font.getDownloadState() == 2) {
                        if (!font.getId().equals(StringDecrypter.decrypt(""))
                                && !new File(font.getLocalPath()).exists()) {
                            font.setDownloadState(0);
                            LocalDataManager.getInstance().updateFont(font, false);
                        }
                        continue;
                    }
                    if (font.getDownloadState() == 1 && GlobalState.pendingCalls.get(font.getId()) == null) {
                        font.setDownloadState(0);
                        LocalDataManager.getInstance().updateFont(font, false);
                    }
                }

                WordsFontAdapter adapter = new WordsFontAdapter(this, fonts, PreferenceStore.getFontId());
                fontList.setAdapter(adapter);
                break;
            case R.id.words_rotate:
                if (fontListPanel.getVisibility() == View.VISIBLE) {
                    fontListPanel.setVisibility(View.GONE);
                }
                sizePanel.setVisibility(View.GONE);
                hideFontInput();
                boolean isH = !paintTextView.isIsHorizontal();
                paintTextView.setTextOritation(isH);
                wordsRotateIcon.setSelected(isH);

                PreferenceStore.setBooleanPref(StringDecrypter.decrypt(""), isH);
                break;
            case R.id.hflipbtn:
                if (isBusy()) {
                    return;
                }
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (!paintView.inMyControl()) {
                            return;
                        }

                        paintView.flipCanvas(paintView.MINE_KEY, userId,
                                paintView.getGifMakeData().getCurrentFrame(), true,
                                "", true, 0);
                    }
                });
                break;
            case R.id.makeAnimBtn:
                if (isBusy()) {
                    return;
                }
                showGifMakePanel();
                break;
            case R.id.mirror:
                if (isBusy()) {
                    return;
                }

                if(mirrorPanel.getVisibility()== View.VISIBLE){
                    mirrorPanel.setVisibility(View.GONE);
                    mirrorSectionPanel.setVisibility(View.GONE);
                    paintView.setMirrorOn(false );
                    paintView.setMirrorLock( true );
                    setPanelsVisible( false );
                }else{
                    mirrorPanel.setVisibility(View.VISIBLE);
                    int mirrorType = paintView.getMirrorType();
                    mirrorSectionPanel.setVisibility( mirrorType == 4 ? View.VISIBLE : View.GONE );
                    if( mirrorSectionPanel.getVisibility() == View.VISIBLE ){
                        mirrorSectionSeekbar.setProgress( paintView.getMirrorSectionCount() - 2 );
                    }
                    mirrorVerticalIcon.setSelected( mirrorType == 1 || mirrorType == 3 );
                    mirrorHorizontalIcon.setSelected( mirrorType == 2 || mirrorType == 3 );
                    mirrorMultipleIcon.setSelected( mirrorType == 4 );
                    mirrorExtendsIcon.setSelected(paintView.getMirrorExtends());
                    paintView.setMirrorOn(true);
                    paintView.setMirrorLock( false );
                    setPanelsVisible( true );
                }

                break;
            case R.id.mirror_close:
                mirrorPanel.setVisibility(View.GONE);
                mirrorSectionPanel.setVisibility( View.GONE );
                paintView.setMirrorOn(false );
                paintView.setMirrorLock( true );
                setPanelsVisible( false );
                break;
            case R.id.mirror_sure:
                mirrorPanel.setVisibility(View.GONE);
                mirrorSectionPanel.setVisibility( View.GONE );
                paintView.setMirrorLock( true );
                setPanelsVisible( false );
                break;
            case R.id.mirror_extends:
                // 扩展镜像画面
                mirrorExtendsIcon.setSelected( !mirrorExtendsIcon.isSelected() );
                paintView.setMirrorExtends( mirrorExtendsIcon.isSelected() );
                break;
            case R.id.mirror_vertical:
                // 左右镜像
                paintView.setMirrorType( !mirrorVerticalIcon.isSelected(), 1 );
                mirrorVerticalIcon.setSelected( !mirrorVerticalIcon.isSelected() );

                mirrorMultipleIcon.setSelected( false );
                mirrorSectionPanel.setVisibility( View.GONE );
                break;
            case R.id.mirror_horizontal:
                // 上下镜像
                paintView.setMirrorType( !mirrorHorizontalIcon.isSelected(), 2 );
                mirrorHorizontalIcon.setSelected( !mirrorHorizontalIcon.isSelected() );

                mirrorMultipleIcon.setSelected( false );
                mirrorSectionPanel.setVisibility( View.GONE );
                break;
            case R.id.mirror_multiple:
                // 等分镜像
                if( mirrorMultipleIcon.isSelected() ){
                    paintView.setMirrorType( false, 4 );
                    mirrorSectionPanel.setVisibility( View.GONE );
                } else {
                    paintView.setMirrorType( true, 4 );
                    mirrorSectionPanel.setVisibility( View.VISIBLE );
                    mirrorSectionSeekbar.setProgress( paintView.getMirrorSectionCount() - 2 );
                    mirrorCountText.setText( String.valueOf( paintView.getMirrorSectionCount() ) );
                }
                mirrorMultipleIcon.setSelected( !mirrorMultipleIcon.isSelected() );

                mirrorVerticalIcon.setSelected( false );
                mirrorHorizontalIcon.setSelected( false );
                break;
            case R.id.shape_standard_view:
                boolean selected = !shapeStandardIcon.isSelected();
                shapeStandardIcon.setSelected( selected );
                PaintSettings.getInstance().setShapeStandard( selected );
                paintView.queueEvent( new Runnable() {
                    @Override
                    public void run() {
                        paintView.getShapeModule().setStandard( selected );
                    }
                } );
                break;
            default:
                break;
        }
    }

    static class ControlTag {
        public String label;
        public int controlType;
        public boolean editable;
        public boolean visible;
        public int layerId;
        public boolean locked;
        public int displayState;
        public int pageId;

        private static int decodeValue(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int k = 0; k < bytes.length; k++) {
                bytes[k] ^= 0x5614b63e;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
