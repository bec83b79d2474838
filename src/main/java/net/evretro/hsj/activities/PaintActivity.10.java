package net.evretro.hsj.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Locale;
import net.evretro.hsj.Session;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.common.StringTable;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.MultiRoomShareData;
import net.evretro.hsj.paint.GifFrameManager;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.paint.module.PerspectiveModule;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.PerspectiveSettingView;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener,
        LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener,
        ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener
{

    // 采样全部开关记忆
    private static final String sampleForAllKey = StringDecrypter.decrypt("");

    private RecyclerView recyclerView;

    PaintView paintView;
    private PaintColorIndicatorView colorIndicator;

    private View panelView;
    private ImageView previewImage;
    private View brushPanel;
    private View eraserPanel;
    private View colorPanel;
    private View undoButton;
    private View clearButton;

    private ImageView mirrorExtendsIcon;

    View lineTypeIndicator;

    private PaintVariables paintVariables;

    private GifMakeView gifMakeView;

    private String currentPicPath;

    // 颜色准备面板
    private View colorPaletteView;

    // 透视面板
    private ViewStub perspectiveStub;
    private PerspectiveSettingView perspectiveSettingView;
    // gif预览
    private View gifPreviewView;

    private View potSampleCurrent;
    private View potSampleAll;
    View paintPotPanel;

    public final String defaultFilePath = StringDecrypter.decrypt("");

    // 记录进入颜料桶前 lineTypeIndicator 的可见状态
    private boolean penPanelWasVisible = false;

    private void showGifMakePanel() {
        if (gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE) {
            return;
        }
        int width = paintView.getmWidth();
        int height = paintView.getmHeight();
        if (!isLongImage(width, height)) {
            showConfirmDialog3();
            return;
        }

        if (gifMakeView == null) {
            ViewStub gifStub = (ViewStub) findViewById(net.evretro.hsj.R.id.gif_stub);
            gifStub.setLayoutResource(decodeResId(426403599));
            gifMakeView = (GifMakeView) gifStub.inflate();
        }
        DrawModel.DrawData.Builder autoSaveDrawData = paintView.getDrawInfo().getAutoSaveDrawDataBuilder();
        final GifFrameManager gifFrameManager = paintView.getGifMakeData();
        gifFrameManager.setListener(new GifFrameManager.GifFrameListener() {
            @Override
            public void onFrameAdded(final DrawModel.GifFrameData.Builder frameData) {
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        gifFrameManager.setSelectedFrameId(frameData.getId());
                        paintView.refreshGifFrameThumbs();
                        paintView.setLayersInfoByGifFrameData(frameData);
                    }
                });
                refreshLayerManager();
            }

            @Override
            public void onPlayStarted() {
                notifyGifChanged(true, false);
            }

            @Override
            public void onPlayPaused() {
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        paintView.layerToFrames(paintView.MINE_KEY, gifFrameManager.getSelectedFrameId(), null, true);
                        notifyGifChanged(true, false);

                    }
                });
            }

            @Override
            public void onPlayStopped() {
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        paintView.autoSaveDraft();

                    }
                });
            }

            @Override
            public void onLoop() {
                paintView.startPreviewGif();
            }

            @Override
            public void onFrameCleared() {
                paintView.stopPreviewGif();
                gifPreviewView.setVisibility(View.GONE);
            }

            @Override
            public void onFrameMoved(int fromIndex, int toIndex) {
                paintView.queueEvent(new Runnable() {
                    public void run() {
                        paintView.swapGifFrame(paintView.MINE_KEY, fromIndex, toIndex, true, true);
                    }
                });
            }

            @Override
            public void onFrameSelected() {
                notifyGifChanged(true, false);
            }

            @Override
            public void onClear() {
                addGifFrame();
            }

            @Override
            public void onFrameRemoved(int fromIndex) {
                notifyGifChanged(true, false);
            }

            @Override
            public void onFrameRefresh() {
                gifMakeView.setVisibility(View.GONE);
                paintView.setGifMakeOpen(false);
            }

            @Override
            public void onGifUpdated() {
                deleteLastGifFrame();
            }
        });
        gifFrameManager.onFrameIndexChanged(autoSaveDrawData.getBgColor());
        gifMakeView.setData(paintView, gifFrameManager);
        gifMakeView.setVisibility(View.VISIBLE);
        paintView.setGifMakeOpen(true);
        // 没有帧时先建一帧
        if (gifFrameManager.getFrameBuilders().isEmpty()) {
            addGifFrame();

        }
        gifMakeView.notifyDataSetChanged(true);
        paintView.refreshGifFrameThumbs();
    }

    final void updatePenPanel(boolean show) {
        if (!isBusy() && show) {
            if (colorPaletteView == null) {
                showColorPalette();
            } else {
                colorPaletteView.setVisibility(View.VISIBLE);
            }
        } else if (colorPaletteView != null) {
            colorPaletteView.setVisibility(View.GONE);
        }
        doNothing();
    }

    // ──────────────────── 颜料桶模式 ────────────────────
    private void setPaintPotMode(boolean enable) {
        if (enable) {
            if (paintPotPanel.getVisibility() != View.VISIBLE) {
                paintPotPanel.setVisibility(View.VISIBLE);
                // 切换画笔类型为颜料桶
                paintView.setLineType(DrawModel.DrawLine.LineType.PAINT_POT, paintView.MINE_KEY);
                // 记录画笔指示器状态并隐藏
                penPanelWasVisible = lineTypeIndicator.getVisibility() == View.VISIBLE;
                lineTypeIndicator.setVisibility(View.GONE);
                // 从记忆恢复采样范围选中态
                boolean savedSample = PreferenceStore.getBooleanPref(sampleForAllKey, false);
                if (savedSample) {
                    potSampleCurrent.setSelected(false);
                    potSampleAll.setSelected(true);
                } else {
                    potSampleCurrent.setSelected(true);
                    potSampleAll.setSelected(false);
                }
                paintView.setmSampleForAll(savedSample);
            }
        } else {
            if (paintPotPanel.getVisibility() == View.VISIBLE) {
                // 移除颜料桶面板
                paintPotPanel.setVisibility(View.GONE);

                if (!penPanelWasVisible) {
                    paintView.setLineType(DrawModel.DrawLine.LineType.NORMAL, paintView.MINE_KEY);
                } else {
                    // 恢复画笔指示器与默认笔刷
                    lineTypeIndicator.setVisibility(View.VISIBLE);
                    DrawModel.DrawLine.LineType defaultLineType = PreferenceStore.getDefaultLineType();
                    paintView.setLineType(defaultLineType, paintView.MINE_KEY);
                    updateLineTypeSelection(defaultLineType);
                }
            }
        }
    }

    private void showPerspectiveSettings(boolean show) {
        if (perspectiveSettingView == null) {
            perspectiveStub.setLayoutResource(decodeResId(426403736));
            perspectiveSettingView = (PerspectiveSettingView) perspectiveStub.inflate();
            perspectiveSettingView.setVisibility(View.GONE);

            perspectiveSettingView.setListener(new PerspectiveSettingView.PerspectiveSettingListener() {
                @Override
                public void onPreShow() {
                    paintView.getPerspModule().preShow();
                }

                @Override
                public void onColorChanged(int internalColor) {
                    paintView.getPerspModule().setColor(internalColor);
                }

                @Override
                public void onPointTypeChanged(PerspectiveModule.PerspType type) {
                    paintView.getPerspModule().setPerspType(type);
                }

                @Override
                public void onAssistToggled(boolean open) {
                    paintView.getPerspModule().setAssistOpen(open);
                }

                @Override
                public void onOpacityChanged(float opacity) {
                    paintView.getPerspModule().setOpacity(opacity);
                }

                @Override
                public void onConfirm() {
                    paintView.getPerspModule().applySetting();
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            paintView.perspSettingEnd(paintView.getPerspModule().buildPerspInfo());
                        }
                    });
                    perspectiveSettingView.setVisibility(View.GONE);
                    setPanelsVisible(false);
                }

                @Override
                public void onClose() {
                    paintView.getPerspModule().cancelSetting();
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            paintView.perspSettingEnd(paintView.getPerspModule().buildPerspInfo());
                        }
                    });
                    perspectiveSettingView.setVisibility(View.GONE);
                    setPanelsVisible(false);
                }
            });

            // 透视状态变化时同步设置面板
            paintView.getPerspModule().setStateListener((type, assistOpen, color, opacity) -> {
                runOnUiThread(() -> {
                    if (perspectiveSettingView != null) {
                        perspectiveSettingView.setPointType(type, false);
                        perspectiveSettingView.setAssistOpen(assistOpen);
                        perspectiveSettingView.setPerspNewColor(color);
                        perspectiveSettingView.setPerspOpacity(opacity);
                    }
                });
            });

            // 从个人信息恢复透视设置
            if (paintView.getDrawInfo().getPersonalInfoBuilder() != null) {
                paintView.getPerspModule().restorePerspInfo(paintView.getDrawInfo().getPersonalInfoBuilder().getPerspInfo());
            }
        }

        if (show) {
            perspectiveSettingView.show();
        } else {
            perspectiveSettingView.setVisibility(View.GONE);
        }

        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.perspSettingBegin();
            }
        });
        setPanelsVisible(true);
    }

    final void showShareDialog() {
        if (paintView.getRoomData() == null) {
            return;
        }

        cn.sharesdk.onekeyshare.OooO0OO_2 onekeyShare = new cn.sharesdk.onekeyshare.OooO0OO_2();

        onekeyShare.OooO00o();

        String itemName = StringDecrypter.decrypt("");
        String itemText = StringDecrypter.decrypt("");

        onekeyShare.OooOO0o(itemName);

        WebSocketDataEntity.Room room = paintView.getRoomData().getRoom();
        String shareUrl = String.format(Locale.getDefault(), StringTable.decodedText19, Uri.encode(GlobalState.loginUser.getAvatar()),
                Uri.encode(GlobalState.loginUser.getNick()), room.getId(), currentPicPath, room.getPaintVersion(), Uri.encode(paintVariables.getGroupId()));
        onekeyShare.OooOOO0(shareUrl);

        onekeyShare.OooOO0O(itemText);

        onekeyShare.OooO0oo(StringTable.decodedText18);

        onekeyShare.OooOOO(shareUrl);

        onekeyShare.OooO(itemName);

        onekeyShare.OooOO0(shareUrl);

        onekeyShare.OooO0Oo(ImageUtils.decodeBitmap(this, decodeResId(426272369)), StringDecrypter.decrypt(""), v -> {
            copyToClipboard(shareUrl);
        });
        onekeyShare.OooO0o0(ImageUtils.decodeBitmap(this, decodeResId(426665906)), StringDecrypter.decrypt(""), true, v -> {
            if (Session.LoginGuard.requireLogin(this)) {
                return;
            }
            Intent intent = new Intent(this, MemberSelectActivity.class);
            MultiRoomShareData multiRoomShareData = new MultiRoomShareData();
            multiRoomShareData.setNick(GlobalState.loginUser.getNick());
            multiRoomShareData.setImGroupId(paintVariables.getGroupId());
            multiRoomShareData.setPaintVer(room.getPaintVersion());
            multiRoomShareData.setPwd(currentPicPath);
            multiRoomShareData.setRoomId(room.getId());
            intent.putExtra(StringDecrypter.decrypt(""), multiRoomShareData);
            startActivity(intent);
        });

        onekeyShare.OooOOOo(this, true, false);
    }

    /**
     * 不可取消的确认弹窗，点击按钮后退回主页
     */
    private void showConfirmDialog2() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(decodeResId(427254932));
        builder.setMessage(decodeResId(427254378));
        View.OnClickListener listener = v -> returnToMainActivity();
        builder.setSecondButton(decodeResId(427254498), listener);
        builder.create().show();
    }
}
