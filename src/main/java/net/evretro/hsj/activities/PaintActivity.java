package net.evretro.hsj.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.TopPaletteViewAdapter;
import net.evretro.hsj.adapters.course.CourseDirectoryItemAdapter;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.common.PaletteManager;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fans.LoginGuard;
import net.evretro.database.managers.VideoPlayManager;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.paint.BottomMenuView;
import net.evretro.hsj.paint.BrushFastSetttingView;
import net.evretro.hsj.paint.FilterSettingView;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintChatView;
import net.evretro.hsj.paint.PaintParentView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.ScaleIndicator;
import net.evretro.hsj.paint.adapter.JoinedUserAdapter;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.selection.SelectionSettingView;
import net.evretro.hsj.paint.views.ClearSelectionLayout;
import net.evretro.hsj.paint.views.SelectionMoveOptLayout;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PaintTextView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.SelectPenView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.LiquefySettingView;
import net.evretro.hsj.view.paint.PerspectiveSettingView;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity
        implements View.OnClickListener,
        LayerManagerView.LayerManagerEventListener,
        LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener,
        PlacePhotoView.PhotoSelectedListener,
        PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks,
        ExportPictureView.ExportListener,
        ReferPicDialog.WaterMarkListener,
        ExportPictureView.ShareListener,
        ImgDeformation.ImgDeformationListener {

    public static DrawInfo drawInfo;
    private static final String sampleForAllKey = StringDecrypter.decrypt("");
    private static final String SHOW_TAG_PEN_PICK;
    private static final String dialogTag2;
    private static final String dialogTag;
    private static final String paletteTag;
    private static final String TAG;
    private static final String logTag;
    private static final String SHOW_TAG_PEN_SELECT;
    private View topBar;
    private View undoButton;
    private View exportButton;
    private RecyclerView fontList;
    private PaintParentView paintParentView;
    JoinedUserAdapter joinedUserAdapter;
    PaintView paintView;
    private PaintColorIndicatorView colorIndicator;
    private View eraserButton;
    private View brushToolButton;
    private ImageView shapeStandardIcon;
    private View lassoButton;
    private View canvasBackground;
    private ImageView mirrorExtendsIcon;
    private View exportOverlay;
    private View bottomBar;
    private View layerPanelView;
    private View brushPanelView;
    private View colorPanel;
    private View leftPanelView;
    private View canvasResizeMaskView;
    private View referPanelView;
    private View closeView;
    private View symmetryButton;
    private View mirrorPanelView;
    private View rotateButton;
    private View flipVerticalButton;
    private View flipHorizontalButton;
    private View cutButton;
    private View copyButton;
    private TextView hintTextView;
    private View pasteButton;
    private ImageView gridToggleButton;
    private ImageView maskImage;
    private View mergeButton;
    private View mirrorButton;
    private View rotateImportButton;
    private View exportPanelView;
    private View colorPaletteView;
    private View layoutSalix;
    private View colorPickLayout;
    View salixToolView;
    ImageView previewImage;
    BrushSettingView brushSettingView;
    View lineTypeIndicator;
    private View retryButton;
    private View gridPanel;
    private View flipButton;
    private View fillButton;
    private ImageView coverImage;
    private View layerSettingButton;
    private ImageView secondBackgroundImage;
    private EditText fontSearchInput;
    ProgressDialog progressDialog;
    private CourseDirectoryItemAdapter courseAdapter;
    private View gifPanel;
    private View fontView;
    private View brushPanel;
    private View exitReferButton;
    private SwitchCompat editSwitch;
    private View gifPreviewView;
    private BrushSettingView brushSizeSetting;
    private BrushSettingView brushOpacitySetting;
    private FrameLayout canvasPanel;
    private RecyclerView colorRecyclerView;
    private ImageView potMultiIcon;
    private ImageView cancelIcon;
    private ImageView chatButton;
    private CustomSeekbar sizeSeekbar;
    private ImageView guideButton;
    private TextView sizeValueText;
    private CustomSeekbar opacitySeekbar;
    private TextView opacityValueText;
    FilterSettingView filterSettingView;
    private boolean warningShown;
    private BottomMenuView bottomMenu;
    private LayerManagerView layerManagerView;
    private View backButton;
    private View firstToolView;
    PlacePhotoView placePhotoView;
    View liquidParentView;
    private View baseColorTop;
    private ImageView lockIcon;
    private BrushFastSetttingView brushFastSettingView;
    private ScaleIndicator scaleIndicator;
    private LinkedHashMap<String, Integer> brushSizeValues;
    private ImageView undoIcon;
    private LinkedHashMap<String, Integer> brushOpacityValues;
    private TextView countdownText;
    private SelectPenView selectPenView;
    private int drawableHeight;
    private View cropButton;
    private View panelView;
    private View emptyStateView;
    private PaintVariables paintVariables;
    private TextView mirrorCountText;
    private ImageView redoIcon;
    private TextView referTextView;
    private ImageView closeIcon;
    private GifMakeView gifMakeView;
    private PaintChatView paintChatView;
    private long lastSyncMillis;
    int userId;
    private View bottomPanel;
    private String currentPicPath;
    private View layoutContent;
    private CanvasRateView canvasRateView;
    private CourseModelParcelable courseInfo;
    private int drawableWidth;
    private RelativeLayout rootLayout;
    private RecyclerView paletteRecycler;
    private View statusBarView;
    private ViewStub colorPaletteStub;
    private TopPaletteViewAdapter paletteAdapter;
    private Bitmap pendingBitmap;
    private Bitmap avatarBitmap;
    private DrawIdea drawIdea;
    private FrameLayout canvasContainer;
    private VideoPlayManager dataManager;
    View canvasToolView;
    private LiquefySettingView liquefySettingView;
    private int errorType;
    private DrawModel.DrawLine.LineType lineType;
    private ViewStub perspectiveStub;
    private View perspectiveHintView;
    private PerspectiveSettingView perspectiveSettingView;
    private SelectionMoveOptLayout selectionMoveLayout;
    private ClearSelectionLayout clearSelectionLayout;
    private ProgressDialog loadingDialog;
    private WindowManager windowManager;
    private FrameLayout floatingOverlay;
    private View fontPanel;
    private View importButton;
    private View sizePanel;
    private View fontMenuAnchor;
    private RecyclerView courseDirectoryList;
    SelectionSettingView selectionSettingView;
    private View fontInputBar;
    private View canvasLoadingView;
    private View gifLeftPanelView;
    private View backgroundView;
    private View errorView;
    private Handler uiHandler;
    private BrushSettingView eraserSettingView;
    private View toolPanelView;
    private View selectionPanelView;
    View paintPotPanel;
    private View chatPanelView;
    private View filterPanelView;
    private PaintTextView paintTextView;
    public final String defaultFilePath = StringDecrypter.decrypt("");
    private int paletteMode = 1;
    private int imitateTargetId = -1;
    private int currentTool = 0;
    boolean exporting = false;
    private boolean isChatShown = false;
    private boolean firstResume = true;
    private int selectedPaletteIndex = 0;
    private boolean penPanelWasVisible = false;
    private boolean isLeaving = false;
    private Handler delayHandler;
    final Handler layerRefreshHandler;
    private boolean extendingTime;
    private boolean isFixedOrientation;
    private boolean hintVisible;
    boolean restoring;
    private boolean isSubmitting;
    boolean handlerCancelled;
    private boolean baseColorTopFlag;
    private boolean disposed;
    private boolean exportFlag;
    private boolean isFullScreen;
    private boolean isFirstLogin;
    private final Object replayLock;
    private boolean isCourseLoad;
    ArrayList<String> photosPath;
    private boolean isDrawable;
    boolean exportInProgress;
    private final Runnable hideScaleRunnable;

    static {
        StringDecrypter.decrypt("");
        StringDecrypter.decrypt("");
        SHOW_TAG_PEN_PICK = StringDecrypter.decrypt("");
        dialogTag2 = StringDecrypter.decrypt("");
        dialogTag = StringDecrypter.decrypt("");
        paletteTag = StringDecrypter.decrypt("");
        TAG = StringDecrypter.decrypt("");
        logTag = StringDecrypter.decrypt("");
        SHOW_TAG_PEN_SELECT = StringDecrypter.decrypt("");
    }

    public PaintActivity() {
        int third = GlobalState.screenWidth / 3;
        delayHandler = new Handler();
        layerRefreshHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1 && layerManagerView != null) {
                    layerManagerView.refreshData();
                }
                return false;
            }
        });
        extendingTime = false;
        isFixedOrientation = false;
        hintVisible = false;
        restoring = false;
        isSubmitting = false;
        handlerCancelled = false;
        baseColorTopFlag = false;
        disposed = false;
        exportFlag = false;
        isFullScreen = false;
        isFirstLogin = false;
        replayLock = new Object();
        isCourseLoad = false;
        photosPath = new ArrayList<>();
        isDrawable = false;
        exportInProgress = false;
        hideScaleRunnable = new Runnable() {
            @Override
            public void run() {
                if (scaleIndicator != null) {
                    scaleIndicator.setVisibility(View.GONE);
                }
            }
        };
    }

    // Decodes an obfuscated resource id.
    private static int decodeId(int value) {
        int[] parts = new int[4];
        parts[3] = (value >> 24) & 0xFF;
        parts[2] = (value >> 16) & 0xFF;
        parts[1] = (value >> 8) & 0xFF;
        parts[0] = value & 0xFF;
        for (int i = 0; i < parts.length; i++) {
            parts[i] ^= 0x502B6566;
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }

    private void saveRecent(int value, int type) {
        LinkedHashMap<String, Integer> target;
        if (type == 1) {
            target = brushSizeValues;
        } else if (type == 2) {
            target = brushOpacityValues;
        } else {
            return;
        }

        target.put(String.valueOf(value), value);

        // Keep at most 15 recent entries, dropping the oldest first.
        while (target.size() > 15) {
            Iterator<String> keys = target.keySet().iterator();
            String eldest = keys.hasNext() ? keys.next() : "";
            target.remove(eldest);
        }
        PreferenceStore.saveRecentMap(target, type);
    }

    private void showPaletteSelector(int targetColorIndex) {
        ArrayList<BaseColorModel> paletteList = PaletteManager.getInstance().getUserPalettes();

        if (paletteList.size() <= 0) {
            ToastHelper.show(
                    StringDecrypter.decrypt(""),
                    ToastHelper.ToastType.ERROR
            );
            return;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);

        View dialogView = LayoutInflater.from(mActivity).inflate(
                decodeId(426403718),
                null
        );

        Spinner spinner = (Spinner) dialogView.findViewById(decodeId(426733389));

        String[] names = new String[paletteList.size()];
        for (int i = 0; i < paletteList.size(); i++) {
            names[i] = paletteList.get(i).getTitle();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                PaintActivity.this,
                decodeId(426403838),
                names
        );

        adapter.setDropDownViewResource(decodeId(426403786));
        spinner.setAdapter(adapter);
        spinner.setSelection(selectedPaletteIndex);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPaletteIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        builder.setCustomView(dialogView);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setFirstButton(decodeId(427255445), null);
        builder.setSecondButton(decodeId(427254239), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPaletteIndex < paletteList.size()) {
                    boolean success = PaletteManager.getInstance().addColorToModel(
                            targetColorIndex,
                            paletteList.get(selectedPaletteIndex)
                    );

                    ToastHelper.show(
                            StringDecrypter.decrypt(success ? "" : ""),
                            success ? ToastHelper.ToastType.SUCCESS : ToastHelper.ToastType.WARNING
                    );
                }
            }
        });

        builder.create().show();
    }


    private void addGifFrameFromCanvas() {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                boolean isBg = !paintView.getDrawInfo().getAutoSaveDrawDataBuilder().getBgIsHide();
                paintView.addNewGifFrame(paintView.MINE_KEY, -1, -1, null, isBg, true);
                notifyGifChanged(true, true);
            }
        });
    }


    private void confirmExitOrExport(final int exportMode) {
        int mode = getRenderMode();

        final CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(mActivity);
        int cancelText = decodeId(427255445);

        if (mode == 107) {
            String defaultMsg = ResourceHelper.getString(decodeId(427254328));

            dialogBuilder.setMessage(exportMode == 2 ? ResourceHelper.getString(decodeId(427254278)) : defaultMsg);
            dialogBuilder.setFirstButton(cancelText, null);
            dialogBuilder.setSecondButton(decodeId(427254988), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paintView.checkShouldSave()) {
                        PaintView.DraftListener callback = new PaintView.DraftListener() {
                            @Override
                            public void onProgress(int result) {
                            }

                            @Override
                            public void onSaved() {
                                LoginGuard.requireLogin(mActivity);
                            }

                            @Override
                            public void onSaveFailed() {
                            }
                        };
                        paintView.beginSaveDraft(callback, false);
                    } else {
                        LoginGuard.requireLogin(mActivity);
                    }
                }
            });

            dialogBuilder.create().show();

        } else if (mode == 106) {
            dialogBuilder.setMessage(decodeId(427255244));
            dialogBuilder.setFirstButton(cancelText, null);
            dialogBuilder.setSecondButton(decodeId(427254735), new LoginClickListener(this, exportMode));
            dialogBuilder.create().show();

        } else {
            exportPicture(exportMode);
        }
    }


    private void clearCanvasRateView() {
        canvasRateView = null;
    }
}
