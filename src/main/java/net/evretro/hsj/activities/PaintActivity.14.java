package net.evretro.hsj.activities;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.util.HashMap;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.paint.GifFrameManager;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.layer.Layer;
import net.evretro.hsj.paint.views.ClearSelectionLayout;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView2;
import net.evretro.hsj.view.paint.ExportPictureView3;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener,
        LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener,
        PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks,
        ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener,
        ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {

    private RecyclerView recyclerView;
    PaintView paintView;
    private PaintColorIndicatorView colorIndicator;
    private ImageView menuButton;
    private View cutButton;
    private View pasteButton;
    private View mergeButton;
    private View cropButton;
    private View clearButton;
    private View copyButton;
    private View mirrorButton;
    private View eraserButton;
    private View fillButton;
    private View undoButton;
    private View emptyStateView;
    private ImageView previewImage;
    private View canvasToolView;
    private View bottomPanel2;
    private View firstToolView;
    private View mirrorExtendsIcon;
    BrushSettingView brushSettingView;
    View brushPanel;
    private View eraserPanel;
    private View fontView;
    private View backButton;
    private View exportOverlay;
    private SwitchCompat editSwitch;
    private ImageView closeImage;
    private GifMakeView gifMakeView;
    int userId;
    private int canvasTool;
    private ClearSelectionLayout clearSelectionLayout;
    private View perspectiveHintView;

    @Override
    public void onClosed() {
        Intent intent = new Intent(this, LocalImageActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), 2);
        startActivityForResult(intent, 105);
    }

    @Override
    public void toggleFramesVisible(Layer layer) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.setLayerVisibleInAllFrames(paintView.MINE_KEY, layer.getId(), layer.isVisible(), true);
            }
        });
    }

    @Override
    public void onFullClick() {
        paintView.resetPhotoMatrix();
    }

    @Override
    public void onRedoClick() {
        paintView.photoDeformationRedo();
    }

    @Override
    public void onCanvasCreate(final int top, final int left, final int bottom, final boolean createBlock) {
        if (paintView.checkShouldSave()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(decodeId(427254932));
            builder.setSecondButton(decodeId(427254691), new SaveDraftClickListener(this, top, left, bottom, createBlock));
            builder.setFirstButtonText(StringDecrypter.decrypt(""), new SizeChangeClickListener(this, top, left, bottom, createBlock));
            builder.setThirdButton(decodeId(427255445), null);
            builder.setMessage(decodeId(427255764));
            builder.setCancelable(false);
            builder.create().show();
            return;
        }
        queueImageImport(top, left, bottom, null, createBlock);
    }

    @Override
    public void onGifDataChanged(final boolean foreground) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GifFrameManager gifMakeData = paintView.getGifMakeData();
                if (gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE &&
                        gifMakeData.setSelectedFrameBgVisible(foreground)) {
                    gifMakeView.notifyDataSetChanged(true);
                }
            }
        });
    }

    @Override
    public void mergeLayer(final Layer layer) {
        paintView.queueEvent(new LayerSaveTask(this, layer));
    }

    @Override
    public void onImageModeSelected() {
        Intent intent = new Intent(this, LocalImageActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), 2);
        startActivityForResult(intent, 104);
    }

    @Override
    public void onImagePathPicked(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadLocalImage(path, true);
            }
        });
    }

    @Override
    public void onGlContextReady(boolean ready) {
        if (ready) {
            paintView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (paintView.checkGLContextValid()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showGifMakePanel();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onFlip(boolean horizontal) {
        paintView.flipPhotoSelected(horizontal);
    }

    @Override
    public void clearLayer(Layer layer) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                int selectedFrameId = paintView.getGifMakeData().getSelectedFrameId();
                paintView.clearLayer(paintView.MINE_KEY, userId, selectedFrameId, layer, true, true);
            }
        });
    }

    @Override
    public void onConfirm(boolean success, Bitmap bitmap) {
        if (success && PreferenceStore.isPlacePhotoDialogEnabled(
        ) && paintView.getPhotoType() == 0
        ) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(decodeId(427254932));
            builder.setCancelable(false);
            builder.setCheckBox(decodeId(427254276), new Runnable() {
                @Override
                public void run() {
                    PreferenceStore.setPlacePhotoDialogEnabled(false);
                }
            });
            builder.setCanceledOnTouchOutside(false);
            builder.setMessage(decodeId(427255310));
            builder.setSecondButton(decodeId(427254979), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paintView.endPlacePhoto(true, new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switchPanelVisibility(false, 0);
                                }
                            });

                        }
                    });
                }
            });
            builder.setFirstButton(decodeId(427254596), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paintView.endPlacePhoto(false, new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switchPanelVisibility(false, 0);
                                    switchToolPanel(canvasTool);
                                }
                            });
                        }
                    });
                }
            });

            builder.create().show();
        } else {
            paintView.endPlacePhoto(success, new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switchPanelVisibility(false, 0);
                            switchToolPanel(canvasTool);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onExportWithSize(int exportSizeMask, ExportPictureView3.ExportPictureSizeType type) {
        if (exportSizeMask != 6) {
            BaseDialogFragment.dismissFragment(
                    getSupportFragmentManager(),
                    StringDecrypter.decrypt(""));
            ExportPictureView2 exportPictureView2 = new ExportPictureView2();
            exportPictureView2.setExportType(exportSizeMask);
            exportPictureView2.setSizeType(type);
            exportPictureView2.setExportCallback(this);
            exportPictureView2.show(getSupportFragmentManager(),
                    StringDecrypter.decrypt(""));
        } else {
            new HashMap<>();
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(decodeId(426403657), null);
            RadioGroup group = view.findViewById(net.evretro.hsj.R.id.export_format_rg);
            EditText editText = view.findViewById(net.evretro.hsj.R.id.file_name_et);
            editText.setHint(StringDecrypter.decrypt(""));
            builder.setTitleText(StringDecrypter.decrypt(""));
            builder.setCustomView(view);
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(true);
            builder.setMessageGravity(1);
            builder.setFirstButton(decodeId(427255445), null);
            builder.setSecondButton(decodeId(427254824), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 文件夹名字与文件名字相同时，文件名字加数字
                    String name = editText.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        name = System.currentTimeMillis() + "";
                    }
                    int index = 1;
                    ExportPictureView.ExportListener.ExportInfo exportInfo = new ExportPictureView.ExportListener.ExportInfo();
                    String fileName = name;
                    while (true) {
                        File file = new File(FileHelper.getExportDirPath(fileName));
                        if (!file.exists() || !file.isDirectory()) {
                            break;
                        }
                        fileName = name + StringDecrypter.decrypt("") + index + StringDecrypter.decrypt("");
                        index++;

                    }
                    exportInfo.label = fileName;
                    if (group.getCheckedRadioButtonId() == net.evretro.hsj.R.id.jpg_rb) {
                        exportInfo.code = 1;
                    } else {
                        exportInfo.code = 2;
                    }
                    onExportShare(1, 6, null, false, type, exportInfo);
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onSelectionVisibilityChanged(final boolean hidden) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (clearSelectionLayout != null) {
                    if (hidden) {
                        clearSelectionLayout.hideSelection();
                    } else {
                        clearSelectionLayout.showSelection();
                    }
                }
            }
        });
    }
}
