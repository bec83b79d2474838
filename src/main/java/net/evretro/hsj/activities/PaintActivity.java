package net.evretro.hsj.activities;

import net.evretro.hsj.media.TimeFormatter;

import density.DensityUtil;

import net.evretro.draw.utils.DialogHelper;

import app.util3.AppPreferences;

import file.FileUtils2;
import http.ApiCall;


import net.evretro.hsj.theme.ThemeUtils;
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
import app.AppState2;
import app.ColorSettings;
import net.evretro.hsj.dialog.CommonDialog;
import app.collect.LoginGuard;
import app.draft.db.CoursePlayer;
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
import android.content.res.Configuration;
import android.text.TextUtils;
import net.evretro.hsj.api.MultiPaintRoomApi;
import net.evretro.hsj.common.Dictionary;
import app.collect.PublishLauncher;
import net.evretro.database.managers.LoginStatusChecker;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.paint.ExportPictureView3;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import app.api.FileDownloadApi;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.paint.GifFrameManager;
import net.evretro.hsj.paint.utils.MpLogManager;
import app.util3.TaskExecutor;
import app.util3.ByteUtils;
import app.net.ProgressResponseBody;
import okhttp3.ResponseBody;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import java.io.File;
import net.evretro.hsj.R;
import net.evretro.hsj.adapters.WordsFontAdapter;
import net.evretro.hsj.common.StringTable;
import net.evretro.hsj.model.result.ExtendTimeResult;
import net.evretro.draw.utils.DialogUtils;
import app.drawing.PosterBuilder;
import android.graphics.BitmapFactory;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.sharesdk.framework.Platform;
import app.gif.GifFrameIterator;
import app.task.ImageSaveTask;
import app.task.GifSaveTask;
import app.callback2.TaskListener;
import app.brush2.BrushManager;
import net.evretro.hsj.paint.model.BrushModel;


import net.evretro.draw.utils.GlideUtil;

import net.evretro.hsj.view.CircleCropTransformation;
import android.graphics.PixelFormat;
import android.util.SparseArray;
import android.view.MotionEvent;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import java.io.FileOutputStream;
import layer.PaintLayer;

import net.evretro.hsj.paint.utils.MemoryUtils;
import net.evretro.draw.utils.DeviceUtils;
import android.graphics.drawable.AnimationDrawable;
import android.view.Menu;
import android.view.MenuItem;
import androidx.appcompat.widget.PopupMenu;
import java.lang.ref.WeakReference;
import net.evretro.hsj.fragments.BaseDialogFragment;
import app.util3.DisplayUtils;
import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import net.evretro.hsj.paint.brush.ProgressListener;
import android.os.Build;
import net.evretro.draw.utils.PermissionHelper;
import android.net.Uri;
import java.util.Locale;
import net.evretro.hsj.model.MultiRoomShareData;
import net.evretro.hsj.paint.module.PerspectiveModule;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.data.model.FontHolder;
import app.draft.db.DraftDao;
import net.evretro.hsj.paint.module.ShapeModule;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.tendcloud.tenddata.TalkingDataSDK;
import java.io.FileNotFoundException;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.fans.FansActions;
import app.paint.socket.SocketCallback;
import net.evretro.draw.utils.StorageUtils;
import android.util.SparseIntArray;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.evretro.hsj.model.ShareDrawProgressInfoData;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.draw.utils.ImageLoader2;
import net.evretro.hsj.view.PaletteView;
import android.widget.RadioGroup;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SeekBar;
import net.evretro.hsj.paint.manager.PaintActionManager;
import app.paint.codec.SocketClient;
import android.os.Bundle;
import android.widget.CompoundButton;
import net.evretro.hsj.callback.ViewStateListener;
import android.graphics.Color;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import net.evretro.hsj.model.course.VideoItemModel;
import net.evretro.hsj.paint.selection.SelectionListener;
import net.evretro.hsj.theme.MaskImageSetter;
import net.evretro.hsj.view.MaskImageView;
import cn.sharesdk.wechat.friends.Wechat;
import net.evretro.idea.events.StringListHolder;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.draw.utils.LocalShareUtil;
import android.widget.CheckBox;
import net.evretro.hsj.paint.model.LayerAction;
import net.evretro.hsj.paint.views.CurvesSettingView;
import net.evretro.hsj.paint.views.GradientMapSettingView;
import net.evretro.hsj.view.paint.MotionBlurCircleView;
import net.evretro.paintlib.model.gradientMap.GradientMapModel;
import app.util3.JsonUtils;
import java.io.ByteArrayOutputStream;
import java.net.SocketException;
import java.util.zip.InflaterInputStream;
import net.evretro.database.managers.ActivityTracker2;

import android.graphics.Paint;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import net.evretro.draw.utils.VipDialogUtils;
import com.bravinex.filepicker.filepicker.model.FileEntity;
import net.evretro.idea.events.FlagEvent;
import net.evretro.hsj.model.BaseColorTopModel;
import net.evretro.hsj.model.CanvasSizeChangeRet;
import net.evretro.hsj.model.result.WaterMarkResult;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import net.evretro.hsj.paint.room.RoomActions;
import app.util3.PlatformChecker;
import android.view.KeyEvent;
import net.evretro.idea.events.KeyShuffler;
import net.evretro.hsj.paint.manager.KeyManager;
import net.evretro.hsj.paint.model.KeyFuncs;
import net.evretro.hsj.view.DraftInfoDialog;

public class PaintActivity extends BaseSocketActivity
        implements View.OnClickListener,
        LayerManagerView.LayerEventListener,
        LayerSettingView.LayerActionListener,
        CanvasRateView.RateCallback,
        PlacePhotoView.PhotoSelectedListener,
        PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks,
        ExportPictureView.ExportListener,
        ReferPicDialog.ReferPicListener,
        ExportPictureView.ShareCallback,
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
    ImageView shapeStandardIcon;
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
    boolean baseColorTop;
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
    private CoursePlayer dataManager;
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
        int third = AppState2.screenWidth / 3;
        delayHandler = new Handler();
        handler3 = layerRefreshHandler = new Handler(new Handler.Callback() {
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

    // The joined pieces call this class's id helper under this name too.
    private static int decodeResId(int value) {
        return decodeId(value);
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
        AppPreferences.saveRecentMap(target, type);
    }

    private void showPaletteSelector(int targetColorIndex) {
        ArrayList<BaseColorModel> paletteList = ColorSettings.getInstance().getUserPalettes();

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
                    boolean success = ColorSettings.getInstance().fillFirstEmptySlot(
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
                            public void onSuccess() {
                                LoginGuard.redirectIfNotLoggedIn(mActivity);
                            }

                            @Override
                            public void onFailed(int code) {
                            }
                        };
                        paintView.beginSaveDraft(callback, false);
                    } else {
                        LoginGuard.redirectIfNotLoggedIn(mActivity);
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
    private BrushSettingView brushSettingView2;
    private RecyclerView recyclerView;
    private View bottomPanel2;
    private ImageView previewImage2;
    private View group2SelectButton;
    private View undoButton2;

    static class ControlTag {
        public String label;
        public int controlType;
        public boolean isControlling;
        public boolean isSelfOnLayer;
        public int layerId;
        public boolean isRoomOwner;
        public int displayState;
        public int pageId;

        // Decodes an obfuscated id by xoring each byte with the key.
        private static int decodeTagValue(int i) {
            int[] parts = new int[4];
            parts[3] = i >> 24 & 0xff;
            parts[2] = i >> 16 & 0xff;
            parts[1] = i >> 8 & 0xff;
            parts[0] = i & 0xff;
            for (int j = 0; j < parts.length; j++) {
                parts[j] ^= 0x5614b63e;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }
    }

    private void saveCapturedBitmap(ExportPictureView3.ExportPictureSizeType exportPictureSizeType, final Runnable onSaveAction, final boolean isShare) {
        paintView.captureBitmap(exportPictureSizeType, 36000000, false, false, new BitmapSaveCallback() {
            // Decodes an obfuscated id by xoring each byte with the key.
            private static int decodeExportResId(int i) {
                int[] parts = new int[4];
                parts[3] = i >> 24 & 0xff;
                parts[2] = i >> 16 & 0xff;
                parts[1] = i >> 8 & 0xff;
                parts[0] = i & 0xff;
                for (int j = 0; j < parts.length; j++) {
                    parts[j] ^= 0x17b6c90c;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void onExportProgress(Bitmap bitmap, int i, int i2) {
            }

            @Override
            public void onExportMessage(String str) {
                onSaveAction.run();
                ToastHelper.showMessage(str + StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                new Thread(new BitmapFlagTask(this, bitmap, onSaveAction, isShare)).start();
            }

            public void saveBitmap(Bitmap bitmap, Runnable onActionComplete, boolean isShare) {
                if (!ImageUtils.saveToFile(bitmap, FileHelper.getCaptureImagePath(), -1)) {
                    onActionComplete.run();
                    ToastHelper.showMessage(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                } else if (PaintActivity.this.hasRoom() && PaintActivity.this.paintView.getRoomData() != null
                        && PaintActivity.this.paintView.getRoomData().getRoom().getPaintVersion() >= 2) {
                    PaintActivity.this.sendPhotos(true, "", isShare);
                    onActionComplete.run();
                } else {
                    PaintActivity.this.paintView.saveDraft(new DraftSaveCallback(PaintActivity.this, isShare, onActionComplete));
                }
            }

        });
    }

    final void changeMemberStatus(int type) {
        if (isSubmitting) {
            ToastHelper.showToastRes(decodeId(427255616));
            return;
        }
        isSubmitting = true;
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class).changeOwner(
                paintVariables.getRoomNum(),
                userId,
                type).enqueue(new Callback<ResultBase>() {
            // Decodes an obfuscated id by xoring each byte with the key.
            private static int decodeRequestResId(int i) {
                int[] parts = new int[4];
                parts[3] = i >> 24 & 0xff;
                parts[2] = i >> 16 & 0xff;
                parts[1] = i >> 8 & 0xff;
                parts[0] = i & 0xff;
                for (int j = 0; j < parts.length; j++) {
                    parts[j] ^= 0x6caaf95a;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                String text;
                ResultBase body = response.body();
                if (body != null && body.getStatus() == 0) {
                    ToastHelper.showToastRes(decodeRequestResId(625695608), ToastHelper.ToastType.SUCCESS);
                } else {
                    String string = ResourceHelper.getString(decodeRequestResId(625695611));
                    if (body == null) {
                        text = "";
                    } else {
                        text = body.getMsg();
                    }
                    ToastHelper.showMessage(String.format(string, !TextUtils.isEmpty(text) ? text : ""), ToastHelper.ToastType.ERROR);
                }
                isSubmitting = false;
            }

            @Override
            public void onFailure(Call<ResultBase> call, Throwable t) {
                ToastHelper.showMessage(String.format(ResourceHelper.getString(decodeRequestResId(625695611)), ""), ToastHelper.ToastType.ERROR);
                isSubmitting = false;
            }
        });
    }

    private int getRenderMode() {
        return LoginStatusChecker.getLoginStatusCode();
    }

    private void queueDrawEvent(int i, Runnable runnable, int i2, boolean z, boolean z2, boolean z3) {
        paintView.queueEvent(new SpecialStateRunnable(this, z2, i, z3, runnable, z, i2));
    }

    private void applyRoomInitData(WebSocketDataEntity.RoomInitData roomInitData) {
        String string;
        int id = decodeId(427254375);
        ArrayList<WebSocketDataEntity.ControlLayerInfo> controls = roomInitData.getControls();
        ControlTag controlTag = new ControlTag();
        int controlFound = 0;
        controlTag.label = "";
        controlTag.controlType = 0;
        controlTag.isControlling = false;
        controlTag.isSelfOnLayer = false;
        controlTag.isRoomOwner = AppState2.currentUser.getId() == roomInitData.getRoom().getCurrOwnerId();
        controlTag.layerId = paintView.MINE_KEY;
        controlTag.displayState = 0;
        controlTag.pageId = roomInitData.getRoom().getId();
        if (controls != null) {
            for (WebSocketDataEntity.ControlLayerInfo controlLayerInfo : controls) {
                if (controlLayerInfo.getLayerId() == paintView.MINE_KEY) {
                    if (controlLayerInfo.getUserId() == AppState2.currentUser.getId()) {
                        controlTag.controlType = 1;
                        controlTag.label = controlLayerInfo.getTargetUser() == null ? String.format(getString(id), Integer.valueOf(paintView.MINE_KEY)) : controlLayerInfo.getTargetUser().getNick();
                    } else {
                        controlTag.controlType = 2;
                        controlTag.label = controlLayerInfo.getUser().getNick();
                    }
                    controlFound = 1;
                }
                if (controlLayerInfo.getUserId() == AppState2.currentUser.getId()) {
                    controlTag.isControlling = true;
                }
            }
        }
        for (WebSocketDataEntity.Member member : roomInitData.getMembers()) {
            if (member.getLayerId() == paintView.MINE_KEY) {
                if (member.getMemberId() == AppState2.currentUser.getId()) {
                    controlTag.isSelfOnLayer = true;
                }
                if (controlFound == 0) {
                    if (member.getNick() == null) {
                        string = String.format(ResourceHelper.getString(id), Integer.valueOf(member.getLayerId()));
                    } else {
                        string = member.getNick();
                    }
                    controlTag.label = string;
                }
            }
        }

        final ControlTag tag = controlTag;
        runOnUiThread(new Runnable() {
            // Decodes an obfuscated id by xoring each byte with the key.
            private static int decodeBadgeResId(int i) {
                int[] parts = new int[4];
                parts[3] = i >> 24 & 0xff;
                parts[2] = i >> 16 & 0xff;
                parts[1] = i >> 8 & 0xff;
                parts[0] = i & 0xff;
                for (int j = 0; j < parts.length; j++) {
                    parts[j] ^= 0x758ef856;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                if (group2SelectButton != null) {
                    if (!tag.isControlling && tag.isSelfOnLayer && tag.controlType != 2) {
                        group2SelectButton.setVisibility(8);
                    } else {
                        group2SelectButton.setVisibility(0);
                        String str = "";
                        int iconType;
                        int backgroundType;
                        if (tag.isSelfOnLayer) {
                            if (tag.controlType == 2) {
                                str = getString(decodeBadgeResId(692543200));
                                tag.displayState = 1;
                                iconType = 2;
                            } else if (!tag.isControlling) {
                                iconType = 0;
                            } else {
                                tag.displayState = 0;
                                iconType = 2;
                            }
                            backgroundType = 0;
                        } else {
                            int i3 = tag.controlType;
                            if (i3 == 0 || i3 == 2) {
                                if (tag.isRoomOwner) {
                                    str = tag.label;
                                    tag.displayState = 2;
                                    iconType = 1;
                                } else {
                                    str = tag.label;
                                    tag.displayState = 3;
                                    iconType = 0;
                                }
                                backgroundType = 1;
                            } else {
                                str = tag.label;
                                tag.displayState = 4;
                                iconType = 2;
                                backgroundType = 0;
                            }
                        }
                        if (iconType == 0) {
                            previewImage2.setVisibility(8);
                        } else if (iconType == 1) {
                            previewImage2.setVisibility(0);
                            previewImage2.setImageDrawable(getResources().getDrawable(decodeBadgeResId(693655106)));
                        } else {
                            previewImage2.setVisibility(0);
                            previewImage2.setImageDrawable(getResources().getDrawable(decodeBadgeResId(693655107)));
                        }
                        float radius = com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0f);
                        if (backgroundType == 0) {
                            group2SelectButton.setBackground(DrawableFactory.createCornerDrawable(new float[]{radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius}, ThemeUtils.resolveThemeAttr(PaintActivity.this, decodeBadgeResId(693261984)).data));
                        } else {
                            group2SelectButton.setBackground(DrawableFactory.createCornerDrawable(new float[]{radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius}, -10197914));
                        }
                        hintTextView.setText(str);
                        group2SelectButton.setTag(tag);
                    }
                }
            }
        });
    }

    private int getDefaultTool(int i) {
        return (i == 107 || i == 102 || i == 106) ? 0 : VipHelper.getVipMultiplier();
    }

    private void onActionSelected(int i) {
        boolean z = PublishActivity.pendingArgs == null;
        if (i == 1) {
            if (z) {
                PublishLauncher.startPublishImage(mActivity, FileHelper.getCaptureImagePath());
            } else {
                showConfirmDialog();
            }
        } else if (i == 2) {
            showShareDialog(z);
        }
    }

    private void requestLeaveRoom() {
        if (isLeaving) {
            return;
        }
        ProgressDialog showBaseLoadingDialog = showBaseLoadingDialog(false, false, getString(decodeId(427255563)));
        isLeaving = true;
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class).destroyRoom(paintVariables.getRoomNum(), userId).enqueue(new Callback<ResultBase>() {
            // Decodes an obfuscated id by xoring each byte with the key.
            private static int decodeLeaveResId(int i) {
                int[] parts = new int[4];
                parts[3] = i >> 24 & 0xff;
                parts[2] = i >> 16 & 0xff;
                parts[1] = i >> 8 & 0xff;
                parts[0] = i & 0xff;
                for (int j = 0; j < parts.length; j++) {
                    parts[j] ^= 0x6f77d098;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                String str;
                ResultBase body = response.body();
                if (body != null && body.getStatus() == 0) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                    builder.setMessage(decodeLeaveResId(-410412556));
                    builder.setSecondButton(decodeLeaveResId(-410412004), new View.OnClickListener() {
                        // Decodes an obfuscated id by xoring each byte with the key.
                        private static int decodeDialogResId(int i) {
                            int[] parts = new int[4];
                            parts[3] = i >> 24 & 0xff;
                            parts[2] = i >> 16 & 0xff;
                            parts[1] = i >> 8 & 0xff;
                            parts[0] = i & 0xff;
                            for (int j = 0; j < parts.length; j++) {
                                parts[j] ^= 0xc1b78608;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void onClick(View view) {
                            returnToMainActivity();
                        }
                    });
                    builder.setCancelable(false);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setMessageGravity(17);
                    builder.create().show();
                } else {
                    String string = ResourceHelper.getString(decodeLeaveResId(-410412560));
                    if (body == null) {
                        str = "";
                    } else {
                        str = body.getMsg();
                    }
                    ToastHelper.showMessage(String.format(string, TextUtils.isEmpty(str) ? "" : str), ToastHelper.ToastType.ERROR);
                }
                isLeaving = false;
                showBaseLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResultBase> call, Throwable th) {
                ToastHelper.showMessage(String.format(ResourceHelper.getString(decodeLeaveResId(-410412560)), ""), ToastHelper.ToastType.ERROR);
                isLeaving = false;
                showBaseLoadingDialog.dismiss();
            }
        });
    }

    private void adjustForOrientation(Configuration configuration) {
        if (dataManager == null || canvasContainer == null || canvasPanel == null) {
            return;
        }
        dataManager.attach(this);
        dataManager.bindPlayerView(canvasContainer, true, false);
        dataManager.refreshPlayback();
        if (isFullScreen) {
            canvasPanel.setBackgroundColor(-16777216);
            dataManager.bindPlayerView(canvasPanel, true, false);
            dataManager.refreshPlayback();
            transferScreen(true);
        } else {
            canvasPanel.setBackgroundColor(0);
            dataManager.bindPlayerView(canvasContainer, true, false);
            dataManager.refreshPlayback();
            transferScreen(false);
        }
        isFixedOrientation = configuration.orientation == 2;
        dataManager.putOption(StringDecrypter.decrypt(""), isFixedOrientation);
        boolean z = isFullScreen;
        dataManager.setVideoSize(z, (z ? canvasPanel : canvasContainer).getWidth(), (z ? canvasPanel : canvasContainer).getHeight());
        if (isFullScreen) {
            showOverlay();
        } else {
            removeFloatingOverlay();
        }
    }

    private void updateLineTypeSelection(DrawModel.DrawLine.LineType lineType) {
        undoButton2.setSelected(false);
        emptyStateView.setSelected(false);
        eraserButton.setSelected(false);
        closeView.setSelected(false);
        fontView.setSelected(false);
        lassoButton.setSelected(false);
        flipButton.setSelected(false);
        exportButton.setSelected(false);
        switch (lineType.getNumber()) {
            case 1:
                undoButton2.setSelected(true);
                break;
            case 2:
                eraserButton.setSelected(true);
                break;
            case 3:
                emptyStateView.setSelected(true);
                break;
            case 4:
                closeView.setSelected(true);
                break;
            case 5:
                fontView.setSelected(true);
                break;
            case 6:
                fontView.setSelected(true);
                break;
            case 7:
                lassoButton.setSelected(true);
                break;
            case 8:
                flipButton.setSelected(true);
                break;
            case 9:
                exportButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void refreshBottomPanel() {
        if (isBusy()) {
            bottomPanel2.setVisibility(8);
            return;
        }
        bottomPanel2.setVisibility(0);
        referTextView.setVisibility(8);
        backButton.setVisibility(0);
        exitReferButton.setVisibility(hintVisible ? 8 : 0);
        if (hintVisible) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(decodeId(427254738));
            builder.setSecondButton(decodeId(427254498), null);
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.create().show();
        }
    }

    private void refreshPanelVisibility() {
        if (isBusy()) {
            bottomPanel2.setVisibility(8);
            return;
        }
        bottomPanel2.setVisibility(0);
        referTextView.setVisibility(0);
        backButton.setVisibility(8);
    }
    private View fillColorPicker;
    private ImageView shakeConfirmButton;
    private int testPaperPos;
    private ImageView shakeCancelButton;
    private ProgressDialog progressDialog2;
    final Handler handler3;

    private void updateLayerPanel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (layerManagerView.getVisibility() == View.VISIBLE) {
                    updateLayerManagerData();
                }
            }
        });
    }

    private void importImage(String imageFilePath) {
        if (imageFilePath == null) {
            ToastHelper.showToast(decodeId(427254445), ToastHelper.ToastType.ERROR);
            return;
        }
        int[] ints = ImageUtils.getImageSize(imageFilePath);
        int imgWidth = ints[0];
        int imgHeight = ints[1];
        try {
            ExifInterface exifInterface = new ExifInterface(imageFilePath);
            int orientation = exifInterface.getAttributeInt(StringDecrypter.decrypt(""), ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                int tmp = imgWidth;
                imgWidth = imgHeight;
                imgHeight = tmp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        int CANVAS_MIN_SIZE = PaintView.CANVAS_MIN_SIZE;
        int CANVAS_MAX_SIZE = Math.min(paintView.getmMaxTextureSize(), PaintView.CANVAS_MAX_SIZE);
        if (imgWidth <= 0 || imgHeight <= 0) {
            ToastHelper.showToast(decodeId(427254445), ToastHelper.ToastType.ERROR);
            return;
        }
        boolean rCanvasSizeValid = true;
        if (imgWidth < CANVAS_MIN_SIZE || imgHeight < CANVAS_MIN_SIZE) {
            // 调整尺寸
            rCanvasSizeValid = false;
            if (imgWidth <= imgHeight) {
                imgHeight = (int) (imgHeight * (CANVAS_MIN_SIZE * 1.0F / imgWidth));
                imgWidth = CANVAS_MIN_SIZE;
            } else {
                imgWidth = (int) (imgWidth * (CANVAS_MIN_SIZE * 1.0F / imgHeight));
                imgHeight = CANVAS_MIN_SIZE;
            }
            if (imgWidth <= CANVAS_MAX_SIZE && imgHeight <= CANVAS_MAX_SIZE) {
                rCanvasSizeValid = true;
            }
        } else if (imgWidth > CANVAS_MAX_SIZE || imgHeight > CANVAS_MAX_SIZE) {
            // 调整尺寸
            rCanvasSizeValid = false;
            if (imgWidth >= imgHeight) {
                imgHeight = (int) (imgHeight * (CANVAS_MAX_SIZE * 1.0F / imgWidth));
                imgWidth = CANVAS_MAX_SIZE;
            } else {
                imgWidth = (int) (imgWidth * (CANVAS_MAX_SIZE * 1.0F / imgHeight));
                imgHeight = CANVAS_MAX_SIZE;
            }
            if (imgWidth >= CANVAS_MIN_SIZE && imgHeight >= CANVAS_MIN_SIZE) {
                rCanvasSizeValid = true;
            }
        }
        if (!rCanvasSizeValid) {
            ToastHelper.showToast(decodeId(427254443), ToastHelper.ToastType.ERROR);
            return;
        }
        long pixelCount = imgWidth * imgHeight;
        if (pixelCount > 9000000) {
            double limitRate = Math.sqrt(9000000 * 1.0D / pixelCount);
            double rate = Math.max(CANVAS_MIN_SIZE * 1.0 / Math.min(imgWidth, imgHeight),
                    limitRate);
            imgWidth = (int) (imgWidth * rate);
            imgHeight = (int) (imgHeight * rate);
        }
        int finalImgWidth = imgWidth;
        int finalImgHeight = imgHeight;
        handler3.post(new Runnable() {
            @Override
            public void run() {
                if (canvasRateView != null) {
                    canvasRateView.dismiss();
                }
                queueImageImport(finalImgWidth, finalImgHeight, 300, imageFilePath, false);
            }
        });
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecrypter.decrypt(""));
        ClipData clip = ClipData.newPlainText(StringDecrypter.decrypt(""),text);
        clipboard.setPrimaryClip(clip);
        ToastHelper.show(getString(decodeId(427255800)),
                ToastHelper.ToastType.SUCCESS);
    }

    final void queueImageImport(int width, int height, int dpi, String path, boolean aBoolean) {
        if (path == null) {
            hideToolPanel();
        }

        ResizeCanvasRunnable resizeCanvasRunnable = new ResizeCanvasRunnable(PaintActivity.this,
                width, height, dpi, aBoolean, path);
        paintView.queueEvent(resizeCanvasRunnable);
    }

    private Drawable createThemeBackground() {
        return DrawableFactory.createStrokedRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0F),
                ThemeUtils.resolveThemeAttr(this, decodeId(425879271)).data, 1,
                ThemeUtils.resolveThemeAttr(this, decodeId(425879085)).data);
    }

    private StateListDrawable createStateBackground(Context context) {
        StateListDrawable stateDrawable = new StateListDrawable();
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(ThemeUtils.resolveThemeAttr(context, decodeId(425879268)).data);
        int borderAttr = decodeId(425879085);
        pressed.setStroke(1, ThemeUtils.resolveThemeAttr(context, borderAttr).data);
        pressed.setCornerRadius(DensityUtil.dpToPx(4));

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(ThemeUtils.resolveThemeAttr(context, decodeId(425879271)).data);
        normal.setStroke(1, ThemeUtils.resolveThemeAttr(context, borderAttr).data);
        normal.setCornerRadius(DensityUtil.dpToPx(4));

        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        stateDrawable.addState(new int[]{}, normal);
        return stateDrawable;
    }

    private void hideOverlay() {
        fillColorPicker.setVisibility(View.GONE);
    }

    final void respondControlRequest(WebSocketDataEntity.ReqControlNotice reqControlNotice, int status) {
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class)
               .dealApply(reqControlNotice.getRoomId(), reqControlNotice.getApplyId(), AppState2.currentUser.getId(),
                       status)
               .enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        if (response.body() != null) {
                            response.body().getStatus();
                        }
                    }
                });
    }

    private String lastFiveChars(String input) {
        if (input.length() > 5) {
            return input.substring(input.length() - 5);
        }
        return input;
    }

    private void deleteLastGifFrame() {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                GifFrameManager animData = paintView.getGifMakeData();
                int frameCount = animData.getFrameBuilders().size();
                if (frameCount > 0 && animData.getSelectedFrameId() > 0) {
                    // delete frame
                    boolean enableHideBg = !paintView.getDrawInfo().getAutoSaveDrawDataBuilder().getBgIsHide();
                    paintView.deleteGifFrame(paintView.MINE_KEY, animData.getSelectedFrameId(), enableHideBg,
                            true);

                    notifyGifChanged(false, false);
                }
            }
        });
    }

    private void showConfirmDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage(ResourceHelper.getString(decodeId(427257487)));
        builder.setMarginsEnabled(true);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setSecondButton(decodeId(427254239), null);
        builder.create().show();
    }

    private void replayHistory(ArrayList<WebSocketDataEntity.HistoryPaintItem> history) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (replayLock) {
                    for (int i = 0; i < history.size(); i++) {
                        if (disposed) {
                            return;
                        }
                        final WebSocketDataEntity.HistoryPaintItem item = history.get(i);
                        if (item.getType() == 2) {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.addPaintData(item);
                                }
                            });
                        } else {
                            // wait until the downloaded package has been queued
                            downloadReplayPackage(item.getMsg());
                            try {
                                replayLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            paintView.notifyStartReplayMultiPaint();
                        }
                    });
                }
            }
        }).start();
    }

    private void downloadReplayPackage(final String url) {
        final ProgressResponseBody.ProgressListener progressListener = new FontSelectCallback(this);

        TaskExecutor.instance.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (replayLock) {
                    FileDownloadApi downloadApi = RetrofitManager.createService(FileDownloadApi.class,
                            RetrofitManager.buildRetrofit(progressListener));
                    Call<ResponseBody> call = downloadApi.downloadFile(url);
                    try {
                        Response<ResponseBody> rs = call.execute();
                        ResponseBody rb = rs.body();
                        if (rb != null) {
                            InputStream intpuStream = rb.byteStream();
                            final ZipInputStream zipInputStream = new ZipInputStream(intpuStream);
                            ZipEntry zipEntry = null;
                            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                                if (zipEntry.isDirectory()) {
                                    continue;
                                }
                                byte[] data = inflateToBytes(zipInputStream);
                                if (data == null) {
                                    break;
                                }
                                // data is chunk file

                                InputStream dataInputStream = new ByteArrayInputStream(data);
                                byte[] lengthBuffer = new byte[4];
                                while (dataInputStream.available() > 0) {
                                    final int dataType, loc, dataLength;
                                    int readLen;
                                    readLen = dataInputStream.read(lengthBuffer);
                                    if (readLen != 4) {
                                        MpLogManager.throwError(StringDecrypter.decrypt(""));
                                        break;
                                    }
                                    dataType = ByteUtils.readIntLittleEndian(lengthBuffer, 0);

                                    // read loc
                                    readLen = dataInputStream.read(lengthBuffer);
                                    if (readLen != 4) {
                                        MpLogManager.throwError(StringDecrypter.decrypt(""));
                                        break;
                                    }
                                    loc = ByteUtils.readIntLittleEndian(lengthBuffer, 0);

                                    // read data length
                                    readLen = dataInputStream.read(lengthBuffer);
                                    if (readLen != 4) {
                                        MpLogManager.throwError(StringDecrypter.decrypt(""));
                                        break;
                                    }
                                    dataLength = ByteUtils.readIntLittleEndian(lengthBuffer, 0);
                                    if (dataLength < 0 || dataLength > dataInputStream.available()) {
                                        MpLogManager.throwError(StringDecrypter.decrypt(""));
                                        break;
                                    }

                                    // read data
                                    byte[] modelData = new byte[dataLength];
                                    readLen = dataInputStream.read(modelData);
                                    if (readLen != dataLength) {
                                        MpLogManager.throwError(StringDecrypter.decrypt(""));
                                        break;
                                    }
                                    paintView.queueEvent(new Runnable() {
                                        @Override
                                        public void run() {
                                            paintView.addPaintData(new PaintView.PaintDataPacket(modelData, loc,
                                                    dataType));
                                        }
                                    });
                                }
                                dataInputStream.close();
                            }
                            zipInputStream.close();
                            replayLock.notify();
                        } else {
                            MpLogManager.throwError(StringDecrypter.decrypt(""));
                        }
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showConfirmDialog2();
                            }
                        });
                    }
                }
            }
        });
    }

    private void downloadFont(final FontsResult.FontResult font) {
        font.setDownloadProgress(0);
        final FontDownloadCallback progressListener =
                new FontDownloadCallback(this, font);
        String localPath = FileHelper.getFontFilePath(font.getName());
        font.setLocalPath(localPath);
        font.setDownloadState(1);
        onFontSelected(font, true);
        TaskExecutor.instance.execute(new FontApplyTask(this,
                progressListener, font, localPath));
    }

    final void dismissProgress() {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
    }

    public static Bitmap drawableToBitmap(Context context, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }
    }

    private View headerView;
    private View brushPanel3;

    private boolean removing;

    private void extendRoomTime() {
        WebSocketDataEntity.RoomInitData data = paintView.getRoomData();
        if (data == null) {
            return;
        }
        if (extendingTime) {
            ToastHelper.showToastRes(decodeId(427254790));
            return;
        }
        extendingTime = true;
        int roomId = data.getRoom().getId();
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class)
                .extendDate(roomId, userId)
                .enqueue(new Callback<ExtendTimeResult>() {
                    @Override
                    public void onResponse(Call<ExtendTimeResult> call, Response<ExtendTimeResult> response) {
                        ExtendTimeResult data = response.body();
                        String errorMsg = String.format(getString(unscrambleExtend(-1530209862)), "");
                        if (data == null) {
                            ToastHelper.show(errorMsg, ToastHelper.ToastType.ERROR);
                        } else {
                            if (data.getStatus() == 0) {
                                ToastHelper.show(getString(unscrambleExtend(-1530209863)), ToastHelper.ToastType.SUCCESS);
                            } else {
                                ToastHelper.show(TextUtils.isEmpty(data.getMsg()) ?
                                        errorMsg : data.getMsg(), ToastHelper.ToastType.ERROR);
                            }
                        }
                        extendingTime = false;
                    }

                    @Override
                    public void onFailure(Call<ExtendTimeResult> call, Throwable t) {
                        ToastHelper.show(String.format(getString(unscrambleExtend(-1530209862)), ""), ToastHelper.ToastType.ERROR);
                        extendingTime = false;
                    }

                    // XORs each byte of the encoded value to recover a resource id
                    private static int unscrambleExtend(int i) {
                        int[] parts = new int[4];
                        parts[3] = (i >> 24) & 0xFF;
                        parts[2] = (i >> 16) & 0xFF;
                        parts[1] = (i >> 8) & 0xFF;
                        parts[0] = i & 0xFF;
                        for (int i2 = 0; i2 < parts.length; i2++) {
                            parts[i2] ^= 0x78a33bdb;
                        }
                        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
                    }
                });
    }

    public static void launch(Context context, DrawInfo info, PaintVariables variables) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PaintActivity.class);
        PaintActivity.drawInfo = info;
        intent.putExtra(StringDecrypter.decrypt(""), variables);
        context.startActivity(intent);
    }

    final void sendPhotos(boolean openShareDialog, String type, boolean isList) {
        ArrayList<String> pathList = new ArrayList<>();
        photosPath.clear();
        paintView.getPhotosPath(pathList, photosPath);
        exportFlag = pathList.size() > 0;
        if (!exportAndShare(pathList, photosPath, openShareDialog, type, isList)) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    private boolean exportBitmap(Bitmap bitmap, int exportType) {
        if (bitmap == null) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return false;
        }

        if (avatarBitmap == null) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return false;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        PosterBuilder poster;
        if (exportType == 1) {
            poster = new PosterBuilder(bitmap, width, height, false, false);
        } else {
            poster = new PosterBuilder(bitmap, width, height, true, true);
        }
        poster.drawStats(paintView.getDrawLineCount(false), paintView.getPaintTime());

        if (exportType != 1) {
            poster.drawCodeBlock(StringTable.posterTitle);
            poster.drawIconWithLabel(avatarBitmap, AppState2.currentUser.getRealName());
            poster.drawBadge("");
            poster.drawFooterDivider();
        }

        Bitmap resultBitmap = poster.getResult();
        FileHelper.saveBitmap(FileHelper.getPublishPicturePath(),
                resultBitmap, true, 72, 95);
        return true;
    }

    private Rect getRelativeHitRect(View view, View parent) {
        Rect hitRect = new Rect();
        view.getHitRect(hitRect);
        ViewGroup wrapper = (ViewGroup) view.getParent();
        while (wrapper != parent) {
            float px = wrapper.getX();
            float py = wrapper.getY();
            hitRect.left += px;
            hitRect.right += px;
            hitRect.top += py;
            hitRect.bottom += py;

            wrapper = (ViewGroup) wrapper.getParent();
        }

        return hitRect;
    }

    public static void launchForResultWithCourse(Activity activity, DrawInfo info, PaintVariables variables, boolean isEdu, CourseModelParcelable model, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PaintActivity.class);
        PaintActivity.drawInfo = info;
        intent.putExtra(StringDecrypter.decrypt(""), isEdu);
        intent.putExtra(StringDecrypter.decrypt(""), model);
        intent.putExtra(StringDecrypter.decrypt(""), variables);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchForResult(Activity activity, DrawInfo info, PaintVariables variables, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PaintActivity.class);
        PaintActivity.drawInfo = info;
        intent.putExtra(StringDecrypter.decrypt(""), variables);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchWithIdea(Context context, DrawInfo info, PaintVariables variables, DrawIdea idea) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PaintActivity.class);
        PaintActivity.drawInfo = info;
        intent.putExtra(StringDecrypter.decrypt(""), variables);
        intent.putExtra(StringDecrypter.decrypt(""), idea);
        context.startActivity(intent);
    }

    private void setPanelsVisible(boolean visible) {
        if (visible) {
            // 关闭面板
            headerView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            clearSelectionLayout.setVisibility(View.GONE);
        } else {
            // 打开面板
            headerView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            clearSelectionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideFontInput() {
        fontInputBar.setVisibility(View.GONE);
        fontSearchInput.clearFocus();
        fontSearchInput.setFocusable(false);
        fontSearchInput.setFocusableInTouchMode(false);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(StringDecrypter.decrypt(""));
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void importFont(String path) {
        // check file
        Typeface typeface = AppState2.getTypeface(path);
        if (typeface != null && typeface != Typeface.DEFAULT) {
            // import
            String fontId = System.currentTimeMillis() + "";
            String localFontPath = FileHelper.getFontFilePath(fontId);
            com.vondear.rxtools.OooOO0O.OooO0oo(path, localFontPath);
            FontsResult.FontResult font = new FontsResult.FontResult();
            font.setId(fontId);
            font.setDownloadProgress(100.0F);
            font.setDownloadState(2);
            font.setFilePath(defaultFilePath);
            font.setLocalPath(localFontPath);
            font.setFileSize(FileUtils2.formatSize(com.vondear.rxtools.OooOO0O.OooOo0o(localFontPath)));
            String fontName = FileHelper.getFileNameWithoutExtension(new File(path).getName());
            font.setName(fontName);
            onFontSelected(font, true);
            ToastHelper.showToastRes(decodeId(427255087), ToastHelper.ToastType.SUCCESS);
            WordsFontAdapter adapter = (WordsFontAdapter) fontList.getAdapter();
            if (adapter != null) {
                adapter.addFont(font);
            }
        } else {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessageGravity(Gravity.CENTER);
            builder.setMessage(decodeId(427255090));
            builder.setCanceledOnTouchOutside(false);
            builder.setSecondButton(decodeId(427254498), null);
            builder.create().show();
        }
    }

    final boolean isBusy() {
        if (paintVariables != null) {
            return paintVariables.isMpRoomHistory();
        }
        return false;
    }

    private void updateBrushSettings() {
        int brushValue;
        boolean showEditModel;
        if (isPixelMode()) {
            brushPanel3.setVisibility(View.GONE);
            brushValue = ColorSettings.getInstance().getSymmetry();
            showEditModel = ColorSettings.getInstance().isLiquefyEnabled();
        } else {
            brushValue = ColorSettings.getInstance().getThickness();
            showEditModel = ColorSettings.getInstance().isFillEnabled();
        }
        // Detach the listener so that setting the progress does not fire change events
        BrushSettingView.BrushSettingListener listener = brushSettingView2.getEventListner();
        brushSettingView2.setEventListner(null);
        brushSettingView2.setProgressFromBrushValue(brushValue);
        brushSettingView2.setEventListner(listener);
        editSwitch.setChecked(showEditModel);
    }

    private boolean hasRoom() {
        return paintVariables.getRoomNum() > -1 && !paintVariables.isMpRoomHistory();
    }

    private boolean isPixelMode() {
        return isSpecialCanvas() || paintView.isPixelCanvas();
    }

    final void removeMember(int targetUserId) {
        if (removing) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return;
        }
        removing = true;
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class)
                .kickUser(paintVariables.getRoomNum(), userId, targetUserId)
                .enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        ResultBase base = response.body();
                        if (base == null || base.getStatus() != 0) {
                            ToastHelper.show(String.format(ResourceHelper.getString(R.string.remove_failed),
                                    base == null ? "" : (TextUtils.isEmpty(base.getMsg()) ? "" : base.getMsg())), ToastHelper.ToastType.ERROR);
                        } else {
                            ToastHelper.showToastRes(R.string.remove_success, ToastHelper.ToastType.SUCCESS);
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.kickMember(targetUserId);
                                    onRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                        removing = false;
                    }

                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                        ToastHelper.show(String.format(ResourceHelper.getString(R.string.remove_failed),
                                ""), ToastHelper.ToastType.ERROR);
                        removing = false;
                    }
                });
    }

    final void exportAndPublish(int type) {
        if (!showExportLimitDialog(type)) {
            return;
        }
        if (exportInProgress) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
            return;
        }
        // check
        if (!paintView.checkShouldPublish()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(decodeId(427255663));
            builder.setSecondButton(decodeId(427254498), null);
            builder.setCanceledOnTouchOutside(false);
            builder.setMessageGravity(Gravity.CENTER);
            builder.create().show();
            return;
        }
        exportInProgress = true;
        PaintRefreshTask task = new PaintRefreshTask(this);
        DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();
        options.setCancelable(false);
        options.setCanceledOnTouchOutside(false);
        options.setMessage(getString(decodeId(427254424)));
        progressDialog = DialogHelper.createProgressDialog(this, options);
        if (type == 1) {
            paintView.captureBitmap(paintView.isPixelCanvas() ?
                    ExportPictureView3.ExportPictureSizeType.ORIGINAL :
                    ExportPictureView3.ExportPictureSizeType.LIMITED, 36000000, false, false, new PublishBitmapCallback() {
                @Override
                public void onExportProgress(Bitmap bitmap, int current, int total) {
                }

                @Override
                public void onExportMessage(String message) {
                    task.run();
                    ToastHelper.show(message + StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                }

                @Override
                public void onBitmapReady(final Bitmap bitmap) {
                    new Thread(new BitmapCallbackTask(this, bitmap, task)).start();
                }

                public void encodeAndSave(Bitmap bitmap, Runnable callback) {
                    boolean success = ImageUtils.saveToFile(bitmap, FileHelper.getPublishPicturePath(), -1);
                    if (!success) {
                        callback.run();
                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                    } else if (hasRoom()
                            && paintView.getRoomData() != null
                            && paintView.getRoomData().getRoom().getPaintVersion() >= 2) {
                        sendPhotos(true, "", false);
                        callback.run();
                    } else {
                        paintView.saveDraft(new PaintViewCallback(PaintActivity.this, callback));
                    }
                }
            });
        } else if (type == 2) {
            String gifPath = FileHelper.createExportPath(2, 3);
            startGifExport(true, true, false, new SaveDraftCallback(this,
                    gifPath, task), gifPath);
        }
    }

    private void notifyGifChanged(boolean editing, boolean endEditing) {
        if (gifMakeView != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (gifMakeView.getVisibility() == View.VISIBLE) {
                    gifMakeView.notifyDataSetChanged(endEditing, editing);
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (gifMakeView.getVisibility() == View.VISIBLE) {
                            gifMakeView.notifyDataSetChanged(endEditing, editing);
                        }
                    }
                });
            }
        }
    }
    private View brushPanel2;
    private View bottomBar2;
    private View clearButton;
    private View eraserPanel;
    private View turnLeft;

    private void loadAvatarBitmap() {
        if (avatarBitmap != null) {
            return;
        }
        try {
            com.bumptech.glide.request.BaseRequestOptions requestOptions = (com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions()
                    .fitCenter();
            int avatarSize = decodeId(426665132);
            com.bumptech.glide.request.RequestOptions avatarOptions = ((com.bumptech.glide.request.RequestOptions) ((com.bumptech.glide.request.RequestOptions) requestOptions.placeholder(avatarSize))
                    .error(avatarSize)).transform(new CircleCropTransformation());
            GlideUtil.requestWithContext(this).asBitmap().load(AppState2.currentUser.getAvatar()).apply(avatarOptions)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap,
                        @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    PaintActivity.this.avatarBitmap = bitmap;
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (this.avatarBitmap == null) {
            this.avatarBitmap = BitmapFactory.decodeResource(this.getResources(), decodeId(426272381));
        }
    }

    private void handleExitClick(View view) {
        if (view != null) {
            this.onClick(view);
        } else {
            this.onAddPicRequested();
        }
    }

    private boolean showExportLimitDialog(int action) {
        if (!this.hasRoom() && !this.paintVariables.isMultiPlayer()) {
            int mode = this.getRenderMode();
            int limit = this.getDefaultTool(mode);
            int picCount = Math.max(this.paintView.getPicCount(), 0);
            CommonDialog.Builder builder = new CommonDialog.Builder(this.mActivity);
            int cancelText = decodeId(427255445);
            boolean shouldShow = true;
            if (mode != 107) {
                int openText = decodeId(427254985);
                if (mode == 102) {
                    if (picCount > 0) {
                        builder.setMessage(StringDecrypter.decrypt(""));
                        builder.setFirstButton(cancelText, null);
                        builder.setSecondButton(openText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                VipDialogUtils.openUserWebPage(PaintActivity.this.mActivity);
                            }
                        });
                    } else {
                        shouldShow = false;
                    }
                } else if (mode == 106) {
                    builder.setMessage(decodeId(427255244));
                    builder.setFirstButton(cancelText, null);
                    builder.setSecondButton(decodeId(427254735), new LoginThenActionClickListener(this, action));
                } else if (picCount > limit) {
                    StringBuffer message = new StringBuffer();
                    String countFormat = ResourceHelper.getString(decodeId(427254441));
                    message.append(String.format(countFormat, Integer.valueOf(picCount))).append("").append(ResourceHelper.getString(decodeId(427255308)));
                    if (picCount <= 10) {
                        if (mode == 102) {
                            builder.setFirstButton(openText, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    VipDialogUtils.openUserWebPage(PaintActivity.this.mActivity);
                                }
                            });
                        } else {
                            String vipText;
                            String defaultVipText = ResourceHelper.getString(decodeId(427254509));
                            if (limit != 1 && limit == 5) {
                                vipText = ResourceHelper.getString(decodeId(427257407));
                            } else {
                                vipText = defaultVipText;
                            }
                            builder.setFirstButton(vipText, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (AppState2.currentUser.hasLogin()) {
                                        VipCenterActivity.start(PaintActivity.this.mActivity, 2);
                                    } else {
                                        LoginGuard.redirectIfNotLoggedInForResult(PaintActivity.this.mActivity, 109);
                                    }
                                }
                            });
                        }
                    }
                    builder.setMessage(message.toString());
                    builder.setThirdButton(cancelText, null);
                    builder.setSecondButton(decodeId(427254655), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PaintActivity activity = PaintActivity.this;
                            activity.startExport(activity.paintView.isPixelCanvas()
                                    ? ExportPictureView3.ExportPictureSizeType.PIXEL
                                    : ExportPictureView3.ExportPictureSizeType.NORMAL);
                        }
                    });
                } else {
                    shouldShow = false;
                }
            } else {
                builder.setMessage(decodeId(427254329));
                builder.setFirstButton(cancelText, null);
                builder.setSecondButton(decodeId(427254988), new SaveBeforeExitClickListener(this, action));
            }
            if (shouldShow) {
                builder.create().show();
                return false;
            }
            return true;
        }
        return true;
    }

    private void startExport(ExportPictureView3.ExportPictureSizeType sizeType) {
        Runnable refreshTask = new PaintRefreshTask(this);
        DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();
        options.setCancelable(false);
        options.setCanceledOnTouchOutside(false);
        options.setMessage(this.getString(decodeId(427254424)));
        this.progressDialog = DialogHelper.createProgressDialog(this, options);
        if (this.exportInProgress) {
            return;
        }
        this.exportInProgress = true;
        this.saveCapturedBitmap(sizeType, refreshTask, true);
    }

    private void refreshLayerManager() {
        if (this.layerManagerView != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (this.layerManagerView.getVisibility() == 0) {
                    this.layerManagerView.forceRefreshData();
                }
            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PaintActivity.this.layerManagerView.getVisibility() == 0) {
                            PaintActivity.this.layerManagerView.forceRefreshData();
                        }
                    }
                });
            }
        }
    }

    private void refreshShapeModule() {
        this.paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                PaintActivity.this.paintView.getShapeModule().refresh();
            }
        });
    }

    final void switchToolPanel(int mode) {
        this.setToolMode(mode, false);
    }

    private void setToolMode(int mode, boolean hideGifMake) {
        String brushId;
        if (mode == 3) {
            brushId = PreferenceStore.getSmearBrushId();
            this.bottomPanel.setVisibility(0);
            this.bottomBar2.setVisibility(8);
            this.brushPanel2.setVisibility(8);
        } else if (mode == 2) {
            brushId = PreferenceStore.getEraserBrushId();
            this.bottomBar2.setVisibility(8);
            this.brushPanel2.setVisibility(0);
            this.bottomPanel.setVisibility(8);
        } else {
            brushId = PreferenceStore.getBrushId();
            this.bottomBar2.setVisibility(0);
            this.brushPanel2.setVisibility(8);
            this.bottomPanel.setVisibility(8);
        }
        ColorSettings.getInstance().setRoundness(mode);
        BrushModel.Brush.Builder builder = BrushManager.getInstance().findUserBrush(brushId);
        AppState2.brushBuilders.put(this.paintView.MINE_KEY, builder);
        builder.setColor(AppState2.defaultColor);
        this.brushFastSettingView.setValues(true);
        DrawModel.DrawLine.LineType pendingLineType = this.lineType;
        if (pendingLineType != null) {
            if (pendingLineType != DrawModel.DrawLine.LineType.NORMAL) {
                int visible = 0;
                this.lineTypeIndicator.setVisibility(visible);
            }
            PaintView view = this.paintView;
            view.setLineType(this.lineType, view.MINE_KEY);
            this.lineType = null;
        }
        if (!hideGifMake) {
            GifMakeView gifView = this.gifMakeView;
            if (gifView != null && this.paintView.isGifMakeOpen()) {
                this.gifMakeView.setVisibility(0);
            }
        }
    }

    final void showShareResultDialog(ExportPictureView.ShareCallback shareListener, Platform platform, String path, int resultType, int format) {
        this.runOnUiThread(new Runnable() {
            // Decodes an obfuscated resource id.
            private static int decodeShareResId(int i) {
                int[] bytes = new int[4];
                bytes[3] = i >> 24 & 0xff;
                bytes[2] = i >> 16 & 0xff;
                bytes[1] = i >> 8 & 0xff;
                bytes[0] = i & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x8463ffb4;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                String filePath = path;
                if (filePath != null) {
                    int type = resultType;
                    if (type == 2) {
                        ExportPictureView.ShareCallback listener = shareListener;
                        if (listener != null) {
                            listener.onShare(platform, filePath, format);
                        }
                    } else if (type == 0 || type == 1) {
                        if (resultType == 0) {
                            int fileFormat = format;
                            if (fileFormat == 3 || fileFormat == 4) {
                                ImageLoader2.scanMediaFile(path);
                            }
                        }
                        CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                        View view = LayoutInflater.from(PaintActivity.this).inflate(decodeShareResId(-877087334), null);
                        ((TextView) view.findViewById(decodeShareResId(-876757779)))
                                .setText(String.format(ResourceHelper.getString(decodeShareResId(-878333573)), path));
                        builder.setCustomView(view);
                        builder.setSecondButton(decodeShareResId(-878333171), null);
                        builder.setCanceledOnTouchOutside(false);
                        builder.setMessageGravity(17);
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }
            }
        });
    }

    private void showSaveDraftDialog(boolean temporary) {
        View view = LayoutInflater.from(this).inflate(decodeId(426402834), null);
        TextView textView = (TextView) view.findViewById(decodeId(426729634));
        EditText editText = (EditText) view.findViewById(R.id.edit_text);
        editText.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0f), -855051));
        editText.setText(temporary ? decodeId(427255193) : decodeId(427255509));
        editText.setSelection(editText.getText().length());
        textView.setText(temporary ? decodeId(427254710) : decodeId(427254702));
        editText.setHint(decodeId(427254894));
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCustomView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.setMarginsEnabled(false);
        builder.setStyle(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(20.0f));
        builder.setSecondButton(decodeId(427254239), new View.OnClickListener() {
            // Decodes an obfuscated resource id.
            private static int decodeDraftNameResId(int i) {
                int[] bytes = new int[4];
                bytes[3] = i >> 24 & 0xff;
                bytes[2] = i >> 16 & 0xff;
                bytes[1] = i >> 8 & 0xff;
                bytes[0] = i & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x128d63e1;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View clicked) {
                String name = editText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    if (temporary) {
                        name = PaintActivity.this.getString(decodeDraftNameResId(-1628380642));
                    } else {
                        name = PaintActivity.this.getString(decodeDraftNameResId(-1628380846));
                    }
                }
                PaintActivity.this.paintView.saveAsDraft(name, temporary, false);
            }
        });
        builder.setFirstButton(decodeId(427255445), null);
        builder.create().show();
    }

    private void saveDraftAndExit() {
        if (this.paintView.checkShouldSave()) {
            this.showBaseLoadingDialog(false, false, this.getString(decodeId(427254705)));
            this.paintView.saveDraft(new PaintView.DraftListener() {
                // Decodes an obfuscated resource id.
                private static int decodeSaveResId(int i) {
                    int[] bytes = new int[4];
                    bytes[3] = i >> 24 & 0xff;
                    bytes[2] = i >> 16 & 0xff;
                    bytes[1] = i >> 8 & 0xff;
                    bytes[0] = i & 0xff;
                    for (int index = 0; index < bytes.length; index++) {
                        bytes[index] ^= 0xbcb487e8;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void onFailed(int code) {
                    ToastHelper.show(ResourceHelper.getString(decodeSaveResId(-1745228487)), ToastHelper.ToastType.WARNING);
                }

                @Override
                public void onSuccess() {
                    PaintActivity.this.dismissBaseLoadingDialog();
                    EmptyActivity.start(PaintActivity.this.mActivity);
                    PaintActivity.this.finish();
                }

                @Override
                public void onProgress(int code) {
                    ToastHelper.show(ResourceHelper.getString(decodeSaveResId(-1745228508)) + code, ToastHelper.ToastType.ERROR);
                }
            });
        } else {
            EmptyActivity.start(this.mActivity);
            this.finish();
        }
    }

    private void startGifExport(boolean asBitmap, boolean keepBackground, boolean addWatermark, TaskListener exportListener, String fileName) {
        int frameDelay = 1000 / this.paintView.getGifMakeData().getFrameRate();
        if (asBitmap) {
            ImageSaveTask.start(new GifFrameIterator(this.paintView, keepBackground, addWatermark, false), frameDelay, exportListener, fileName);
        } else {
            GifSaveTask.start(new GifFrameIterator(this.paintView, keepBackground, addWatermark, true), frameDelay, exportListener, fileName,
                    ColorSettings.getInstance().isFastGifExport() ? 1 : 10,
                    this.paintView.getDrawInfo().getAutoSaveDrawDataBuilder().getBgIsHide());
        }
    }
    private View optionPanel;
    private View extraPanel;
    private LayerManagerView mLayerManagerView;
    private ImageView iconImage;
    private GifMakeView gif_make_view;


    final void exportPicture(final boolean useCanvasSize, final int action, final int mark, final ExportPictureView.ShareCallback shareListener, final Platform platform, final boolean antialias, final ExportPictureView3.ExportPictureSizeType type, final ExportPictureView.ExportListener.ExportResult exportInfo) {
        if (exporting) {
            return;
        }
        exporting = true;
        if (progressDialog2 == null) {
            DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();
            options.setMessage(ResourceHelper.getString(decodeResId(427254424)));
            options.setCancelable(false);
            options.setCanceledOnTouchOutside(false);
            progressDialog2 = DialogHelper.createProgressDialog(this, options);
            progressDialog2.show();

        }
        // 导出结束回调
        final Runnable finishTask = new Runnable() {
            private int decodeFinishValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] ^= 0xba653fe5;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                exporting = false;
                dismissProgress();
            }
        };
        switch (mark) {
            case 0:
            case 1:
            case 2:
                int captureWidth;
                int captureHeight;
                if (useCanvasSize) {

                    captureWidth = paintView.getmWidth();
                    captureHeight = paintView.getmHeight();
                } else {
                    long maxBuild = MemoryUtils.getFreeMemory();
                    int w = paintView.getmWidth();
                    int h = paintView.getmHeight();
                    int size = w * h + w * 500;
                    float maxRate = (float) Math.sqrt((double) (maxBuild / (size * 4 * 1.5f)));
                    if (maxRate > 1) {
                        maxRate = (float) Math.sqrt(0.5);
                    }
                    captureHeight = (int) (h * maxRate);
                    captureWidth = (int) (w * maxRate);
                }
                int byteCount = captureWidth * captureHeight * 4;
                paintView.captureBitmap(type, byteCount, mark == 0, false,
                        new ExportListener(this, mark, action, finishTask, shareListener, platform,
                                useCanvasSize, antialias, type));
                break;
            case 3:
            case 4:
                final String filePath = FileHelper.createExportPath(action, mark);
                startGifExport(mark == 3, false, antialias, new TaskListener() {
                    private int decodeErrorValue(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int j = 0; j < bytes.length; j++) {
                            bytes[j] ^= 0x7de29ee7;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void onError(Object error) {
                        ToastHelper.show(decodeErrorValue(-1728650719), ToastHelper.ToastType.ERROR);
                    }

                    @Override
                    public void onProgress(Object progress) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        showShareResultDialog(shareListener, platform, filePath, action, mark);
                    }

                    @Override
                    public void onFinish() {
                        runOnUiThread(finishTask);
                    }
                }, filePath);
                break;

            case 6:
                if (TextUtils.isEmpty(exportInfo.message)) {
                    runOnUiThread(finishTask);
                    break;
                }
                final String path = FileHelper.getFrameDirPath(exportInfo.message);
                paintView.queueEvent(new Runnable() {
                    int frameIndex = 0;

                    private int decodeFrameValue(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int j = 0; j < bytes.length; j++) {
                            bytes[j] ^= 0xe9c96209;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void run() {
                        final int totalFrameCount = paintView.getGifFrameCount();
                        int len = ("" + totalFrameCount).length();
                        Bitmap bitmap = paintView.genGifFrameBitmap(frameIndex, false, false, 3);
                        StringBuilder sb = new StringBuilder("" + (frameIndex + 1));
                        while (len > sb.length()) {
                            sb.insert(0, StringDecrypter.decrypt(""));
                        }
                        FileOutputStream fileOutputStream = null;
                        try {
                            File file = new File(path + File.separator + sb.toString() + StringDecrypter.decrypt(""));

                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            fileOutputStream = new FileOutputStream(file);
                            if (exportInfo.code == 1) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                            } else {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (++frameIndex < totalFrameCount) {
                            paintView.queueEvent(this);

                            int percent = frameIndex * 100 / totalFrameCount;
                            int oldPercent = (frameIndex - 1) * 100 / totalFrameCount; // 防止频繁更新
                            if (percent > oldPercent) {
                                runOnUiThread(new Runnable() {
                                    private int decodeProgressValue(int value) {
                                        int[] bytes = new int[4];
                                        bytes[3] = value >> 24 & 0xff;
                                        bytes[2] = value >> 16 & 0xff;
                                        bytes[1] = value >> 8 & 0xff;
                                        bytes[0] = value & 0xff;
                                        for (int j = 0; j < bytes.length; j++) {
                                            bytes[j] ^= 0xd2c0d382;
                                        }
                                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                                | (bytes[3] & 0xff) << 24;
                                    }

                                    @Override
                                    public void run() {
                                        if (progressDialog2 != null && progressDialog2.isShowing()) {
                                            progressDialog2.setMessage(ResourceHelper.getString(decodeProgressValue(-40663428)) + StringDecrypter.decrypt("") + percent + StringDecrypter.decrypt(""));
                                        }
                                    }
                                });
                            }
                        } else {
                            paintView.finishGenGifFrame();
                            runOnUiThread(finishTask);
                            showShareResultDialog(shareListener, platform, path, action, mark);
                        }
                    }
                });
                break;

            default:
                ToastHelper.show(StringDecrypter.decrypt(""));
                break;
        }
    }

    private void setLineType(DrawModel.DrawLine.LineType lineType) {
        AppPreferences.setDrawLineType(lineType);
    }


    private void doNothing() {
    }

    private void showColorIndicator2(float x, float y, int color) {
        colorIndicator.setColor(color);
        if (ColorSettings.getInstance().isGuideEnabled()) {
            colorIndicator.setX((int) (x - DeviceUtils.dpToPx(75.0F)));
            colorIndicator.setY((int) (y - DeviceUtils.dpToPx(120.0F)));
        } else {
            colorIndicator.setX((int) (x - DeviceUtils.dpToPx(75.0F)));
            colorIndicator.setY((int) (y - DeviceUtils.dpToPx(75.0F)));
        }
        applyColor(color, false, 1);
    }

    private void setClickViewTouchListener() {
        layerManagerView.getClickview().setOnTouchListener(new View.OnTouchListener() {
            private int decodeTouchValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] ^= 0xbce78451;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (gif_make_view != null && gif_make_view.getVisibility() == View.VISIBLE) {
                    View content = findViewById(net.evretro.hsj.R.id.activity_paint_layout);
                    Rect hitRect = getRelativeHitRect(gif_make_view.getGif_rv(), content);
                    Rect hitRect2 = getRelativeHitRect(gif_make_view.getAdd_btn(), content);
                    Rect hitRect3 = getRelativeHitRect(gif_make_view.getDelete_btn(), content);
                    int tX = (int) event.getX();
                    int tY = (int) event.getY();
                    if (hitRect.contains(tX, tY) || hitRect2.contains(tX, tY) || hitRect3.contains(tX, tY)) {
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    layerManagerView.hideOrShow(View.GONE);
                }
                return true;
            }
        });

    }

    private void updateLayerManagerData() {
        WebSocketDataEntity.RoomInitData roomData = paintView.getRoomData();
        boolean noSocket = roomData == null; // 没有socket
        SparseArray<PaintLayer> bottomLayers = paintView.getBottomLayers();
        layerManagerView.setData(paintView.getLayerManager(), paintView, paintView.getDrawInfo(), bottomLayers,
                noSocket ? -1 : roomData.getRoom().getId(),
                noSocket ? null : roomData.getMembers(),
                noSocket ? 0 : roomData.getRoom().getCurrOwnerId(),
                noSocket ? null : roomData.getControls());
    }

    private void applyColor(int argb, boolean socket, int action) {
        if (action == 1) {
            AppState2.defaultColor = argb;
            AppState2.brushBuilders.get(paintView.MINE_KEY).setColor(argb);
        } else if (action == 2) {
            AppState2.currentColor = argb;
            paintTextView.setTextColor(argb);
        } else if (action == 3) {
            paintView.queueEvent(new PaintIndexTask(this, argb));
        }
        AppPreferences.setThemeColor(argb, action);
        if (socket) {
            saveRecent(argb, action);
        }
    }

    private void showOverlay() {
        if (windowManager == null) {
            windowManager = getWindowManager();
        }

        runOnUiThread(new Runnable() {
            private int decodeOverlayValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] ^= 0xdfb4d9a4;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                if (floatingOverlay == null) {
                    floatingOverlay = new FrameLayout(mActivity);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(getWindow().getAttributes());
                    params.format = PixelFormat.TRANSLUCENT;
                    params.width = 10;
                    params.height = 10;
                    params.x = 200;
                    params.y = 200;
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_SECURE;
                    params.windowAnimations = 0;

                    windowManager.addView(floatingOverlay, params);
                }
                floatingOverlay.setVisibility(View.VISIBLE);
            }
        });
    }

    private void refreshModeViews(int mode) {
        if (mode == 1 || mode == 3) {
            String brushId = PreferenceStore.getBrushId();
            String brushIconPath = BrushManager.resolveIconPath(
                    BrushManager.getInstance().findUserBrush(brushId));
            try {
                RequestOptions options = new RequestOptions()
                        .override(drawableWidth, drawableHeight)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .fitCenter();
                GlideUtil.requestWithContext(this)
                        .asBitmap()
                        .load(brushIconPath)
                        .apply(options)
                        .into(previewImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }

        }
        if (mode == 2 || mode == 3) {
            String brushId = PreferenceStore.getEraserBrushId();
            String brushIconPath = BrushManager.resolveIconPath(
                    BrushManager.getInstance().findUserBrush(brushId));
            try {
                RequestOptions options = new RequestOptions()
                        .override(drawableWidth, drawableHeight)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .fitCenter();
                GlideUtil.requestWithContext(this)
                        .asBitmap()
                        .load(brushIconPath)
                        .apply(options)
                        .into(secondBackgroundImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
        if (ColorSettings.getInstance().getRoundness() == 1) {
            brushPanel2.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.GONE);
        } else if (ColorSettings.getInstance().getRoundness() == 2) {
            brushPanel2.setVisibility(View.VISIBLE);
            bottomBar2.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
        } else {
            brushPanel2.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    final void updateUndoRedoState(int mode) {
        final PaintActivity activity = this;
        paintView.queueEvent(new Runnable() {
            private int decodeUndoValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] ^= 0x28a3537c;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                boolean canRedo, canUndo;
                if (mode == 1) {
                    canRedo = paintView.canLiquefyRedo();
                    canUndo = paintView.canLiquefyUndo();
                } else if (mode == 2) {
                    canRedo = paintView.canFilterDrawRedo();
                    canUndo = paintView.canFilterDrawUndo();
                } else {
                    canRedo = paintView.canRedo(paintView.MINE_KEY);
                    canUndo = paintView.canUndo(paintView.MINE_KEY);
                }
                updateButtonColors((Context) activity, canRedo, canUndo);
            }
        });
    }
    /** 倒计时 */
    private Handler handler2;
    private ImageView menuButton;
    private ImageView colorButton;
    private View panelView2;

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
                ThemeUtils.tintImageView(colorButton, ThemeUtils.resolveThemeAttr(context, fingerDrawEnabled ? decodeAttrId(-726685459) : decodeAttrId(-726684899)).data);
                ThemeUtils.tintImageView(menuButton, ThemeUtils.resolveThemeAttr(context, layerPanelVisible ? decodeAttrId(-726685459) : decodeAttrId(-726684899)).data);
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
        boolean horizontal = AppPreferences.getBooleanByKey(StringDecrypter.decrypt(""), true);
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
            int canvasWidth = AppState2.screenWidth;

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
            backgroundParams.width = AppState2.screenWidth;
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

    // The course player hid its controls: the backdrop shown under them goes too.
    public void onCoursePlayerHidden() {
        canvasBackground.setVisibility(View.GONE);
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
        fragment.setBgVisible(paintParentView.ismFixedImitateViewPos());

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
        boolean preference = AppPreferences.getBooleanByKey(StringDecrypter.decrypt(""), false);

        if (preference) {
            // 显示笔刷选择界面
            showSelectPenDialog(selectPosition);
        } else {
            // 记录已检查
            AppPreferences.setBooleanByKeyB(StringDecrypter.decrypt(""), true);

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
        selectPenView.onLayoutChanged(drawableWidth, drawableHeight);
        selectPenView.setPaintView(paintView, isPixelMode());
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

    private int canvasTool;

    // ==================================================================
    //                       液化功能 模块 START
    // ==================================================================

    /**
     * 展示液化设置
     */
    private void showLiquefySettings() {
        if (liquidParentView != null && liquidParentView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (liquefySettingView == null) {
            liquidParentView = this.findViewById(R.id.liquid_parent_view);
            ViewStub vs = this.findViewById(R.id.liquid_stub);
            vs.setLayoutResource(decodeId(426402927));
            liquefySettingView = ((LiquefySettingView) vs.inflate());
            final Runnable brushPreviewOff = new Runnable() {
                @Override
                public void run() {
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            paintView.liquidBrushPreview(false); // execute in GL thread
                        }
                    });
                }
            };
            liquefySettingView.setLiquidListener(new LiquefyResetCallback() {
                private boolean previewing;

                @Override
                public void prepare() {
                    runWithPermissionCheck(canvasTool, null, 0, false, true);
                }

                @Override
                public void setSize(final float liquidSize) {
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            BrushModel.Brush.Builder builder = AppState2.brushBuilders.get(paintView.MINE_KEY);
                            builder.setSmearStrength(liquidSize);
                        }
                    });
                }

                @Override
                public void setHardness(final float hardness) {
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            BrushModel.Brush.Builder builder = AppState2.brushBuilders.get(paintView.MINE_KEY);
                            if (!StringDecrypter.decrypt("").equals(builder.getName())) {
                                return;
                            }
                            float maxSize = Math.min(Math.min(paintView.getmWidth(), paintView.getHeight()), 3000);
                            float liquidSize = hardness * maxSize; // 宽度对应液化大小
                            if (liquidSize != builder.getWidth()) {
                                builder.setWidth(liquidSize);
                                if (!previewing) { // 非拖动时延时关闭笔刷预览
                                    delayHandler.removeCallbacksAndMessages(null);
                                    delayHandler.postDelayed(brushPreviewOff, 250);
                                }
                                paintView.liquidBrushPreview(true); // execute in GL thread
                            }
                        }
                    });
                }

                @Override
                public void setOpacity(final float opacity) {
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {

                            paintView.liquefyRecreate(opacity);// execute in GL thread
                        }
                    });
                }

                @Override
                public void setBlendMode(int blendModeIndex) {
                }

                @Override
                public void setJitter(final boolean checked, final float jitter) {
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // execute in GL thread
                            paintView.liquefyRecreateDecide(checked, jitter, paintView.MINE_KEY, userId, false, true);
                        }
                    });
                }

                @Override
                public void undo() {
                    runWithPermissionCheck(canvasTool, null, 0, false, false);
                }

                @Override
                public void redo() {
                    previewing = true;
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            paintView.liquidBrushPreview(true); // execute in GL thread
                        }
                    });
                }

                @Override
                public void clear() {
                    delayHandler.removeCallbacksAndMessages(null);
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            paintView.liquidBrushPreview(false); // execute in GL thread
                        }
                    });
                    previewing = false;
                }

                // 重置动画的一帧：在 GL 线程里按进度把液化收回
                final class LiquefyResetProgressRunnable implements Runnable {
                    final float progress;

                    LiquefyResetProgressRunnable(float progress) {
                        this.progress = progress;
                    }

                    @Override
                    public void run() {
                        paintView.liquefyRecreateDecide(true, progress, paintView.MINE_KEY, userId, false, false);
                    }
                }

                // 重置动画每一帧的进度交给 GL 线程
                public void onResetAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue(StringDecrypter.decrypt(""));
                    paintView.queueEvent(new LiquefyResetProgressRunnable(floatValue));
                }

                // 液化重置
                @Override
                public void reset() {
                    paintView.liquefyResetBegin();
                    ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                            PropertyValuesHolder.ofFloat(StringDecrypter.decrypt(""), 1.0F, 0.0F));
                    animator.setDuration(300);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addUpdateListener(new AnimatorUpdateHandler(this));
                    final Runnable resetEndTask = new Runnable() {
                        @Override
                        public void run() {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.liquefyResetEnd(paintView.MINE_KEY, userId, false, true);
                                }
                            });
                        }
                    };
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            handler3.postDelayed(resetEndTask, 50);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator, boolean b) {
                            handler3.postDelayed(resetEndTask, 50);
                        }

                        @Override
                        public void onAnimationStart(Animator animator, boolean b) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    animator.start();
                }
            });
        }
        liquefySettingView.init(this);
        liquidParentView.setVisibility(View.VISIBLE);
    }
    // ==================================================================
    //                       液化功能 模块 END
    // ==================================================================

    private void loadHistoryPaint(int paintId, int userId) {
        MultiPaintRoomApi api = RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class);

        api.getRoomMsgs(paintId, this.userId, userId, 0)
                .enqueue(new Callback<WebSocketDataEntity.HistoryPaintData>() {

                    @Override
                    public void onResponse(Call<WebSocketDataEntity.HistoryPaintData> call, Response<WebSocketDataEntity.HistoryPaintData> response) {
                        WebSocketDataEntity.HistoryPaintData body = response.body();
                        if (body != null && body.getStatus() == 0) {
                            ArrayList<WebSocketDataEntity.HistoryPaintItem> items = body.getData();
                            if (items != null) {
                                replayHistory(items);
                            } else {
                                showConfirmDialog2();
                            }
                        } else {
                            showConfirmDialog2();
                        }
                    }

                    @Override
                    public void onFailure(Call<WebSocketDataEntity.HistoryPaintData> call, Throwable t) {
                        showConfirmDialog2();
                    }
                });
    }

    private void showToolOverlay() {
        if (paintView.getDrawInfo() == null)
            return;
        if (layerPanelView.getVisibility() == View.VISIBLE) {
            return;
        }
        layerPanelView.setVisibility(View.VISIBLE);
        layerPanelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layerPanelView.setVisibility(View.GONE);
            }
        });

        View toolLayout = layerPanelView.findViewById(R.id.layout_tool);

        View fontbtn = layerPanelView.findViewById(R.id.fontbtn);
        View textFunction = layerPanelView.findViewById(decodeId(426729845));
        TextView textTv = (TextView) layerPanelView.findViewById(R.id.addpic_left_count);
        View lockbtn = layerPanelView.findViewById(decodeId(426729833));
        View pasteView = layerPanelView.findViewById(R.id.hflipbtn);
        View layerMoveBtn = layerPanelView.findViewById(R.id.layerMoveBtn);
        View stickPic = layerPanelView.findViewById(decodeId(426730371));
        View selectBtn = layerPanelView.findViewById(R.id.layerSelection);

        View edit = layerPanelView.findViewById(decodeId(426729659));
        View faceEditBtn = layerPanelView.findViewById(decodeId(426729541));
        View douDongCorrectBtn = layerPanelView.findViewById(R.id.doudongxiuzheng_iv);
        TextView douDongCorrectValueTextView = (TextView) layerPanelView.findViewById(R.id.doudongxiuzheng_value_tv);

        View referImg = layerPanelView.findViewById(R.id.add_refer_pic);
        View threeDView = layerPanelView.findViewById(decodeId(426729825));
        View liquefyBtn = layerPanelView.findViewById(R.id.liquefy);

        if (paintVariables.isMultiPlayer()) {
            fontbtn.setVisibility(View.GONE);
            textFunction.setVisibility(View.GONE);
            stickPic.setVisibility(View.GONE);
            faceEditBtn.setVisibility(View.GONE);
            liquefyBtn.setVisibility(View.GONE);

            if (threeDView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) threeDView.getLayoutParams()).leftMargin = com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(5.0F);
            }

            if (isSpecialCanvas()) {
                selectBtn.setVisibility(View.GONE);
                layerMoveBtn.setVisibility(View.GONE);

                ((ViewGroup) edit.getParent()).removeView(edit);
                ((ViewGroup) pasteView.getParent()).addView(edit);
            }

        }

        toolLayout.measure(0, 0);
        if (hasRoom()) {
            toolLayout.setX((float) AppState2.screenWidth - ((float) toolLayout.getMeasuredWidth() / 10 * 11));
        } else {
            toolLayout.setX((float) AppState2.screenWidth / 2 - ((float) toolLayout.getMeasuredWidth() / 6 * 3));
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolLayout.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int headHeight = headerView.getHeight();

        if (colorPaletteView != null && colorPaletteView.getVisibility() == View.VISIBLE) {
            headHeight += colorPaletteView.getHeight();
        }

        params.setMargins(0, headHeight, 0, 0);
        toolLayout.setLayoutParams(params);

        lockbtn.setVisibility(View.GONE);
        textTv.setVisibility(View.VISIBLE);

        int mode = getRenderMode();
        int count = getDefaultTool(mode);
        int curCount = Math.max(paintView.getPicCount(), 0);
        int leftCount = count - curCount;
        String leftText = leftCount <= 0 ? "" : String.valueOf(Math.max(leftCount, 0));
        textTv.setText(leftText);

        // 这些按钮都需要添加background selector
        fontbtn.setBackground(createStateBackground(this));
        textFunction.setBackground(createStateBackground(this));
        pasteView.setBackground(createStateBackground(this));
        layerMoveBtn.setBackground(createStateBackground(this));
        stickPic.setBackground(createStateBackground(this));
        selectBtn.setBackground(createStateBackground(this));
        edit.setBackground(createStateBackground(this));
        faceEditBtn.setBackground(createStateBackground(this));
        douDongCorrectBtn.setBackground(createStateBackground(this));

        referImg.setBackground(createStateBackground(this));
        threeDView.setBackground(createStateBackground(this));
        liquefyBtn.setBackground(createStateBackground(this));
        // --------------------给选项点击事件->弹出对应选项事件------------------------
        ToolClickListener listener = new ToolClickListener(this, textFunction, mode, count, curCount);

        // 文字
        fontbtn.setOnClickListener(listener);
        textFunction.setOnClickListener(listener);
        pasteView.setOnClickListener(listener);
        // 图层移动
        layerMoveBtn.setOnClickListener(listener);
        stickPic.setOnClickListener(listener);
        // 选择
        selectBtn.setOnClickListener(listener);
        edit.setOnClickListener(listener);
        faceEditBtn.setOnClickListener(listener);
        douDongCorrectBtn.setOnClickListener(listener);

        // 添加参考图
        referImg.setOnClickListener(listener);

        threeDView.setOnClickListener(listener);

        // 液化
        liquefyBtn.setOnClickListener(listener);
    }

    private void showRoomMenu() {
        if (referPanelView.getVisibility() == View.VISIBLE) {
            return;
        }
        referPanelView.setVisibility(View.VISIBLE);
        referPanelView.setOnClickListener((o) -> referPanelView.setVisibility(View.GONE));
        View closeRoom = referPanelView.findViewById(R.id.close_room);
        View share = referPanelView.findViewById(decodeResId(426733191));
        View exitRoom = referPanelView.findViewById(R.id.exit_room);
        View infoRoom = referPanelView.findViewById(R.id.info_room);
        View extendTime = referPanelView.findViewById(R.id.extend_time);
        View setSize = referPanelView.findViewById(decodeResId(426729807));
        View setDraftSize = referPanelView.findViewById(decodeResId(426729804));
        View shareAnim = referPanelView.findViewById(decodeResId(426729805));
        View share2 = referPanelView.findViewById(decodeResId(426733116));
        View saveToGallery = referPanelView.findViewById(decodeResId(426733104));
        View paintSetting = referPanelView.findViewById(decodeResId(426729802));
        View fixDraft = referPanelView.findViewById(R.id.fixdraft);
        View saveAsCustomDraft = referPanelView.findViewById(decodeResId(426729655));
        View saveDraft = referPanelView.findViewById(decodeResId(426733106));
        View finishEdit = referPanelView.findViewById(R.id.finish_edit);
        View saveToGalleryAndShare = referPanelView.findViewById(decodeResId(426729803));
        View saveSelfDraft = referPanelView.findViewById(decodeResId(426729488));

        // 获取分割线
        View optDivider = referPanelView.findViewById(R.id.changesize_opt);
        View draftDivider = referPanelView.findViewById(R.id.draft_opt);
        View edit1Divider = referPanelView.findViewById(R.id.divider_1);
        View edit2Divider = referPanelView.findViewById(R.id.divider_2);
        View share1Divider = referPanelView.findViewById(R.id.divider_3);

        if (paintVariables.getLoadMode() == 5) {
            saveSelfDraft.setVisibility(View.GONE);
            edit1Divider.setVisibility(View.GONE);
            draftDivider.setVisibility(View.GONE);
            share1Divider.setVisibility(View.GONE);
            paintSetting.setVisibility(View.GONE);
            saveDraft.setVisibility(View.GONE);
            saveToGalleryAndShare.setVisibility(View.GONE);
        } else {
            finishEdit.setVisibility(View.GONE);
            WebSocketDataEntity.RoomInitData roomData = paintView.getRoomData();
            boolean isCreator = roomData != null && roomData.getRoom().getCurrOwnerId() == userId;
            if (paintVariables.isMultiPlayer()) {
                optDivider.setVisibility(View.GONE);

                edit2Divider.setVisibility(View.GONE);

                saveToGallery.setVisibility(View.GONE);

                shareAnim.setVisibility(View.GONE);

                extendTime.setVisibility(isCreator ? View.VISIBLE : View.GONE);
                if (paintView.getRoomData() != null && userId != paintView.getRoomData().getRoom().getCurrOwnerId()) {
                    closeRoom.setVisibility(View.GONE);
                }
                saveToGalleryAndShare.setVisibility(View.GONE);

            } else {
                saveSelfDraft.setVisibility(View.GONE);

                edit1Divider.setVisibility(View.GONE);

                share2.setVisibility(View.GONE);

                if (gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE) {
                    saveToGalleryAndShare.setVisibility(View.VISIBLE);
                } else {
                    saveToGalleryAndShare.setVisibility(View.GONE);
                }
            }
        }

        if (isBusy()) {
            saveSelfDraft.setVisibility(View.VISIBLE);
            infoRoom.setVisibility(View.GONE);
            exitRoom.setVisibility(View.VISIBLE);
            closeRoom.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            extendTime.setVisibility(View.GONE);
            optDivider.setVisibility(View.GONE);
            edit1Divider.setVisibility(View.VISIBLE);
            edit2Divider.setVisibility(View.GONE);
            draftDivider.setVisibility(View.VISIBLE);
            shareAnim.setVisibility(View.GONE);
            saveToGallery.setVisibility(View.GONE);
            share2.setVisibility(View.VISIBLE);
            share1Divider.setVisibility(View.VISIBLE);
            saveDraft.setVisibility(View.VISIBLE);
            saveToGalleryAndShare.setVisibility(View.GONE);
            paintSetting.setVisibility(View.GONE);
            finishEdit.setVisibility(View.GONE);
            fixDraft.setVisibility(View.GONE);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            // 解码混淆后的资源 id
            private static int decodeMenuRes(int value) {
                int[] parts = new int[4];
                parts[3] = value >> 24 & 0xff;
                parts[2] = value >> 16 & 0xff;
                parts[1] = value >> 8 & 0xff;
                parts[0] = value & 0xff;
                for (int index = 0; index < parts.length; index++) {
                    parts[index] ^= 0xbcf7efaa;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View view) {
                if (com.vondear.rxtools.Oooo0.OooO0OO(500)) {
                    return;
                }
                int positiveText = decodeMenuRes(-709120749);
                int negativeText = decodeMenuRes(-709121447);
                switch (view.getId()) {
                    case R.id.close_room:
                        CommonDialog.Builder closeBuilder = new CommonDialog.Builder(PaintActivity.this);
                        closeBuilder.setTitle(decodeMenuRes(-709121960));
                        closeBuilder.setMessage(decodeMenuRes(-709121085));
                        closeBuilder.setSecondButton(decodeMenuRes(-709121075), v -> requestLeaveRoom());
                        closeBuilder.setFirstButton(negativeText, null);
                        closeBuilder.setCancelable(true);
                        closeBuilder.create().show();
                        break;
                    case R.id.share_room:
                        showShareDialog();
                        break;
                    case R.id.exit_room:
                        if (isBusy()) {
                            paintView.giveUpDraft();
                            returnToMainActivity();
                        } else {
                            confirmExit();
                        }
                        break;
                    case R.id.info_room:
                        MPRoomInfoActivity.launch(mActivity, paintView.getRoomData());
                        break;
                    case R.id.extend_time:
                        CommonDialog.Builder extendBuilder = new CommonDialog.Builder(PaintActivity.this);
                        extendBuilder.setMessage(decodeMenuRes(-709120659));
                        extendBuilder.setSecondButton(positiveText, v -> extendRoomTime());
                        extendBuilder.setFirstButton(negativeText, null);
                        extendBuilder.setCanceledOnTouchOutside(false);
                        extendBuilder.setMessageGravity(Gravity.CENTER);
                        extendBuilder.create().show();
                        break;
                    case R.id.saveToGallery:
                        com.tendcloud.tenddata.TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0.0, null);

                        PermissionHelper.requestStoragePermissions(PaintActivity.this, new PermissionHelper.PermissionCallback() {
                            private static int decodePermissionRes(int value) {
                                int[] parts = new int[4];
                                parts[3] = value >> 24 & 0xff;
                                parts[2] = value >> 16 & 0xff;
                                parts[1] = value >> 8 & 0xff;
                                parts[0] = value & 0xff;
                                for (int index = 0; index < parts.length; index++) {
                                    parts[index] ^= 0x87cf1200;
                                }
                                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                            }

                            @Override
                            public void onDenied(String[] permissions) {
                                showPermissionTopAlert(permissions);
                                EasyPermissions.requestPermissions(PaintActivity.this,
                                        ResourceHelper.getString(decodePermissionRes(R.string.save_to_album_permission_rational)),
                                        2, permissions);
                            }

                            @Override
                            public void onGranted() {
                                showExportDialog();
                            }
                        });
                        break;
                    case R.id.pop_share_anim:
                        com.tendcloud.tenddata.TalkingDataSDK.onEvent(PaintActivity.this, StringDecrypter.decrypt(""), 0.0, null);
                        int knownText = decodeMenuRes(-709122041);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                            builder.setMessage(getString(decodeMenuRes(-709121500)));
                            builder.setCancelable(true);
                            builder.setCanceledOnTouchOutside(false);
                            builder.setMessageGravity(Gravity.CENTER);
                            builder.setSecondButton(knownText, null);
                            CommonDialog commonDialog = builder.create();
                            commonDialog.show();
                            return;
                        }
                        boolean oversize = isLongImage(paintView.getmWidth(), paintView.getmHeight());
                        if (!oversize) {
                            showMessageDialog();
                            return;
                        }
                        if (!paintView.getGifMakeData().isDurationReached()) {
                            CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                            builder.setMessage(PaintActivity.this.getString(decodeMenuRes(-709123528), Integer.valueOf(1)));
                            builder.setCancelable(true);
                            builder.setCanceledOnTouchOutside(false);
                            builder.setMessageGravity(Gravity.CENTER);
                            builder.setSecondButton(knownText, null);
                            CommonDialog commonDialog = builder.create();
                            commonDialog.show();
                            return;
                        }
                        exportAndPublish(2);
                        break;
                    case R.id.paintSetting:
                        Intent settingIntent = new Intent(PaintActivity.this, PaintSettingActivity.class);
                        PaintActivity.this.startActivity(settingIntent);
                        break;
                    case R.id.pop_canvas_size:
                    case R.id.pop_image_size:
                        if (!paintVariables.isMultiPlayer()) {
                            // 单人模式可以修改画布大小
                            showBaseLoadingDialog();
                            paintView.captureBitmap(ExportPictureView3.ExportPictureSizeType.ORIGINAL,
                                    paintView.getWindowWidth() / 2 * (paintView.getWindowHeight() / 2) * 4,
                                    false, false, new PaintView.BitmapExportListener() {
                                        private static int decodeCaptureRes(int value) {
                                            int[] parts = new int[4];
                                            parts[3] = value >> 24 & 0xff;
                                            parts[2] = value >> 16 & 0xff;
                                            parts[1] = value >> 8 & 0xff;
                                            parts[0] = value & 0xff;
                                            for (int index = 0; index < parts.length; index++) {
                                                parts[index] ^= 0xd574fd81;
                                            }
                                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16
                                                    | (parts[3] & 0xff) << 24;
                                        }

                                        @Override
                                        public void onExportMessage(String message) {}

                                        @Override
                                        public void onExportProgress(Bitmap bitmap, int partialIdx, int totalIdx) {
                                            PaintActivity.this.runOnUiThread(PaintActivity.this::dismissBaseLoadingDialog);
                                        }

                                        @Override
                                        public void onBitmapReady(Bitmap bitmap) {
                                            int cropWH = (int) (Math.min(AppState2.screenWidth, AppState2.screenHeight) / 2.f);

                                            if (bitmap.getWidth() < cropWH
                                                    && bitmap.getHeight() < cropWH) {
                                                float a = cropWH * 1.f;
                                                float min = Math.min(a / bitmap.getWidth(),
                                                        a / bitmap.getHeight());
                                                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * min),
                                                        (int) (bitmap.getHeight() * min), false);
                                                bitmap.recycle();
                                                bitmap = scaled;
                                            }
                                            CavansSizeChangeActivity.CanvasParams params = new CavansSizeChangeActivity.CanvasParams();
                                            params.bitmap = bitmap;
                                            params.originX = paintView.getWindowWidth();
                                            params.originY = paintView.getWindowHeight();
                                            int dafMaxSize = 0;
                                            if (paintView.isPixelCanvas()) {
                                                dafMaxSize = 1024;
                                            } else {
                                                dafMaxSize = 6000;
                                            }

                                            params.oldWidth = paintView.getmWidth();
                                            params.oldHeight = paintView.getmHeight();
                                            params.maxSize = Math.min(paintView.getmMaxTextureSize(),
                                                    dafMaxSize);
                                            params.minSize = paintView.isPixelCanvas() ? 16 : 200;
                                            params.minRate = (int) paintView.getLayerManager().getMinRate();
                                            final int fixWidth = view.getId() != decodeCaptureRes(-24607064) ? 1 : 0;
                                            CavansSizeChangeActivity.start(PaintActivity.this, params, 103, fixWidth);
                                        }
                                    }, false);
                        } else {
                            ToastHelper.show(decodeMenuRes(-709120343), ToastHelper.ToastType.WARNING);
                        }
                        break;
                    case R.id.fixdraft:
                        if (paintView.canFixDraft()) {
                            CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                            builder.setTitle(decodeMenuRes(-709121089));
                            builder.setCancelable(false);
                            builder.setCanceledOnTouchOutside(false);
                            builder.setSecondButton(decodeMenuRes(-709121510), v -> {
                                if (gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE) {
                                    paintView.stopPreviewGif();
                                    gifMakeView.setVisibility(View.GONE);
                                }
                                paintView.fixDraft();
                            });
                            builder.setFirstButton(negativeText, null);
                            builder.setMessage(decodeMenuRes(-709121835));
                            CommonDialog commonDialog = builder.create();
                            commonDialog.show();
                        }
                        break;
                    case R.id.pop_save_draft:
                        com.tendcloud.tenddata.TalkingDataSDK.onEvent(PaintActivity.this.mActivity, StringDecrypter.decrypt(""), 0.0, null);
                        if (paintView.checkShouldSave()) {
                            paintView.beginSaveDraft(false);

                        } else {
                            ToastHelper.show(ResourceHelper.
                                    getString(decodeMenuRes(-709120306)), ToastHelper.ToastType.INFO);
                        }
                        break;
                    case R.id.pop_share:
                        com.tendcloud.tenddata.TalkingDataSDK.onEvent(PaintActivity.this, StringDecrypter.decrypt(""), 0.0, null);
                        if (PublishActivity.pendingArgs == null) {
                            exportAndPublish(1);
                        } else {
                            CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                            builder.setMessage(ResourceHelper.getString(decodeMenuRes(-709123518)));
                            builder.setMarginsEnabled(true);
                            builder.setMessageGravity(Gravity.CENTER);
                            builder.setSecondButton(positiveText, null);
                            CommonDialog commonDialog = builder.create();
                            commonDialog.show();
                        }
                        break;
                    case R.id.save_self_draft:
                    case R.id.save_as_draft:
                        showSaveDraftDialog(view.getId() == R.id.save_self_draft);
                        break;
                    case R.id.finish_edit:
                        exportPicture(true, 2, 1, new ExportPictureView.ShareCallback() {
                                    @Override
                                    public void onShare(Platform platform, String href, int status) {
                                        if (href != null) {
                                            Intent intent = new Intent();
                                            setResult(RESULT_OK, intent);
                                            intent.putExtra(StringDecrypter.decrypt(""), href);
                                        }
                                        returnToMainActivity();
                                    }
                                }, null, false, ExportPictureView3.ExportPictureSizeType.ORIGINAL, null);
                        break;
                    default:
                        break;
                }
                referPanelView.setVisibility(View.GONE);
            }
        };
        setSize.setOnClickListener(listener);
        setDraftSize.setOnClickListener(listener);
        shareAnim.setOnClickListener(listener);
        saveToGallery.setOnClickListener(listener);
        infoRoom.setOnClickListener(listener);
        paintSetting.setOnClickListener(listener);
        saveToGalleryAndShare.setOnClickListener(listener);
        fixDraft.setOnClickListener(listener);
        saveAsCustomDraft.setOnClickListener(listener);
        saveDraft.setOnClickListener(listener);
        exitRoom.setOnClickListener(listener);
        share2.setOnClickListener(listener);
        extendTime.setOnClickListener(listener);
        closeRoom.setOnClickListener(listener);
        finishEdit.setOnClickListener(listener);
        share.setOnClickListener(listener);
    }

    private View potSampleCurrent;
    private View potSampleAll;

    private void showGifMakePanel() {
        if (gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE) {
            return;
        }
        int width = paintView.getmWidth();
        int height = paintView.getmHeight();
        if (!isLongImage(width, height)) {
            showMessageDialog();
            return;
        }

        if (gifMakeView == null) {
            ViewStub gifStub = (ViewStub) findViewById(net.evretro.hsj.R.id.gif_stub);
            gifStub.setLayoutResource(decodeResId(426403599));
            gifMakeView = (GifMakeView) gifStub.inflate();
        }
        DrawModel.DrawData.Builder autoSaveDrawData = paintView.getDrawInfo().getAutoSaveDrawDataBuilder();
        final GifFrameManager gifFrameManager = paintView.getGifMakeData();
        gifFrameManager.setFrameListener(new GifFrameManager.FrameListener() {
            @Override
            public void onFrameSelected(final DrawModel.GifFrameData.Builder frameData) {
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
            public void onAnimationReset() {
                notifyGifChanged(true, false);
            }

            @Override
            public void onResetFrames() {
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        paintView.layerToFrames(paintView.MINE_KEY, gifFrameManager.getSelectedFrameId(), null, true);
                        notifyGifChanged(true, false);

                    }
                });
            }

            @Override
            public void onFrameRateChanged() {
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        paintView.autoSaveDraft();

                    }
                });
            }

            @Override
            public void onStartPlayback() {
                paintView.startPreviewGif();
            }

            @Override
            public void onPausePlayback() {
                paintView.stopPreviewGif();
                gifPreviewView.setVisibility(View.GONE);
            }

            @Override
            public void onFrameReordered(int fromIndex, int toIndex) {
                paintView.queueEvent(new Runnable() {
                    public void run() {
                        paintView.swapGifFrame(paintView.MINE_KEY, fromIndex, toIndex, true, true);
                    }
                });
            }

            @Override
            public void onCopyFrame() {
                notifyGifChanged(true, false);
            }

            @Override
            public void onAddFrame() {
                addGifFrameFromCanvas();
            }


            public void onFrameRemoved(int fromIndex) {
                notifyGifChanged(true, false);
            }


            public void onFrameRefresh() {
                gifMakeView.setVisibility(View.GONE);
                paintView.setGifMakeOpen(false);
            }

            @Override
            public void onDeleteFrame() {
                deleteLastGifFrame();
            }
        });
        gifFrameManager.setFrameIndex(autoSaveDrawData.getBgColor());
        gifMakeView.setData(paintView, gifFrameManager);
        gifMakeView.setVisibility(View.VISIBLE);
        paintView.setGifMakeOpen(true);
        // 没有帧时先建一帧
        if (gifFrameManager.getFrameBuilders().isEmpty()) {
            addGifFrameFromCanvas();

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
                boolean savedSample = AppPreferences.getBooleanByKey(sampleForAllKey, false);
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
                    DrawModel.DrawLine.LineType defaultLineType = AppPreferences.getDrawLineType();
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
        String shareUrl = String.format(Locale.getDefault(), StringTable.decodedText19, Uri.encode(AppState2.currentUser.getAvatar()),
                Uri.encode(AppState2.currentUser.getNick()), room.getId(), currentPicPath, room.getPaintVersion(), Uri.encode(paintVariables.getGroupId()));
        onekeyShare.OooOOO0(shareUrl);

        onekeyShare.OooOO0O(itemText);

        onekeyShare.OooO0oo(StringTable.decodedText18);

        onekeyShare.OooOOO(shareUrl);

        onekeyShare.OooO(itemName);

        onekeyShare.OooOO0(shareUrl);

        onekeyShare.OooO0Oo(ImageUtils.getBitmap(this, decodeResId(426272369)), StringDecrypter.decrypt(""), v -> {
            copyToClipboard(shareUrl);
        });
        onekeyShare.OooO0o0(ImageUtils.getBitmap(this, decodeResId(426665906)), StringDecrypter.decrypt(""), true, v -> {
            if (LoginGuard.redirectIfNotLoggedIn(this)) {
                return;
            }
            Intent intent = new Intent(this, MemberSelectActivity.class);
            MultiRoomShareData multiRoomShareData = new MultiRoomShareData();
            multiRoomShareData.setNick(AppState2.currentUser.getNick());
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
    private TextView roomIdText;
    private BrushSettingView brushSettingView3;


    private void showColorPalette() {
        if (colorPaletteView == null) {
            colorPaletteStub = findViewById(R.id.layout_color_palette_view);
            colorPaletteStub.setLayoutResource(decodeResId(426403712));
            colorPaletteView = colorPaletteStub.inflate();
            colorPickLayout = colorPaletteView.findViewById(R.id.color_pick_relat);
            colorPickLayout.setOnClickListener(this);
            colorRecyclerView = colorPaletteView.findViewById(R.id.color_hori_recyclerview);
            colorRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            colorRecyclerView.addItemDecoration(new MyItemDecoration(DisplayUtils.dpToPx(3.0F)));

            Drawable drawable = colorPickLayout.getBackground();
            if (drawable != null && drawable instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable) drawable;
                Resources.Theme theme = getTheme();
                TypedValue typedValue = new TypedValue();
                theme.resolveAttribute(decodeResId(425879085), typedValue, true);
                int strokeColor = typedValue.data;
                gd.setStroke(1, strokeColor);
            }
            paletteAdapter = new TopPaletteViewAdapter(mActivity);
            paletteAdapter.setColorClickListener(new TopPaletteViewAdapter.OnColorClickListener() {
                @Override
                public void onColorClick(int color) {
                    applyColor(color, false, 1);
                    refreshShapeModule();
                }
            });
            colorRecyclerView.setAdapter(paletteAdapter);
            paletteAdapter.notifyDataSetChanged();
        }
        colorRecyclerView.scrollToPosition(0);
        colorPaletteStub.setVisibility(View.VISIBLE);
    }


    /**
     * 显示或隐藏底部面板(参考图、选区面板)
     */

    final void switchPanelVisibility(boolean isShow, int type) {
        if (isShow) {
            if (type == 0 || type == 1 || type == 2) {
                placePhotoView.resetState();
                placePhotoView.setVisibility(View.VISIBLE);
                selectionMoveLayout.setVisibility(View.VISIBLE);
                brushFastSettingView.setVisibility(View.GONE);
                placePhotoView.getSpinner_targetLayout().setVisibility(type == 2 ? View.GONE : View.VISIBLE);
                setPanelsVisible(true);
            } else if (type == 3) {
                selectionSettingView.setVisibility(View.VISIBLE);
                updateUndoRedoState(0);
            }
            updatePenPanel(false);
        } else {
            if (type == 0 || type == 1 || type == 2) {
                placePhotoView.setVisibility(View.GONE);
                selectionMoveLayout.setVisibility(View.GONE);
                brushFastSettingView.setVisibility(View.VISIBLE);
                setPanelsVisible(false);
            } else if (type == 3) {
                selectionSettingView.setVisibility(View.GONE);
            }
            updatePenPanel(baseColorTop);
        }
    }


    private void showTextInput() {
        fontInputBar.setVisibility(View.VISIBLE);

        fontSearchInput.setFocusable(true);
        fontSearchInput.setFocusableInTouchMode(true);
        fontSearchInput.requestFocus();
        fontSearchInput.findFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecrypter.decrypt(""));
        imm.showSoftInput(fontSearchInput, 2);
    }

    private void clearPendingCallbacks() {
        if (!hasRoom()) {
            return;
        }
        if (handler2 != null) {
            handlerCancelled = true;
            handler2.removeCallbacksAndMessages(null);
            handler2 = null;
        }
    }

    private void uploadRoomItems(ArrayList<String> paints) {
        MultiPaintRoomApi roomService = RetrofitManager.getInstance().createApi(MultiPaintRoomApi.class);
        int userId = app.AppState2.currentUser.getId();
        roomService.submitGreenPics(userId, paintVariables != null ? paintVariables.getRoomNum() : -1, paints).enqueue(new Callback<ResultBase>() {
            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {

            }

            @Override
            public void onFailure(Call<ResultBase> call, Throwable e) {

            }
        });
    }

    final void onFontSelected(FontsResult.FontResult fontResult, boolean isSub) {
        if (isSub) {
            DraftDao.getInstance().saveFont(fontResult, false);
        }
        EventBus.getDefault().post(new FontHolder(fontResult));
    }

    private void toggleOrientation() {
        if (dataManager != null) {
            if (isFullScreen) {
                isFullScreen = !isFullScreen;
                if (isFixedOrientation) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else {
                    Configuration configuration = new Configuration();
                    configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
                    adjustForOrientation(configuration);
                }
            } else {
                isFullScreen = !isFullScreen;
                if (dataManager.getSavedPosition() > 0) {
                    if (((float) dataManager.getSavedDuration() / dataManager.getSavedPosition()) > 1) {
                        Configuration configuration = new Configuration();
                        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
                        adjustForOrientation(configuration);
                    } else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }


    private boolean isLongImage(int width, int height) {
        return ImageUtils.getLongImgType(width, height) == ImageUtils.LongImgType.VERTICAL_LONG;
    }

    private void setupBrushSizeView() {
        brushSettingView3.setupInfo(null, getString(decodeResId(427254525)), 12, 100, 0, BrushSettingView.SettingType.INT_VALUE, 1, new BrushSettingView.BrushSettingListener() {
            @Override
            public void onValueChangeListener(BrushSettingView brushSettingView, float value) {
                paintTextView.setTextSize((int) value);
            }

            @Override
            public void onSwitchCheckListener(BrushSettingView brushSettingView, boolean checked) {

            }

            @Override
            public void onStartTrackListener(BrushSettingView brushSettingView) {

            }

            @Override
            public void onStopTrackListener(BrushSettingView brushSettingView, float value) {
                ColorSettings.getInstance().setAngle((int) value);
            }

            @Override
            public void onClickEditValueView(BrushSettingView brushSettingView) {

            }

            @Override
            public void onRequestGetPreview() {

            }
        });
        int sizeValue = ColorSettings.getInstance().getAngle();
        paintTextView.setTextSize((float) sizeValue);
        brushSettingView3.setProgressFromBrushValue(sizeValue);

    }


    private void onRoomInitData(WebSocketDataEntity.RoomInitData initData) {
        if (initData == null) {
            return;
        }
        ArrayList<WebSocketDataEntity.Member> users = initData.getMembers();
        final WebSocketDataEntity.Room room = initData.getRoom();
        final ArrayList<JoinedUserAdapter.UserItem> joinedUserItems = new ArrayList<>();
        final ArrayList<PaintChatView.NickEntry> nickInfos = new ArrayList<>();
        if (users != null) {
            for (WebSocketDataEntity.Member user : users) {
                if (user.getMemberId() == 0) {
                    continue;
                }
                boolean isMudUser = false;
                if (user.getProfiles() != null) {
                    for (int i = 0; i < user.getProfiles().size(); i++) {
                        WebSocketDataEntity.UserPraSetting profile = (WebSocketDataEntity.UserPraSetting) user.getProfiles().get(i);
                        if (profile != null && profile.getColumnType() == 6 && profile.getColumnValue() == 2) {
                            isMudUser = true;
                        }
                    }
                }
                JoinedUserAdapter.UserItem joinedUserItem = new JoinedUserAdapter.UserItem(user.getMemberId(), user.getNick(), user.getAvatar(), user.getFansCount(), user.getSex(), user.getTcpStatus() == 1, isMudUser);
                joinedUserItems.add(joinedUserItem);
                nickInfos.add(new PaintChatView.NickEntry(String.valueOf(user.getMemberId()), user.getNick()));
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                joinedUserAdapter.setItems(joinedUserItems);
                joinedUserAdapter.setSelectedPosition(room.getCurrOwnerId());
                joinedUserAdapter.notifyDataSetChanged();
                paintChatView.setNickDic(nickInfos);
                paintChatView.setRoomData(initData);

                roomIdText.setText(lastFiveChars(String.valueOf(room.getId())));
                paintChatView.setOwnerId(room.getCurrOwnerId());
            }
        });

    }

    final void onLineTypeChanged(DrawModel.DrawLine.LineType lineType) {
        if (lineType == DrawModel.DrawLine.LineType.SALIXLEAF | lineType == DrawModel.DrawLine.LineType.SALIXLEAF_SOLID | lineType == DrawModel.DrawLine.LineType.PAINT_POT) {
            paintView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    paintView.shapeEnd(paintView.MINE_KEY, true);
                }
            });
        } else {
            final boolean isEraser = ColorSettings.getInstance().isEraserEnabled();
            shapeStandardIcon.setSelected(isEraser);
            paintView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    paintView.shapeBegin(paintView.MINE_KEY);
                    paintView.getShapeModule().setEraser(isEraser);
                }
            });
            if (lineType == DrawModel.DrawLine.LineType.LINE) {
                paintView.setShapeTpe(ShapeModule.ShapeType.LINE, 0);
            } else if (lineType == DrawModel.DrawLine.LineType.ELLIPSE) {
                paintView.setShapeTpe(ShapeModule.ShapeType.ELLIPSE, 0);
            } else if (lineType == DrawModel.DrawLine.LineType.RECTANGLE) {
                paintView.setShapeTpe(ShapeModule.ShapeType.RECTANGLE, 0);
            } else if (lineType == DrawModel.DrawLine.LineType.POLYGON) {
                paintView.setShapeTpe(ShapeModule.ShapeType.POLYGON, AppPreferences.getUserScopedInt());
            } else if (lineType == DrawModel.DrawLine.LineType.CURVES) {
                paintView.setShapeTpe(ShapeModule.ShapeType.CURVES, 0);
            }
        }

        if (canvasToolView != null) {
            canvasToolView.setVisibility(lineType == DrawModel.DrawLine.LineType.POLYGON ? View.VISIBLE : View.GONE);
        }
        if (salixToolView != null) {
            salixToolView.setVisibility(lineType == DrawModel.DrawLine.LineType.SALIXLEAF || lineType == DrawModel.DrawLine.LineType.SALIXLEAF_SOLID ? View.GONE : View.VISIBLE);
        }
        paintView.setLineType(lineType, paintView.MINE_KEY);

        if (lineType == DrawModel.DrawLine.LineType.PAINT_POT) {
            setPaintPotMode(true);
        } else {
            setLineType(lineType);
            updateLineTypeSelection(lineType);
        }

    }
    private boolean exportRunning;

    /**
     * 截取画布并导出图片
     */
    final void exportPicture(int i) {
        if (exportRunning) return;
        exportRunning = true;
        // 显示进度
        if (progressDialog2 == null) {
            DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();
            options.setMessage(ResourceHelper.getString(decodeId(427254425)));
            options.setCancelable(false);
            options.setCanceledOnTouchOutside(false);
            progressDialog2 = DialogHelper.createProgressDialog(this, options);
            progressDialog2.show();
        }
        // 导出结束后动作
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                exportRunning = false;
                dismissProgress();
                if (!exportBitmap(pendingBitmap, i)) return;
                // 判断草稿是否存在
                File file = new File(FileHelper.getDraftFilePath());
                if (!file.exists()) {
                    ToastHelper.showToast(StringDecrypter.scrypt1(""), ToastHelper.ToastType.ERROR);
                    return;
                }
                onActionSelected(i);
            }
        };
        final int width = paintView.getmWidth();
        final int height = paintView.getmHeight();
        paintView.captureBitmap(net.evretro.hsj.view.paint.ExportPictureView3.ExportPictureSizeType.ORIGINAL, width * height * 4, true, false, new BitmapHoldCallback() {
            @Override
            public void onExportMessage(final String message) {
                PaintActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exporting = false;
                        ToastHelper.showToast(message + StringDecrypter.scrypt1(""), ToastHelper.ToastType.ERROR);
                        dismissProgress();
                    }
                });
            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                new Thread(new BitmapRunnableTask(this, bitmap, action)).start();
            }

            public void onBitmapSaved(Bitmap bitmap, Runnable action) {
                pendingBitmap = bitmap;
                PaintActivity.this.runOnUiThread(action);
            }

            @Override
            public void onExportProgress(Bitmap bitmap, int progress, int maxValue) {

            }
        });
    }

    private void joinRoom() {
        if (hasRoom()) {
            int roomId = paintVariables.getRoomNum();
            String url = paintVariables.getWsAddr();
            if (TextUtils.isEmpty(url)) {
                returnToMainActivity();
            } else {
                refreshPanelVisibility();
                String socketUrl = StringDecrypter.scrypt1("") + url + StringDecrypter.scrypt1("") + roomId + StringDecrypter.scrypt1("") + userId;
                connect(socketUrl, new SocketCallback() {
                    @Override
                    public void onExhausted() {
                        super.onExhausted();
                        refreshBottomPanel();
                    }

                    @Override
                    public void onClosed(int code, String reason) {
                        super.onClosed(code, reason);
                        refreshBottomPanel();
                    }

                    @Override
                    public void onFailure(Throwable t, okhttp3.Response response) {
                        super.onFailure(t, response);
                    }

                    @Override
                    public void onOpen(okhttp3.Response response) {
                        super.onOpen(response);
                        hideOverlay();
                    }

                    @Override
                    public void onClosing(int code, String errorMessage) {
                        super.onClosing(code, errorMessage);
                    }

                    @Override
                    public void onStatus(int total, int current) {
                        super.onStatus(total, current);
                        refreshPanelVisibility();
                    }
                });
            }
        } else bottomPanel2.setVisibility(View.GONE);
    }

    private void applyPenSelection(int i) {
        brushFastSettingView.setValues(true);
        if (i != 3) refreshModeViews(i);
        selectPenView = null;
    }

    private void restoreBrushes(int index, ArrayList<File> files, ArrayList<Integer> ids) {
        showBaseLoadingDialog(false, false, ResourceHelper.getString(net.evretro.hsj.R.string.restoring_brushes));
        if (restoring) return;
        restoring = true;
        new Thread(new BrushImportTask(PaintActivity.this, files, ids, index)).start();
    }

    private void confirmExit() {
        final boolean needSaveDraft = paintView.checkShouldSave();
        boolean multiPlayer = paintVariables.isMultiPlayer();
        int titleId = decodeId(427254932);
        if (multiPlayer) {
            boolean isOwner = paintView.getRoomData() != null && userId == paintView.getRoomData().getRoom().getCurrOwnerId();
            String message = this.getString(isOwner ? decodeId(427254176) : decodeId(427254179));
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(titleId);
            builder.setCancelable(true);
            builder.setMessage(message);
            builder.setSecondButton(decodeId(427254239), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (paintView.getRoomData() != null) {
                                // 退出房间
                                RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class).quitRoom(paintView.getRoomData().getRoom().getId(), userId).enqueue(new Callback<ResultBase>() {
                                    @Override
                                    public void onResponse(Call<ResultBase> call, retrofit2.Response<ResultBase> response) {
                                    }

                                    @Override
                                    public void onFailure(Call<ResultBase> call, Throwable t) {

                                    }
                                });
                                paintView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 截屏
                                        paintView.captureBitmap(ExportPictureView3.ExportPictureSizeType.ORIGINAL, 480 * 480, true, false, new PaintView.BitmapExportListener() {
                                            @Override
                                            public void onExportMessage(String message) {
                                            }

                                            @Override
                                            public void onExportProgress(Bitmap bitmap, int progress, int maxValue) {
                                            }

                                            @Override
                                            public void onBitmapReady(final Bitmap bitmap) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // 创建临时文件
                                                        String picPath = FileHelper.getExportDir() + StringDecrypter.scrypt1("") + System.currentTimeMillis() + StringDecrypter.scrypt1("");
                                                        final File file = new File(picPath);
                                                        try {
                                                            FileOutputStream out = new FileOutputStream(file);
                                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                            out.close();
                                                            // 检查文件是否有效
                                                            int[] result = ImageUtils.getImageSize(file.getAbsolutePath());
                                                            if (result[0] <= 0 || result[1] <= 0)
                                                                return;
                                                            // 上传文件
                                                            final String objectKey = FansActions.buildUniqueName(18, false);
                                                            new OssUploader().uploadFileDefault(picPath, objectKey, new OssUploader.UploadListener() {
                                                                @Override
                                                                public void onError(String message) {
                                                                    // 删除临时文件
                                                                    StorageUtils.deleteFileWithFallback(DrawApplication.getInstance(), file);
                                                                }

                                                                @Override
                                                                public void onSuccess4(String downloadUrl) {
                                                                    // 删除临时文件
                                                                    StorageUtils.deleteFileWithFallback(DrawApplication.getInstance(), file);
                                                                    ArrayList<String> key = new ArrayList<String>();
                                                                    key.add(objectKey);
                                                                    uploadRoomItems(key);
                                                                }

                                                                @Override
                                                                public void onProgress2(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                                                                }
                                                            });
                                                        } catch (FileNotFoundException e) {
                                                            e.printStackTrace();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }

                                                        // 返回
                                                        returnToMainActivity();
                                                    }
                                                });
                                            }
                                        }, false);
                                    }
                                });
                            } else
                                // 返回
                                returnToMainActivity();
                        }
                    };
                    if (needSaveDraft) {
                        paintView.beginSaveDraft(new PaintView.DraftListener() {
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onSuccess() {
                                runnable.run();
                            }

                            @Override
                            public void onFailed(int code) {
                            }
                        }, true);
                    } else runnable.run();
                }
            });
            builder.setFirstButton(decodeId(427255445), null);
            CommonDialog dialog = builder.create();
            dialog.show();
        } else if (needSaveDraft) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(titleId);
            builder.setCancelable(true);
            builder.setMessage(net.evretro.hsj.StringDecrypter.scrypt1(""));
            builder.setSecondButton(decodeId(427254691), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 统计
                    TalkingDataSDK.onEvent(mActivity, net.evretro.hsj.StringDecrypter.scrypt1(""), 0, null);
                    paintView.beginSaveDraft(false);
                }
            });
            builder.setFirstButton(net.evretro.hsj.StringDecrypter.scrypt1(""), new View.OnClickListener() {
                // 解码本监听器中使用的资源 id
                private int decodeLocalId(int i) {
                    int[] is = new int[4];
                    is[3] = i >> 24 & 0xff;
                    is[2] = i >> 16 & 0xff;
                    is[1] = i >> 8 & 0xff;
                    is[0] = i & 0xff;
                    for (int index = 0; index < is.length; index++) {
                        is[index] ^= 0xa5dc70cc;
                    }
                    return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
                }

                @Override
                public void onClick(View v) {
                    // 统计
                    TalkingDataSDK.onEvent(mActivity, net.evretro.hsj.StringDecrypter.scrypt1(""), 0, null);
                    // 直接退出
                    if (paintView.getDrawLineCount(true) > 100) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                        builder.setTitle(decodeLocalId(-1277309378));
                        builder.setMessage(String.format(getString(decodeLocalId(-1277310481)), 100));
                        builder.setSecondButton(decodeLocalId(-1277310091), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                paintView.giveUpDraft();
                                returnToMainActivity();
                            }
                        });
                        builder.setFirstButton(decodeLocalId(-1277309889), null);
                        builder.create().show();
                    } else {
                        // 不保存草稿直接返回
                        paintView.giveUpDraft();
                        returnToMainActivity();
                    }
                }
            });
            builder.create().show();
        } else returnToMainActivity();
    }  // 缩略图
    private View toolPanelF;
    private void showShareDialog(boolean hasScanQR) {
        cn.sharesdk.onekeyshare.OooO0OO_2 shareDialog = new cn.sharesdk.onekeyshare.OooO0OO_2();
        shareDialog.OooO00o();
        shareDialog.OooO0o0(ImageUtils.getBitmap(this, decodeId(426665906)), StringDecrypter.decrypt(""), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginGuard.redirectIfNotLoggedIn(mActivity)) {
                    if (hasScanQR) {
                        Intent intentQR = new Intent(mActivity, MemberSelectActivity.class);

                        ShareDrawProgressInfoData drawProgress = new ShareDrawProgressInfoData();
                        drawProgress.setPicPath(FileHelper.getPicturePath());

                        intentQR.putExtra(StringDecrypter.decrypt(""), drawProgress);
                        startActivity(intentQR);
                    } else {
                        showConfirmDialog();
                    }
                }
            }
        });
        shareDialog.OooO0o0(drawableToBitmap(this, decodeId(426665192)), StringDecrypter.decrypt(""), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestStoragePermissions(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ImageLoader2.copyDefaultImage();
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        showPermissionTopAlert(permissions);
                        EasyPermissions.requestPermissions(mActivity,
                                StringDecrypter.decrypt(""), 2, permissions);
                    }
                });
            }
        });
        shareDialog.OooO0oO(FileHelper.getPicturePath());
        shareDialog.OooO0OO(hasScanQR, new cn.sharesdk.onekeyshare.OooO0O0_2() {
            @Override
            public void OooO00o(boolean isSuccess) {
                if(!isSuccess){
                    showConfirmDialog();
                }
            }
        });
        shareDialog.OooOOOo(PaintActivity.this, true, false);

    }

    private void runWithPermissionCheck(int i, Runnable act, int requestCode, boolean requestPermissionTip, boolean requestStorageTip) {
        queueDrawEvent(i, act, requestCode, requestPermissionTip, requestStorageTip, false);
    }

    // ===== COLOR PANEL =====

    private void updatePaletteColor(PaletteView pager) {
        paletteMode = pager.getCurrentTabIndex();
    }

    /**
     * Packs the draft files for export and opens the publish page.
     *
     * @return true if the files were packed and the publish page was started
     */
    private boolean exportAndShare(List<String> privateFileNames, List<String> canvasFileNames, boolean gifMode, String fileExtension, boolean saveAllToPrivate) {
        List<File> filePaths = paintView.getFileListExceptPhotoForShare(gifMode);
        if (filePaths.size() != 2) return false;

        if (privateFileNames != null) {
            for (String privatePath : privateFileNames) {
                File privateFile = new File(privatePath);
                if (privateFile.exists()) filePaths.add(privateFile);
            }
        }

        if (canvasFileNames != null) {
            for (String canvasPath : canvasFileNames) {
                File canvasFile = new File(canvasPath);
                if (canvasFile.exists()) filePaths.add(canvasFile);
            }
        }

        filePaths.add(new File(paintView.getDrawInfo().getTexturesFolderPath()));
        // drop duplicate paths
        Map<String, File> fileMap = new HashMap<>();
        for (File file : filePaths) fileMap.put(file.getPath(), file);
        filePaths = new ArrayList<>(fileMap.values());

        try {
            if (com.vondear.rxtools.o000oOoO.OooO0oO(filePaths, FileHelper.getExportPath())) {
                int frameCount = 0;
                String folderPath = StringDecrypter.decrypt("");

                if (paintView.getDrawInfo() != null) {
                    folderPath = paintView.getDrawInfo().getFolderPath();

                    ExportDraftInfoModel.ExportDraftInfo.Builder draftInfo = paintView.getDrawInfo().getExportDraftInfo();
                    if (draftInfo != null && draftInfo.getLessonId() > 0) {
                        if (courseInfo == null) courseInfo = new CourseModelParcelable();
                        courseInfo.setSelect(true);
                        courseInfo.setId(draftInfo.getLessonId());
                        courseInfo.setName(draftInfo.getLessonName());
                    }
                }

                SparseIntArray frameLineCount = new SparseIntArray();
                int totalLines = paintView.getTotalLineCount(frameLineCount);
                int finalCompletionCount = saveAllToPrivate ? 0 : totalLines;

                int roomId = 0;
                if (paintView.getRoomData() != null) roomId = paintView.getRoomData().getRoom().getId();

                PublishActivity.pendingArgs = new PublishActivity.PublishArgs(roomId, frameLineCount);

                int exportWidth = paintView.getmDrawWidth();
                int exportHeight = paintView.getmDrawHeight();

                if (!TextUtils.isEmpty(fileExtension)) {
                    int[] gifDimensions = ImageUtils.getImageSize(FileHelper.getPicturePath());
                    if (gifDimensions[0] > 0 && gifDimensions[1] > 0) {
                        exportWidth = gifDimensions[0];
                        exportHeight = gifDimensions[1];
                    }
                    frameCount = paintView.getGifFrameCount();
                }

                PublishLauncher.startPublishAdvanced(this,
                        FileHelper.getPicturePath(),
                        saveAllToPrivate ? "" : FileHelper.getExportPath(),
                        fileExtension, finalCompletionCount, exportWidth, exportHeight, exportFlag,
                        paintVariables.getActiveId(), paintVariables.getActiveName(),
                        paintView.getmWidth(), paintView.getmHeight(),
                        folderPath, frameCount, drawIdea, saveAllToPrivate, courseInfo, null);
                return true;
            }
        } catch (IOException e) {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
        return false;
    }

    private void showMessageDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        Object[] args = {StringDecrypter.decrypt(""), StringDecrypter.decrypt("")};
        builder.setMessage(getString(decodeId(427257589), args));
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.setSecondButton(decodeId(427254987), null);
        builder.create().show();
    }

    @Override
    public void onVisibleLayersChanged(int layerIdx, Map<String, DrawModel.VisLayerInfo> changedLayers) {
        runOnUiThread(() -> {
            if (gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE) {
                gifMakeView.notifyDataSetChanged(true);
            }
        });
    }

    @Override
    public void onCurLayerChanged(int key) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.changeMineKey(key);
                applyRoomInitData(paintView.getRoomData());
            }
        });
    }

    @Override
    public void onDraftLoaded() {
        // The loaded history decides what undo and redo can do.
        updateUndoRedoState(0);
    }

    @Override
    public void onGifFrameChanged() {
        notifyGifChanged(false, false);
    }

    @Override
    public void onPaintEvent() {
        runOnUiThread(() -> {
        });
    }

    @Override
    public void onPhotoSelected(boolean isSelected, PlacePhotoView.PhotoActionCallback callback) {
        paintView.photoTargetChange(paintView.MINE_KEY, isSelected, callback);
    }

    @Override
    public void onOpacityChanged(PaintLayer layer, float opacity) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.changeLayerOpacity(paintView.MINE_KEY, userId,layer, opacity, false, paintView.getGifMakeData().getSelectedFrameId(),true, false);
            }
        });
    }

	public void onFastSettingsRefresh(boolean changed){
        runOnUiThread(()->{
            brushFastSettingView.setValues(true);
            if(changed) refreshModeViews(3);
        });
	}

    @Override
    public void onThumbnailClick(PaintLayer layer) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.copyLayer(paintView.MINE_KEY,userId, paintView.getGifMakeData().getSelectedFrameId(), null, layer, true, 1, true);
            }
        });
    }

    @Override
    public void onHidePrevView() {
        brushFastSettingView.hidePrevView();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        hidePermissionAlert();
        setHasRequestStoragePermission(perms, true);

        String deniedMessage = null;
        if (requestCode == 1) {
            deniedMessage = ResourceHelper.getString(decodeId(427254717));
        } else if (requestCode == 11004) {
            deniedMessage = ResourceHelper.getString(decodeId(427254686));
        }


        if (!TextUtils.isEmpty(deniedMessage)) {
            DialogHelper.showPermissionDeniedDialog(this, perms, deniedMessage);
        }
    }


    @Override
    public void onBrushFastSettingVisible(boolean visible) {
        // UI层：弹出或收起快速设置面板
        runOnUiThread(() -> brushFastSettingView.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onLayerManagerRefresh() {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                applyRoomInitData(paintView.getRoomData());
            }
        });
        runOnUiThread(() -> updateLayerManagerData());
    }

    @Override
    public void focusLayer(PaintLayer layer) {
        if (layerManagerView != null) {
            layerManagerView.hideOrShow(View.GONE);
        }
        showLayerSettings(layer);
    }

    @Override
    public void layerVisible(final  PaintLayer layer, boolean visible, boolean isChild) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if(isChild){
                    paintView.mpGroupHideShow(layer, visible);
                } else {
                    paintView.layerHideShow(paintView.MINE_KEY,userId, layer, visible, true, paintView.getGifMakeData().getSelectedFrameId(), true);
                }
            }
        });
    }

    @Override
    public void onMaskChanged(final PaintLayer layer, boolean clipped) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.layerClipMask(paintView.MINE_KEY,
                        userId, paintView.getGifMakeData().getSelectedFrameId(),
                        null,
                        null,
                        false,
                        layer,
                        clipped, true, true);
            }
        });
    }
    private ImageView closeImage;

    @Override
    public void onCancel() {
        Intent intent = new Intent(this, LocalImageActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), 2);
        startActivityForResult(intent, 105);
    }

    @Override
    public void onToggleClip(PaintLayer layer) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.setLayerVisibleInAllFrames(paintView.MINE_KEY, layer.getId(), null, layer.isVisible(), true);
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
    public void onConfirm(final int top, final int left, final int bottom, final boolean createBlock) {
        if (paintView.checkShouldSave()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(decodeId(427254932));
            builder.setSecondButton(decodeId(427254691), new SaveDraftClickListener(this, top, left, bottom, createBlock));
            builder.setFirstButton(StringDecrypter.decrypt(""), new SizeChangeClickListener(this, top, left, bottom, createBlock));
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
    public void onMoveUp(final PaintLayer layer) {
        paintView.queueEvent(new LayerSaveTask(this, layer));
    }

    @Override
    public void onAddPicRequested() {
        Intent intent = new Intent(this, LocalImageActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), 2);
        startActivityForResult(intent, 104);
    }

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
    public void onDelete(PaintLayer layer) {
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
        ) && paintView.getPhotoType().getNumber() == 0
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
    public void onExport(int exportSizeMask, ExportPictureView3.ExportPictureSizeType type) {
        if (exportSizeMask != 6) {
            BaseDialogFragment.dismissFragment(
                    getSupportFragmentManager(),
                    StringDecrypter.decrypt(""));
            ExportPictureView3 exportPictureView2 = new ExportPictureView3();
            exportPictureView2.setMode(exportSizeMask);
            exportPictureView2.setSizeType(type);
            exportPictureView2.setListener(this);
            exportPictureView2.show(getSupportFragmentManager(),
                    StringDecrypter.decrypt(""));
        } else {
            new HashMap<>();
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(decodeId(426403657), null);
            RadioGroup group = view.findViewById(net.evretro.hsj.R.id.export_format_rg);
            EditText editText = view.findViewById(net.evretro.hsj.R.id.file_name_et);
            editText.setHint(StringDecrypter.decrypt(""));
            builder.setTitle(StringDecrypter.decrypt(""));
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
                    ExportPictureView.ExportListener.ExportResult exportInfo = new ExportPictureView.ExportListener.ExportResult();
                    String fileName = name;
                    while (true) {
                        File file = new File(FileHelper.getExportDirPath(fileName));
                        if (!file.exists() || !file.isDirectory()) {
                            break;
                        }
                        fileName = name + StringDecrypter.decrypt("") + index + StringDecrypter.decrypt("");
                        index++;

                    }
                    exportInfo.message = fileName;
                    if (group.getCheckedRadioButtonId() == net.evretro.hsj.R.id.jpg_rb) {
                        exportInfo.code = 1;
                    } else {
                        exportInfo.code = 2;
                    }
                    onShareToPlatform(1, 6, null, false, type, exportInfo);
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
    private View undoButton1;
    private View reconnectLayout;
    private View publishButton;
    private View optionPanelView;
    private View mirrorSettingLayout;
    private ImageView panelSwitchIcon;
    private ImageView exportImageButton;
    private ImageView rulerImageView;
    private TextView sizeText;
    private ImageView toolOptionIcon;
    private Handler handler;
    private View extraOptionView;

    /**
     * Wires every control to this activity or to its own listener; brushToolButton and fillButton
     * get clicks only outside a room, and group2SelectButton only inside one.
     */
    @Override
    public void bindListener() {
        // 为用户交互控件添加点击监听器
        if(!hasRoom()){
            brushToolButton.setOnClickListener(this);
            fillButton.setOnClickListener(this);
        }else{
            group2SelectButton.setOnClickListener(this);
        }
        panelView.setOnClickListener(this);
        placePhotoView.setOnPhotoSelectedListener(this);

        paintView.setPaintEventListener(this);
        // History events map to undo and redo states 0, 1 and 2.
        paintView.getActionManager().setHistoryListener(new UpdateCallback() {
            public void selectModeZero() {
                updateUndoRedoState(0);
            }

            public void update() {
                updateUndoRedoState(1);
            }

            public void clear() {
                updateUndoRedoState(2);
            }

            @Override
            public void onPrimaryHistoryChanged() {
                // The task is built with the anonymous listener as its argument, not the activity;
                // all three history callbacks send their work through runOnUiThread, so they may
                // be called from any thread.
                runOnUiThread(new PaintInitTask(this));
            }

            @Override
            public void onSecondaryHistoryChanged() {
                runOnUiThread(new PaintUpdateTask(this));
            }

            @Override
            public void onMineHistoryChanged() {
                runOnUiThread(new PaintClearTask(this));
            }
        });


        colorButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        brushPanel.setOnClickListener(this);
        colorPanel.setOnClickListener(this);
        eraserPanel.setOnClickListener(this);

        undoButton1.setOnClickListener(this);
        brushPanelView.setOnClickListener(this);
        toolPanelF.setOnClickListener(this);
        // clearButton may be null, so it is the only view here guarded before use.
        if (clearButton != null) {
            clearButton.setOnClickListener(this);
        }
        undoButton2.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        fontView.setOnClickListener(this);
        emptyStateView.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        lassoButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        maskImage.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        guideButton.setOnClickListener(this);


        mirrorExtendsIcon.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        exportImageButton.setOnClickListener(this);
        rulerImageView.setOnClickListener(this);
        toolOptionIcon.setOnClickListener(this);
        panelSwitchIcon.setOnClickListener(this);
        paintView.setScaleListener(new ScaleIndicator.ScaleListener() {
            @Override
            public void onScaleChanged(float scaleFactor, float centerX) {
                // Visibility is set only when it differs, which avoids a call on every scale
                // event.
                if (scaleIndicator.getVisibility() != View.VISIBLE)
                    scaleIndicator.setVisibility(View.VISIBLE);
                scaleIndicator.updateIndicator(scaleFactor, centerX);
                // A zero scale skips the update, and outside a room the hint shows only above
                // twice the origin scale, e.g. origin 0.5 and scale 1.2 give 2.4, so it shows.
                if (scaleFactor != 0 && !hasRoom()) {
                    // 放大超过原始比例两倍时显示预览按钮
                    int newV = scaleFactor / paintView.getOriginScale() > 2.0 ? View.VISIBLE : View.GONE;
                    if (perspectiveHintView.getVisibility() != newV) perspectiveHintView.setVisibility(newV);
                }
            }

            @Override
            public void onRotationChanged(float rotationDegree, float x) {
                scaleIndicator.setVisibility(View.VISIBLE);
                // The indicator's minimum width is 85 when the rotation is exactly 0 and 160
                // otherwise, each passed through the helper before use.
                scaleIndicator.setMinimumWidth(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(rotationDegree == 0 ? 85.0F : 160.0F));
                scaleIndicator.updateIndicator(rotationDegree, x);
            }

            @Override
            public void onTransformChanged(float x, float y) {
                // Panning hides the scale indicator; scaling or rotating shows it again.
                scaleIndicator.setVisibility(View.GONE);
            }
        });
        backgroundView.setOnClickListener(this);
        fontSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text view is given the whole input after each edit, so clearing the field
                // sets empty text.
                paintTextView.setText(s.toString());
            }
        });

        mirrorPanelView.setOnClickListener(this);
        leftPanelView.setOnClickListener(this);
        symmetryButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        layerSettingButton.setOnClickListener(this);

        // 滑动时更新数值显示，松手后保存进度
        sizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, including ones not made by the user,
                // but the brush size is only stored in ColorSettings when tracking stops.
                sizeText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ColorSettings.getInstance().setBrushSize(seekBar.getProgress());
            }
        });

        exitReferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // socketClient is read once into a local, and the views change only when a client
                // exists to reconnect.
                SocketClient client = socketClient;
                if (client != null) {
                    client.reconnect();
                    reconnectLayout.setVisibility(View.GONE);
                    referTextView.setVisibility(View.VISIBLE);
                }
            }
        });

        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMainActivity();
            }
        });

        mergeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDraftDialog(true);
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportAndPublish(1);
            }
        });
        extraOptionView.setOnClickListener(this);
        // Returning true consumes the whole gesture so the later UP or CANCEL arrive here; the
        // preview is shown only while pressed, and CANCEL also releases it so it cannot stay on.
        perspectiveHintView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        paintView.previewPic();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        paintView.releasePreviewPic();
                        break;
                }
                return true;
            }
        });


        // Despite the field name, this bar sets the mirror section count as progress plus 2, so
        // progress 0 gives 2 sections and 2 is the lowest count it can set.
        opacitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int number = seekBar.getProgress() + 2;
                paintView.setMirrorSectionCount(number);
                mirrorCountText.setText(String.valueOf(number));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        clearSelectionLayout.setListener(new ClearSelectionLayout.ClearSelectionListener() {
            @Override
            public void onSelectionCleared() {
                // Selection changes are queued to the paint view instead of running on the calling
                // thread.
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        paintView.clearSelectionArea(paintView.MINE_KEY, PaintActivity.this.userId,
                                paintView.getGifMakeData().getSelectedFrameId(), false, true, true);
                    }
                });
            }

            @Override
            public void onPerspectiveClosed() {
                // finishSetting runs right away on this thread, while getPerspData is read only
                // when the queued runnable runs on the paint view's queue.
                paintView.getPerspModule().finishSetting();
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        paintView.perspSettingEnd(paintView.getPerspModule().getPerspData());
                    }
                });
                perspectiveSettingView.setVisibility(View.GONE);
                setPanelsVisible(false);
            }

            @Override
            public void onSymmetryClosed() {
                // Closing symmetry turns mirroring off and also locks it.
                gifPanel.setVisibility(View.GONE);
                mirrorSettingLayout.setVisibility(View.GONE);
                paintView.setMirrorOn(false);
                paintView.setMirrorLock(true);
                setPanelsVisible(false);
            }
        });

        selectionMoveLayout.setListener(new SelectionMoveOptLayout.OnMoveListener() {
            @Override
            public void onMove(int offsetX, int offsetY) {
                paintView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // The offsets are captured when onMove fires and applied when the queued
                        // runnable runs.
                        paintView.moveSelection(offsetX, offsetY);
                    }
                });
            }
        });
    }


    /**
     * Cleanup runs after super.finish; playback progress is saved before playback pauses.
     */
    @Override
    public void finish() {
        super.finish();
        CoursePlayer manager = this.dataManager;
        if (manager != null) {
            manager.saveProgress();
            this.dataManager.resumeIfPaused();
        }
        removeFloatingOverlay();
        setResult(RESULT_OK);
        // The paint view, handler and chat group are released only when AppState2.supportsGles3, and
        // disposed becomes true only in that case.
        if (AppState2.supportsGles3) {
            paintView.dispose(false);
            Handler currentHandler = this.handler;
            if (currentHandler != null) {
                // 如果存在handler，移除其回调和消息。
                currentHandler.removeCallbacksAndMessages(null);
                // The field is cleared so this branch removes callbacks from a handler at most
                // once.
                this.handler = null;
            }
            if (hasRoom()) {
                PaintChatView chatView = paintChatView;
                if (chatView != null) {
                    // 如果处于房间中且存在聊天视图，退出聊天组。
                    chatView.quitGroup();
                }
            }
            disposed = true;
        }
    }

    @Override
    protected boolean getFullScreen() {
        return true;
    }
    private View toolPanel;
    private View sidePanel;
    private TextView titleText;
    private View overlayView;

    @Override
    public void initData(Bundle b) {
        if(getIntent()!=null){
            isCourseLoad = getIntent().getBooleanExtra(StringDecrypter.decrypt(""), false);
            courseInfo = (CourseModelParcelable) getIntent().getParcelableExtra(StringDecrypter.decrypt(""));
        }
        paintVariables.getActiveId();

        Drawable drawable = getResources().getDrawable(decodeId(426272431));
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();

        paintView.setCourseInfo(courseInfo);

        paintView.setDrawInfo(drawInfo);

        paintView.setPaintVariables(paintVariables);

        if (paintVariables.getLoadMode() == 1 || paintVariables.getLoadMode() == 5 || paintVariables.isMultiPlayer()) {
            setSelectionBarVisible(true);
        } else {
            hideToolPanel();
        }

        brushSizeValues = AppPreferences.getRecentItemsMap(1);
        brushOpacityValues = AppPreferences.getRecentItemsMap(2);

        AppState2.currentColor = AppPreferences.getThemeColor(2);
        brushFastSettingView.setValues(true);

        refreshModeViews(3);
        refreshTextOrientation();
        updateBrushSettings();

        joinRoom();


        Map<String, Object> param = new HashMap<String, Object>();
        param.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(hasRoom() ? "" : ""));
        TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0d, param);

        baseColorTop = PreferenceStore.isPaletteTop();
        updatePenPanel(baseColorTop);

        drawInfo = null;
        AppState2.drawInfo = null;

        brushSettingView2.setupInfo(null, StringDecrypter.decrypt(""), -50.0F, 50.0F, 0, BrushSettingView.SettingType.SLIDER, 1f, new BrushSettingView.BrushSettingListener() {
            private static int xorBytes(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x34c858c4;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onValueChangeListener(BrushSettingView seekbarView, float value) {
                if (isPixelMode()) {
                    ColorSettings.getInstance().setGridSize(Math.round(value));
                } else {
                    ColorSettings.getInstance().setThickness(Math.round(value));
                }
            }

            @Override
            public void onStartTrackListener(BrushSettingView seekbarView) {

            }

            @Override
            public void onStopTrackListener(BrushSettingView seekbarView, float value) {
            }

            @Override
            public void onSwitchCheckListener(BrushSettingView seekbarView, boolean arg2) {
            }

            @Override
            public void onClickEditValueView(BrushSettingView seekbarView) {
            }

            @Override
            public void onRequestGetPreview() {
            }
        });



        brushOpacitySetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 255.0F, 0, BrushSettingView.SettingType.SLIDER, 1f, new BrushSettingView.BrushSettingListener() {
            private static int xorBytes(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0xf1f578ff;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onValueChangeListener(BrushSettingView seekbarView, float value) {
                if (isPixelMode()) {
                    ColorSettings.getInstance().setSymmetry(Math.round(value));
                } else {
                    ColorSettings.getInstance().setColorLimit(Math.round(value));
                }
            }

            @Override
            public void onStartTrackListener(BrushSettingView seekbarView) {

            }

            @Override
            public void onStopTrackListener(BrushSettingView seekbarView, float value) {
            }

            @Override
            public void onSwitchCheckListener(BrushSettingView seekbarView, boolean arg2) {
            }

            @Override
            public void onClickEditValueView(BrushSettingView seekbarView) {
            }

            @Override
            public void onRequestGetPreview() {

            }
        });
        brushOpacitySetting.setProgressFromBrushValue(isPixelMode() ? ColorSettings.getInstance().getGridSize() : ColorSettings.getInstance().getColorLimit());
        refreshModeViews(3);


        editSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            private static int xorBytes(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0xa6eadecc;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isPixelMode()) {
                    ColorSettings.getInstance().setLiquefyEnabled(isChecked);
                } else {
                    ColorSettings.getInstance().setFillEnabled(isChecked);
                }
            }
        });

        if (isCourseLoad) {
            dataManager = CoursePlayer.getInstance();
            setCanvasLayout(true);
            canvasContainer.setVisibility(View.VISIBLE);
            dataManager.attach(this);
            dataManager.bindPlayerView(canvasContainer, true, false);
            dataManager.setLooping(false);
            dataManager.setListener(new ViewStateListener() {
                private static int xorBytes(int i) {
                    int[] is = new int[4];
                    is[3] = i >> 24 & 0xff;
                    is[2] = i >> 16 & 0xff;
                    is[1] = i >> 8 & 0xff;
                    is[0] = i & 0xff;
                    for (int i1 = 0; i1 < is.length; i1++) {
                        is[i1] ^= 0x1b2148d9;
                    }
                    return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
                }

                @Override
                public void setLoading(boolean loading) {
                    if (isFullScreen) {
                        ToastHelper.show(StringDecrypter.decrypt(""));
                    } else if (loading) {
                        dataManager.setAutoStart(false);
                        dataManager.setLooping(false);
                        dataManager.refreshPlayback();
                        setCanvasLayout(false);
                    } else {
                        dataManager.setAutoStart(true);
                        dataManager.setLooping(true);
                        dataManager.resumeIfPaused();
                        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                        ll.topMargin = DisplayUtils.dpToPx(40.0F);
                    }
                }

                @Override
                public void onStart2() {
                    VipCenterActivity.startForResult(mActivity, 19, 201);
                }

                @Override
                public void onConfirm() {
                }

                @Override
                public void setEditMode(boolean edit) {
                    if (isFullScreen) {
                        ToastHelper.show(StringDecrypter.decrypt(""));
                    } else {
                        if (dataManager != null) {
                            dataManager.applyFlags(false);
                            courseAdapter.setCourse(dataManager.getCourse());
                            canvasBackground.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    toggleOrientation();
                }

                @Override
                public void onHideHint() {
                }

                @Override
                public void onPageSelected2(int position, int total) {

                }

                @Override
                public void onDismiss() {

                }
            });

            dataManager.refreshPlayback();
            dataManager.setKeepScreenOn(true);
        } else {
            setCanvasLayout(true);
        }
    }
    private View drawToolButton;
    private View chooseColorButton;
    private View hiddenHeaderItem;
    private View draftInfoView;
    private View lineShapeButton;
    private View cloudDeskButton;
    private View brushOptionsPanel;
    private View sideToolFourth;
    private View settingsPanel;
    private View brushOptionItem;
    private RecyclerView courseList;
    private ImageView courseCloseButton;
    private ImageView shareImageButton;
    private View textToolPanel;
    private View wordsPanel;
    private View roomPanel;
    private String roomPassword;
    private View wordsOptionView;
    private View toolShortcutView;
    private View canvasCoverView;
    private View sideToolSecond;
    private View sideToolThird;
    View sideToolFirst;
    private View addLocalFontButton;
    private View themedPanelView;

    @Override
    public void initView() {
        Intent intent = getIntent();
        paintVariables = (PaintVariables) intent.getSerializableExtra(StringDecrypter.decrypt(""));
        drawIdea = (DrawIdea) intent.getParcelableExtra(StringDecrypter.decrypt(""));

        // 顶部栏
        ViewStub topStub = findViewById(R.id.layout_top_stub);
        boolean inRoom = hasRoom();
        int roomPanelId = decodeId(426729651);
        int backgroundAttr = decodeId(425879271);
        if (inRoom) {
            topStub.setLayoutResource(decodeId(426402915));
            headerView = topStub.inflate();
            recyclerView = headerView.findViewById(R.id.joined_user_rv);
            View shape = headerView.findViewById(decodeId(426732564));
            int navigationColor = ThemeUtils.resolveThemeAttr(this, backgroundAttr).data;
            int[] navigationColors = {navigationColor,
                    Color.argb(0, Color.red(navigationColor), Color.green(navigationColor), Color.blue(navigationColor))};
            shape.setBackground(DrawableFactory.createGradientDrawable(navigationColors, GradientDrawable.Orientation.RIGHT_LEFT));
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            joinedUserAdapter = new JoinedUserAdapter(this, new PaintActivityJoinedUserClickListener(this));
            recyclerView.setAdapter(joinedUserAdapter);

            roomPanel = findViewById(roomPanelId);
            PaintChatView paintChatView = (PaintChatView) ((ViewStub) findViewById(decodeId(426729648))).inflate();
            this.paintChatView = paintChatView;
            paintChatView.init(paintVariables.getGroupId());

            countdownText = headerView.findViewById(R.id.left_time);
            roomIdText = headerView.findViewById(decodeId(426733139));
            ViewStub insertViewStub = findViewById(R.id.control_view_stub);
            group2SelectButton = insertViewStub.inflate();
            hintTextView = group2SelectButton.findViewById(R.id.control_tv);
            previewImage2 = group2SelectButton.findViewById(R.id.control_iv);

            group2SelectButton.setVisibility(View.GONE);
            roomPassword = paintVariables.getRoomPwd();

            if (isBusy()) {
                roomIdText.setText(lastFiveChars(String.valueOf(paintVariables.getRoomNum())));
                shape.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                roomPanel.setVisibility(View.GONE);
                group2SelectButton.setVisibility(View.GONE);
            }

        } else {
            topStub.setLayoutResource(decodeId(426402912));
            headerView = topStub.inflate();
            backButton = headerView.findViewById(R.id.back);
            draftInfoView = headerView.findViewById(R.id.draftInfo);
            roomPanel = findViewById(roomPanelId);
            roomPanel.setVisibility(View.GONE);
        }

        topBar = findViewById(decodeId(426729603));

        hiddenHeaderItem = headerView.findViewById(decodeId(426729823));
        hiddenHeaderItem.setVisibility(View.GONE);
        drawToolButton = headerView.findViewById(R.id.drawTool);

        panelView = headerView.findViewById(decodeId(426729517));
        cloudDeskButton = headerView.findViewById(R.id.iv_cloud_desk);

        bottomBar = findViewById(R.id.layout_bottom);

        paintParentView = findViewById(decodeId(426729658));
        paintView = paintParentView.getmPaintView();
        menuButton = findViewById(decodeId(426733020));
        colorButton = findViewById(decodeId(426729905));
        previewImage = findViewById(decodeId(426729624));
        brushPanel = findViewById(decodeId(426729625));
        bottomBar2 = findViewById(decodeId(426729830));

        secondBackgroundImage = findViewById(R.id.eraser);
        eraserPanel = findViewById(decodeId(426730638));
        brushPanel2 = findViewById(R.id.eraser_check);


        brushPanelView = findViewById(decodeId(426732792));
        colorPanel = findViewById(decodeId(426732795));
        if (hasRoom()) {
            colorPanel.setVisibility(View.GONE);
        }
        undoButton = findViewById(R.id.layer);
        chooseColorButton = findViewById(R.id.choose_color);
        referPanelView = findViewById(decodeId(426729661));
        layerPanelView = findViewById(decodeId(426729610));
        GradientDrawable cornerRadius = (GradientDrawable) DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(3.0f),
                ThemeUtils.resolveThemeAttr(this, decodeId(425878817)).data);
        referPanelView.findViewById(decodeId(426729660)).setBackground(cornerRadius);

        bottomPanel2 = findViewById(decodeId(426729520));
        undoButton2 = bottomPanel2.findViewById(decodeId(426729636));

        exitReferButton = bottomPanel2.findViewById(decodeId(426729950));
        GradientDrawable referDrawable = (GradientDrawable) DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f),
                ThemeUtils.resolveThemeAttr(this, decodeId(425879184)).data);
        exitReferButton.setBackground(referDrawable);

        clearButton = bottomPanel2.findViewById(R.id.exit_room);
        referTextView = bottomPanel2.findViewById(R.id.hintTv);

        mirrorButton = bottomPanel2.findViewById(decodeId(426733109));
        GradientDrawable mirrorDrawable = (GradientDrawable) DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), -855051);
        mirrorButton.setBackground(mirrorDrawable);

        mergeButton = bottomPanel2.findViewById(decodeId(426729678));
        GradientDrawable mergeDrawable = (GradientDrawable) DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), -855051);
        mergeButton.setBackground(mergeDrawable);


        firstToolView = findViewById(R.id.layout_shape);
        int radiusDp = o00oO0o.OooO0O0(5.0f);
        View menuFile = findViewById(decodeId(426733235));
        // Only the top corners are rounded.
        float[] corners = {radiusDp, radiusDp, radiusDp, radiusDp, 0, 0, 0, 0,};
        int menuBackgroundColor = ThemeUtils.resolveThemeAttr(this, backgroundAttr).data;
        int strokeAttr = decodeId(425879085);
        GradientDrawable menuDrawable = (GradientDrawable) DrawableFactory.createCornerStrokeDrawable(
                corners,
                menuBackgroundColor,
                1,
                ThemeUtils.resolveThemeAttr(this, strokeAttr).data
        );
        menuFile.setBackground(menuDrawable);
        wordsPanel = findViewById(R.id.layout_words);
        View fontMenu = wordsPanel.findViewById(R.id.btns);
        GradientDrawable fontMenuDrawable = (GradientDrawable) DrawableFactory.createStrokedRoundDrawable(
                radiusDp, ThemeUtils.resolveThemeAttr(this, backgroundAttr).data,
                1,
                ThemeUtils.resolveThemeAttr(this, strokeAttr).data
        );
        fontMenu.setBackground(fontMenuDrawable);
        textToolPanel = findViewById(decodeId(426733232));


        selectionSettingView = (SelectionSettingView) findViewById(decodeId(426733262));
        selectionSettingView.setSelectionListener(new PanelCallback() {
            // Decodes an obfuscated int constant.
            private static int decodeValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0xca9cc246;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onCopy() {
                if (isBusy()) return;

                boolean selectAreaEmpty = paintView.isLayerSelectAreaEmpty(paintView.MINE_KEY);
                if (selectAreaEmpty) {
                    ToastHelper.showToast(decodeValue(962019901), ToastHelper.ToastType.ERROR);
                    return;
                }

                boolean selected = paintView.getLayerManager().getLayer(paintView.MINE_KEY).isEditable();
                if (!selected) {
                    ToastHelper.showToast(decodeValue(962021248), ToastHelper.ToastType.ERROR);
                    return;
                }

                paintView.queueEvent(new ActivityUpdateTask
                        (this));
                selectionSettingView.setVisibility(View.GONE);
                switchPanelVisibility(true, 1);
            }

            @Override
            public void onCut() {
                if (isBusy()) return;

                boolean selectAreaEmpty = paintView.isLayerSelectAreaEmpty(paintView.MINE_KEY);
                if (selectAreaEmpty) {
                    ToastHelper.showToast(decodeValue(962019901), ToastHelper.ToastType.ERROR);
                    return;
                }

                boolean selected = paintView.getLayerManager().getLayer(paintView.MINE_KEY).isEditable();
                if (!selected) {
                    ToastHelper.showToast(decodeValue(962021248), ToastHelper.ToastType.ERROR);
                    return;
                }

                paintView.queueEvent(new PaintPanelTask
                        (this));
                selectionSettingView.setVisibility(View.GONE);
                switchPanelVisibility(true, 1);
            }

            public void onMoveSelectionZero() {
                paintView.beginLayerSelectionMove(paintView.MINE_KEY, true);
            }

            public void refreshPanel() {
                paintView.beginLayerSelectionMove(paintView.MINE_KEY, false);
            }
        });

        placePhotoView = (PlacePhotoView) findViewById(R.id.layout_placingPhoto);

        colorIndicator = findViewById(R.id.colorIndicatorView);


        lineShapeButton = findViewById(R.id.imageView_line);
        lineShapeButton.setBackgroundDrawable(DrawableFactory.createOutlineSelector(this));

        eraserButton = findViewById(R.id.imageView_rectangle);
        eraserButton.setBackgroundDrawable(DrawableFactory.createOutlineSelector(this));

        flipButton = findViewById(R.id.imageView_salixleaf);
        flipButton.setBackgroundDrawable(DrawableFactory.createOutlineSelector(this));

        fontView = findViewById(R.id.imageView_salixleaf_solid);
        fontView.setBackgroundDrawable(DrawableFactory.createOutlineSelector(this));

        emptyStateView = findViewById(R.id.imageView_eclipse);
        emptyStateView.setBackgroundDrawable(DrawableFactory.createOutlineSelector(this));

        lassoButton = findViewById(R.id.imageView_mixColor);
        lassoButton.setBackground(DrawableFactory.createOutlineSelector(this));
        lassoButton.setVisibility(View.GONE);

        flipVerticalButton = findViewById(R.id.imageView_multilines);
        flipVerticalButton.setBackgroundDrawable(DrawableFactory.createOutlineSelector(this));

        exportButton = findViewById(R.id.imageView_curves);
        exportButton.setBackgroundDrawable(DrawableFactory.createOutlineSelector(this));

        closeView = findViewById(R.id.imageView_close);

        cropButton = findViewById(decodeId(426732060));
        cutButton = findViewById(decodeId(426732054));
        copyButton = findViewById(decodeId(426732055));
        importButton = findViewById(decodeId(426732052));
        pasteButton = findViewById(decodeId(426732051));
        coverImage = findViewById(decodeId(426732058));
        maskImage = findViewById(decodeId(426732059));
        fontSearchInput = findViewById(decodeId(426732053));
        fontSearchInput.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Decodes an obfuscated int constant.
            private static int decodeValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x7c349b90;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onViewAttachedToWindow(View view) {
                // Toggling the cursor forces it to show once the view is attached.
                fontSearchInput.setCursorVisible(false);
                fontSearchInput.setCursorVisible(true);
                fontSearchInput.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });
        fontPanel = findViewById(R.id.font_size_layout);
        GradientDrawable fontPanelColor = (GradientDrawable) DrawableFactory.createStrokedRoundDrawable(
                radiusDp,
                ThemeUtils.resolveThemeAttr(this, backgroundAttr).data,
                1,
                ThemeUtils.resolveThemeAttr(this, strokeAttr).data
        );
        fontPanel.setBackground(fontPanelColor);

        brushSettingView2 = findViewById(R.id.change_font_size);

        paintTextView = findViewById(decodeId(426732056));
        wordsOptionView = findViewById(decodeId(426732778));
        gifPreviewView = findViewById(decodeId(426732779));

        fontInputBar = findViewById(decodeId(426732050));
        GradientDrawable gifPreviewDrawable = (GradientDrawable) DrawableFactory.createStrokedRoundDrawable(radiusDp,
                ThemeUtils.resolveThemeAttr(this, backgroundAttr).data,
                1,
                ThemeUtils.resolveThemeAttr(this, strokeAttr).data);
        fontInputBar.setBackground(gifPreviewDrawable);

        exportOverlay = findViewById(decodeId(426732062));
        GradientDrawable exportOverlayDrawable = (GradientDrawable) DrawableFactory.createStrokedRoundDrawable(radiusDp,
                ThemeUtils.resolveThemeAttr(this, backgroundAttr).data,
                1,
                ThemeUtils.resolveThemeAttr(this, strokeAttr).data);

        exportOverlay.setBackground(exportOverlayDrawable);
        fontList = findViewById(decodeId(426732063));
        fontList.setLayoutManager(new LinearLayoutManager(this));
        addLocalFontButton = findViewById(R.id.add_local_font);
        brushFastSettingView = findViewById(R.id.brush_fast_setting_view);
        brushFastSettingView.setPaintView(paintView);
        brushFastSettingView.setListener(new BrushFastSetttingView.BrushFastSettingListener() {
            // Decodes an obfuscated int constant.
            private static int decodeValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0xcf76a447;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onWidthChanged(float width) {
                refreshShapeModule();
            }

            @Override
            public void onOpacityChanged(float opacity) {
                refreshShapeModule();
            }
        });

        scaleIndicator = (ScaleIndicator) findViewById(decodeId(426733115));
        scaleIndicator.setVisibility(View.GONE);

        onCanvasReady();

        MaskImageView avatar = (MaskImageView) findViewById(decodeId(426729663));
        MaskImageSetter maskImageSetter = new MaskImageSetter(avatar, decodeId(425878967));
        maskImageSetter.applyTheme(getTheme(), getThemeIdByUiMode(PreferenceStore.getUserThemeMode()));


        sideToolFirst = findViewById(decodeId(426729604));
        sideToolSecond = findViewById(decodeId(426729605));
        sideToolThird = findViewById(decodeId(426729606));
        sideToolFourth = findViewById(decodeId(426729607));

        canvasCoverView = findViewById(decodeId(426729657));
        themedPanelView = findViewById(decodeId(426729662));

        themedPanelView.setBackground(createThemeBackground());
        settingsPanel = findViewById(decodeId(426729602));

        brushOptionsPanel = findViewById(decodeId(426729656));
        brushOptionItem = brushOptionsPanel.findViewById(decodeId(426729815));
        editSwitch = brushOptionsPanel.findViewById(decodeId(426729814));
        brushSettingView = brushOptionsPanel.findViewById(decodeId(426729812));
        brushOpacitySetting = brushOptionsPanel.findViewById(decodeId(426732559));


        brushOptionsPanel.setBackground(createThemeBackground());
        settingsPanel.setBackground(createThemeBackground());
        gifPanel = findViewById(decodeId(426729549));
        gifPanel.setBackground(createThemeBackground());
        layerSettingButton = gifPanel.findViewById(decodeId(426729547));
        guideButton = gifPanel.findViewById(decodeId(426729536));


        exportImageButton = gifPanel.findViewById(decodeId(426729537));
        potMultiIcon = gifPanel.findViewById(decodeId(426729539));

        potMultiIcon.setVisibility(View.GONE);

        chatButton = gifPanel.findViewById(decodeId(426729538));
        shareImageButton = gifPanel.findViewById(decodeId(426729546));


        mirrorPanelView = findViewById(decodeId(426729550));
        opacitySeekbar = mirrorPanelView.findViewById(decodeId(426729551));
        opacitySeekbar.setMax(6);
        mirrorCountText = mirrorPanelView.findViewById(decodeId(426729548));

        mirrorPanelView.setBackground(createThemeBackground());
        View potPen = findViewById(decodeId(426732131));
        potPen.setBackground(createThemeBackground());

        toolShortcutView = findViewById(decodeId(426729649));

        sizeSeekbar = findViewById(R.id.doudongxiuz_seekbar);
        sizeSeekbar.setMax(3);
        int currentPenSize = Math.min(ColorSettings.getInstance().getBrushSize(), 3);
        sizeSeekbar.setProgress(currentPenSize);
        opacityValueText = findViewById(R.id.doudongxiuz_value_tv);
        opacityValueText.setText("" + currentPenSize);


        canvasResizeMaskView = findViewById(R.id.loading_view);
        canvasLoadingView = canvasResizeMaskView.findViewById(R.id.loading_pb);

        filterSettingView = findViewById(R.id.filter_settting_view);

        layerManagerView = findViewById(decodeId(426732956));
        layerManagerView.hideOrShow(View.GONE);

        setClickViewTouchListener();

        if (PlatformChecker.isSuspicious(this) &&
                !AppPreferences.getBooleanByKey(StringDecrypter.decrypt(""), false)) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(decodeId(427254932));
            builder.setMessage(decodeId(427254519));
            builder.setSecondButton(decodeId(427254987), null);
            builder.setFirstButton(decodeId(427254276), new View.OnClickListener() {
                // Decodes an obfuscated int constant.
                private static int decodeValue(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int index = 0; index < bytes.length; index++) {
                        bytes[index] ^= 0x6fde7466;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void onClick(View view) {
                    AppPreferences.setBooleanByKeyB(StringDecrypter.decrypt(""), true);
                }
            });
            builder.create().show();
        }

        bottomMenu = (BottomMenuView) findViewById(R.id.bottom_menu_layout);
        isChatShown = ColorSettings.getInstance().isCursorVisible();
        bottomMenu.setRedoUndoPos(isChatShown);

        canvasPanel = (FrameLayout) findViewById(R.id.flVideoContainerLandScape);
        canvasContainer = (FrameLayout) findViewById(R.id.flVideoContainer);
        canvasBackground = findViewById(R.id.course_list_view);
        courseList = (RecyclerView) findViewById(decodeId(426729889));
        courseList.setLayoutManager(new LinearLayoutManager(mActivity));
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(mActivity);
        dividerBuilder.OooOO0o(decodeId(425748362));
        dividerBuilder.OooOOOO(decodeId(425813877));
        courseList.addItemDecoration(dividerBuilder.build());
        courseAdapter = new CourseDirectoryItemAdapter(mActivity, true, new View.OnClickListener() {
            // Decodes an obfuscated int constant.
            private static int decodeValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x8b1d558c;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.layout_course_video_item) {
                    if (view.getTag() instanceof VideoItemModel) {
                        if (dataManager != null) {
                            // 选中课程.
                            int position = (Integer) view.getTag(R.id.layout_course_video_item);
                            dataManager.selectVideo(position, true);
                            courseAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        courseList.setAdapter(courseAdapter);
        courseCloseButton = (ImageView) findViewById(R.id.course_close);
        if (isSpecialCanvas()) {
            flipButton.setVisibility(View.GONE);
            brushOptionItem.setVisibility(View.GONE);
        }

        perspectiveStub = (ViewStub) findViewById(decodeId(426729838));
        clearSelectionLayout = findViewById(R.id.clear_selection_layout);
        if (hasRoom()) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) clearSelectionLayout.getLayoutParams();
            layoutParams.setMargins
                    (layoutParams.leftMargin, layoutParams.topMargin + o00oO0o.OooO0O0(80.0f), layoutParams.rightMargin, layoutParams.bottomMargin);
        }

        selectionMoveLayout = (SelectionMoveOptLayout) findViewById(decodeId(426733248));
    }
    private ImageView exportIcon;
    private ImageView selectionEdgeDetectionIcon;
    private TextView brushSize;

    @Override
    protected boolean isKeyboardStateListen() {
        return true;
    }

    @Override
    protected boolean notSupportActivity() {
        if (!AppState2.supportsGles3) {
            CommonDialog.Builder customBuilder = new CommonDialog.Builder(this);
            customBuilder.setMessage(StringDecrypter.decrypt(""));
            customBuilder.setCancelable(false);
            customBuilder.setCanceledOnTouchOutside(false);
            customBuilder.setSecondButton(decodeId(427254498), new View.OnClickListener() {
                private static int xorMask1(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xCC6C9B86; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
                @Override
                public void onClick(View v) {
                    TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0, null);
                    returnToMainActivity();
                }
            });
            customBuilder.create().show();
            return true;
        }
        return false;
    }

    public void setBgVisible(boolean visible) {
        paintView.changeBgVisible(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), visible, true, true);
    }
    @Override
    public void setPerspectiveVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            private static int xorMask2(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0x73422824; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                if (clearSelectionLayout != null) {
                    if (visible) {
                        clearSelectionLayout.showPerspective();
                    } else {
                        clearSelectionLayout.hidePerspective();
                    }
                }
            }
        });
    }
    @Override
    public void canvasBackgroundClick() {
        if (layerManagerView != null) {
            layerManagerView.hideOrShow(View.GONE);
        }
        showPaletteDialog(3);
    }

    @Override
    public void onSelectionChanged(int selectionMode) {
        if (selectionMode == 1) {
            runOnUiThread(new Runnable() {
                private static int xorMask3(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xB47F7C78; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
                @Override
                public void run() {
                    updateUndoRedoState(0);
                }
            });
        }
    }
    @Override
    public void onMergeDown(PaintLayer layer) {
        paintView.queueEvent(new LayerRunTask(this, layer));
    }
    @Override
    public boolean onSocketDataReceived(byte[] data) {
        return super.sendBytes(data);
    }


    @Override
    public void onShare(Platform platform, String path, int flag) {
        if (platform == null || path == null || !new File(path).exists()) {
            return;
        }
        if (flag == 0 || flag == 1) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImagePath(path);
            sp.setShareType(Platform.SHARE_IMAGE);
            platform.share(sp);
        } else {
            LocalShareUtil.ShareType shareType = LocalShareUtil.ShareType.DEFAULT;
            if (platform.getName().equals(Wechat.NAME)) {
                shareType = LocalShareUtil.ShareType.WECHAT;
            }
            LocalShareUtil.share(this, path, shareType);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        hidePermissionAlert();
        if (requestCode == 1) {
            EventBus.getDefault().post(new StringListHolder(permissions));
            showExportDialog();
        } else if (requestCode == 11004) {
            paintChatView.showVoiceRecordView();
        } else if (requestCode == 2) {
            EventBus.getDefault().post(new StringListHolder(permissions));
            ImageLoader2.copyDefaultImage();
        }
    }

    @Override
    public void onVisibilityToggle(final PaintLayer layer, final boolean alphaLocked) {
        paintView.queueEvent(new Runnable() {
            private static int xorMask4(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xEE4D8B27; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                paintView.lockLayerAlpha(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), layer, alphaLocked, true, true);
            }
        });
    }

    public void onClearRequested() {
        refreshLayerManager();
    }
    @Override
    public void setSelectionBarVisible(boolean visible) {
        if (canvasResizeMaskView != null) {
            canvasResizeMaskView.setVisibility(View.VISIBLE);
        }
        if (canvasLoadingView != null) {
            canvasLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBlendModeChanged(final PaintLayer layer, final DrawModel.LayerInfo.BlendMode blendMode) {
        if (hasRoom() && paintView.getRoomData().getRoom().getPaintVersion() <= 3 && blendMode.ordinal() > 3) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return;
        }
        paintView.queueEvent(new Runnable() {
            private static int xorMask5(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xA2FBA0EA; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                paintView.changeLayerBlendMode(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), layer, blendMode, true, true);
            }
        });
    }

    @Override
    public void onAlphaLockToggle(final PaintLayer layer, final boolean locked) {
        paintView.queueEvent(new Runnable() {
            private static int xorMask6(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0x6C985972; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                layer.setLocked(locked);
            }
        });
    }

    @Override
    public void onClearWatermark() {
        imitateTargetId = -1;
        paintParentView.getmImitateView().setVisibility(View.GONE);
    }

    public void onPerspectiveShown() {
        notifyGifChanged(true, false);
    }

    public void onPerspectiveHidden() {
        notifyGifChanged(false, false);
    }
    @Override
    public void onEditCommitted(final PaintLayer layer, final float opacity) {
        paintView.queueEvent(new Runnable() {
            private static int xorMask7(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xF046016A; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                paintView.saveLayerOpacity(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), layer, opacity, true);
            }
        });
    }

    @Override
    public void onDuplicate(PaintLayer layer) {
        paintView.queueEvent(new Runnable() {
            private static int xorMask8(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0x2D548F3E; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                paintView.deleteLayer(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), null, false, false, layer, true, true);
            }
        });
    }


    @Override
    public void onQuickExport(int mode) {
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), StringDecrypter.decrypt(""));
        ExportPictureView3 exportPictureView = new ExportPictureView3();
        exportPictureView.setMode(mode);
        exportPictureView.setListener(this);
        exportPictureView.show(getSupportFragmentManager(), StringDecrypter.decrypt(""));
    }

    @Override
    public void setLayerButtonsEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            private static int xorMask9(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xB7B2C8E0; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                if (enabled) {
                    undoButton2.setEnabled(false);
                    emptyStateView.setEnabled(false);
                    undoButton.setEnabled(false);
                    flipButton.setEnabled(false);
                    exportButton.setEnabled(false);
                    undoButton2.setAlpha(0.5f);
                    emptyStateView.setAlpha(0.5f);
                    undoButton.setAlpha(0.5f);
                    flipButton.setAlpha(0.5f);
                    exportButton.setAlpha(0.5f);
                } else {
                    undoButton2.setEnabled(true);
                    emptyStateView.setEnabled(true);
                    undoButton.setEnabled(true);
                    flipButton.setEnabled(true);
                    exportButton.setEnabled(true);
                    undoButton2.setAlpha(1.0f);
                    emptyStateView.setAlpha(1.0f);
                    undoButton.setAlpha(1.0f);
                    flipButton.setAlpha(1.0f);
                    exportButton.setAlpha(1.0f);
                }
            }
        });
    }
    @Override
    public void onLayerManagerChanged(LayerManager layerManager) {
        handler3.sendEmptyMessage(1);
    }
    private View brushLayout2;
    private View flBrush;

    /**
     * 添加滤镜
     */
    @Override
    public void onFilterSelected(PaintLayer layer, LayerAction.FilterAction.FilterType type, String title) {
        // 旧版本房间不支持序号大于11的滤镜
        if (hasRoom() && paintView.getRoomData().getRoom().getPaintVersion() <= 3 && type.ordinal() > 11) {
            ToastHelper.showToast(StringDecrypter.decrypt(""));
            return;
        }
        filterSettingView.removeSettingViews();
        filterSettingView.setTitle(title);
        filterSettingView.setVisibility(View.VISIBLE);
        filterSettingView.setLayerMode(true);
        if (hasRoom()) filterSettingView.hidePenModeView();
        paintView.queueEvent(() -> paintView.setFilterPenMode(false));
        lineType = paintView.getmLineType(paintView.MINE_KEY);
        canvasTool = ColorSettings.getInstance().getRoundness();
        if (lineTypeIndicator.getVisibility() == View.VISIBLE) {
            lineTypeIndicator.setVisibility(View.GONE);
        }
        if (bottomBar2.getVisibility() == View.VISIBLE) {
            bottomBar2.setVisibility(View.GONE);
        }
        if (brushLayout2.getVisibility() == View.VISIBLE) {
            brushLayout2.setVisibility(View.GONE);
        }
        if (flBrush.getVisibility() == View.VISIBLE) {
            flBrush.setVisibility(View.GONE);
        }
        if (gifMakeView != null) {
            gifMakeView.setVisibility(View.GONE);
        }
        updatePenPanel(false);
        filterSettingView.setListener(new FilterSettingView.FilterListener() {
            @Override
            public void onPenModeChanged(boolean layer) {
                paintView.queueEvent(() -> paintView.setFilterPenMode(layer));
                if (layer) {
                    setToolMode(ColorSettings.getInstance().getRoundness(), true);
                } else {
                    if (bottomBar2.getVisibility() == View.VISIBLE) {
                        bottomBar2.setVisibility(View.GONE);
                    }
                    if (brushLayout2.getVisibility() == View.VISIBLE) {
                        brushLayout2.setVisibility(View.GONE);
                    }
                    if (flBrush.getVisibility() == View.VISIBLE) {
                        flBrush.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancle() {
                runWithPermissionCheck(ColorSettings.getInstance().getRoundness(), null, 0,
                        false, false);
            }

            @Override
            public void onConfirm() {
                runWithPermissionCheck(ColorSettings.getInstance().getRoundness(), null, 0,
                        false, true);
            }

            @Override
            public void onPressStart() {
                paintView.queueEvent(() -> paintView.filterViewOrigin(true));
            }

            @Override
            public void onPressEnd() {
                paintView.queueEvent(() -> paintView.filterViewOrigin(false));
            }
        });
        filterSettingView.setFilterType(type);
        switch (type.ordinal()) {
            case 0: {
                LayerAction.FilterAction.ColorElementsParams.Builder builder = LayerAction.FilterAction.ColorElementsParams.newBuilder();
                FilterSettingView.SeekbarOption hueOption = new FilterSettingView.SeekbarOption(0, 0, 6.2831855F, 628,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder.setHue(value));
                });
                FilterSettingView.SeekbarOption brightnessOption = new FilterSettingView.SeekbarOption(1, 0, 2, 200,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder.setBrightness(value - 1));
                });
                FilterSettingView.SeekbarOption saturationOption = new FilterSettingView.SeekbarOption(1, 0, 2, 200,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder.setSaturation(value));
                });
                FilterSettingView.SeekbarOption contrastOption = new FilterSettingView.SeekbarOption(1, 0, 2, 200,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder.setContrast(value));
                });
                CustomSeekbar hc = filterSettingView.addSeekbarView(hueOption);
                CustomSeekbar brightnessView = filterSettingView.addSeekbarView(brightnessOption);
                CustomSeekbar sc = filterSettingView.addSeekbarView(saturationOption);

                int[] hueColors = new int[360];
                for (int i = 0, j = 0; i < 360; i++, j++) {
                    float h = 360 - i;
                    float[] hsv = new float[]{h, 1f, 1f};
                    hueColors[j] = Color.HSVToColor(hsv);
                }
                hc.setGradientColors(hueColors, false, true);
                sc.setGradientColors(new int[]{0xFF808080, 0xFFff0000}, false, true);
                brightnessView.setGradientColors(new int[]{0xFF000000, 0xFFffffff}, false, true);
                filterSettingView.addSeekbarView(contrastOption);
                paintView.beginSettingFilter(layer, type, builder
                        .setHue(hueOption.value)
                        .setBrightness(brightnessOption.value - 1)
                        .setSaturation(saturationOption.value)
                        .setContrast(contrastOption.value));
                break;
            }
            case 1: {
                LayerAction.FilterAction.GaussianBlurParams.Builder builder3 = LayerAction.FilterAction.GaussianBlurParams.newBuilder();
                FilterSettingView.SeekbarOption blurStrengthOption = new FilterSettingView.SeekbarOption(1, 0, 15, 1,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder3.setBlurStep(Math.round(value)));
                });
                FilterSettingView.SeekbarOption blurSizeOption = new FilterSettingView.SeekbarOption(1, 1, 4, 1,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder3.setBlurSize(Math.round(value)));
                });
                filterSettingView.addSeekbarView(blurStrengthOption);
                filterSettingView.addSeekbarView(blurSizeOption);
                paintView.beginSettingFilter(layer, type, builder3.setBlurStep((int) blurStrengthOption.value).setBlurSize((int) blurSizeOption.value));
                break;
            }
            case 2: {
                LayerAction.FilterAction.GridParams.Builder builder4 = LayerAction.FilterAction.GridParams.newBuilder();
                FilterSettingView.CheckBoxOption gridLineOption = new FilterSettingView.CheckBoxOption(false,
                        StringDecrypter.decrypt(""), (checked) -> {
                    filterSettingView.setVisibilityByParamsTag(StringDecrypter.decrypt(""), !checked);
                    filterSettingView.setVisibilityByParamsTag(StringDecrypter.decrypt(""), !checked);
                    paintView.beginSettingFilter(layer, type, builder4.setGetLine(checked));
                });
                FilterSettingView.SeekbarOption gridEdgeOption = new FilterSettingView.SeekbarOption(1, 0.1f, 3, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder4.setEdgeW(value));
                });
                FilterSettingView.SeekbarOption gridDistOption = new FilterSettingView.SeekbarOption(10, 5, 100, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder4.setGridDist(value));
                });
                gridDistOption.setParamsTag(StringDecrypter.decrypt(""));
                FilterSettingView.CheckBoxOption gridColorOption = new FilterSettingView.CheckBoxOption(false,
                        StringDecrypter.decrypt(""), (checked) -> {
                    paintView.beginSettingFilter(layer, type, builder4.setColorGrid(!checked));
                });
                gridColorOption.setParamsTag(StringDecrypter.decrypt(""));
                filterSettingView.addCheckBoxView(gridLineOption, gridColorOption);
                filterSettingView.addSeekbarView(gridEdgeOption);
                filterSettingView.addSeekbarView(gridDistOption);
                paintView.beginSettingFilter(layer, type, builder4.setGetLine(gridLineOption.checked)
                        .setEdgeW(gridEdgeOption.value).setGridDist(gridDistOption.value)
                        .setColorGrid(!gridColorOption.checked));
                break;
            }
            case 3: {
                LayerAction.FilterAction.GrainParams.Builder builder5 = LayerAction.FilterAction.GrainParams.newBuilder();
                FilterSettingView.SeekbarOption grainStrengthOption = new FilterSettingView.SeekbarOption(15, 0, 60, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder5.setStrength(value));
                });
                filterSettingView.addSeekbarView(grainStrengthOption);
                paintView.beginSettingFilter(layer, type, builder5.setStrength(grainStrengthOption.value));
                break;
            }
            case 4: {
                LayerAction.FilterAction.BloomParams.Builder builder6 = LayerAction.FilterAction.BloomParams.newBuilder();
                FilterSettingView.SeekbarOption lightenOption = new FilterSettingView.SeekbarOption(0.6f, 0, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder6.setLighten(value));
                });
                FilterSettingView.SeekbarOption spreadOption = new FilterSettingView.SeekbarOption(5, 0, 20, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder6.setSpreadten(Math.round(value)));
                });
                filterSettingView.addSeekbarView(lightenOption);
                filterSettingView.addSeekbarView(spreadOption);
                paintView.beginSettingFilter(layer, type, builder6.setLighten(lightenOption.value).setSpreadten((int) spreadOption.value));
                break;
            }
            case 5: {
                LayerAction.FilterAction.MosaicParams.Builder builder7 = LayerAction.FilterAction.MosaicParams.newBuilder();
                FilterSettingView.SeekbarOption mosaicSizeOption = new FilterSettingView.SeekbarOption(0, 0, 60, 1,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder7.setSize(Math.round(value)));
                });
                filterSettingView.addSeekbarView(mosaicSizeOption);
                paintView.beginSettingFilter(layer, type, builder7.setSize((int) mosaicSizeOption.value));
                break;
            }
            case 6:
                paintView.beginSettingFilter(layer, type, LayerAction.FilterAction.NoneParams.newBuilder());
                break;
            case 7: {
                LayerAction.FilterAction.SharpenParams.Builder builder8 = LayerAction.FilterAction.SharpenParams.newBuilder();
                FilterSettingView.SeekbarOption sharpenOption = new FilterSettingView.SeekbarOption(0, 0, 3, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder8.setSharpness(value));
                });
                filterSettingView.addSeekbarView(sharpenOption);
                paintView.beginSettingFilter(layer, type, builder8.setSharpness((int) sharpenOption.value));
                break;
            }
            case 8:
                paintView.beginSettingFilter(layer, type, LayerAction.FilterAction.NoneParams.newBuilder());
                break;
            case 9: {
                LayerAction.FilterAction.DispersionParams.Builder builder2 = LayerAction.FilterAction.DispersionParams.newBuilder();
                FilterSettingView.SeekbarOption dispersionStrengthOption = new FilterSettingView.SeekbarOption(5, 0, 20, 10,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder2.setStrength(value));
                });
                filterSettingView.addSeekbarView(dispersionStrengthOption);
                paintView.beginSettingFilter(layer, type, builder2.setStrength(dispersionStrengthOption.value).setCenterx(0.5f).setCentery(0.5f));
                break;
            }
            case 10: {
                LayerAction.FilterAction.SimpleParams.Builder simpleBuilder = LayerAction.FilterAction.SimpleParams.newBuilder();
                FilterSettingView.SeekbarOption simpleStrengthOption = new FilterSettingView.SeekbarOption(2.5f, 0, 10, 10,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, simpleBuilder.setStrength(value));
                });
                filterSettingView.addSeekbarView(simpleStrengthOption);
                paintView.beginSettingFilter(layer, type, simpleBuilder.setStrength(simpleStrengthOption.value));
                break;
            }
            case 11: {
                LayerAction.FilterAction.SimpleParams.Builder simpleBuilder = LayerAction.FilterAction.SimpleParams.newBuilder();
                FilterSettingView.SeekbarOption simpleStrengthOption = new FilterSettingView.SeekbarOption(2, 0, 5, 10,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, simpleBuilder.setStrength(value));
                });
                filterSettingView.addSeekbarView(simpleStrengthOption);
                paintView.beginSettingFilter(layer, type, simpleBuilder.setStrength(simpleStrengthOption.value));
                break;
            }
            case 12: {
                LayerAction.FilterAction.ColorBalanceParams.Builder builder1 = LayerAction.FilterAction.ColorBalanceParams.newBuilder();
                ViewGroup selfDefineView = (ViewGroup) LayoutInflater.from(this).inflate(decodeResId(426403513), null);
                TextView colorBalanceText = (TextView) selfDefineView.findViewById(decodeResId(426732717));
                View colorBalanceSectionView = selfDefineView.findViewById(decodeResId(426733384));
                colorBalanceSectionView.setTag(1); //0:暗部 1:中间调 2:亮部
                CheckBox checkBox = (CheckBox) selfDefineView.findViewById(R.id.checkbox);
                checkBox.setChecked(true);
                checkBox.setText(StringDecrypter.decrypt(""));
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    paintView.beginSettingFilter(layer, type, builder1.setPreserveLuminosity(isChecked));
                });
                FilterSettingView.SeekbarOption cbRedOption = new FilterSettingView.SeekbarOption(0, -1, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    int section = (int) colorBalanceSectionView.getTag();
                    if (section == 0) builder1.setShadowR(value);
                    else if (section == 1) builder1.setMidtonesR(value);
                    else if (section == 2) builder1.setHighlightsR(value);
                    paintView.beginSettingFilter(layer, type, builder1);
                });
                CustomSeekbar cbRedView = filterSettingView.addSeekbarView(cbRedOption);
                cbRedView.setGradientColors(new int[]{0xFF00FFFF, 0xFFBBBBBB, 0xFFFF0000}, false, true);

                FilterSettingView.SeekbarOption cbGreenOption = new FilterSettingView.SeekbarOption(0, -1, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    int section = (int) colorBalanceSectionView.getTag();
                    if (section == 0) builder1.setShadowG(value);
                    else if (section == 1) builder1.setMidtonesG(value);
                    else if (section == 2) builder1.setHighlightsG(value);
                    paintView.beginSettingFilter(layer, type, builder1);
                });
                CustomSeekbar cbGreenView = filterSettingView.addSeekbarView(cbGreenOption);
                cbGreenView.setGradientColors(new int[]{0xFFFF00FF, 0xFFBBBBBB, 0xFF00FF00}, false, true);

                FilterSettingView.SeekbarOption cbBlueOption = new FilterSettingView.SeekbarOption(0, -1, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    int section = (int) colorBalanceSectionView.getTag();
                    if (section == 0) builder1.setShadowB(value);
                    else if (section == 1) builder1.setMidtonesB(value);
                    else if (section == 2) builder1.setHighlightsB(value);
                    paintView.beginSettingFilter(layer, type, builder1);
                });
                CustomSeekbar cbBlueView = filterSettingView.addSeekbarView(cbBlueOption);
                cbBlueView.setGradientColors(new int[]{0xFFFFFF00, 0xFFBBBBBB, 0xFF0000FF}, false, true);

                filterSettingView.addSelfDefineView(selfDefineView);
                colorBalanceSectionView.setOnClickListener(new FilterPopupOpener(this, colorBalanceSectionView, colorBalanceText, cbRedView, builder1, cbRedOption, cbGreenView, cbGreenOption, cbBlueView, cbBlueOption, layer, type));
                paintView.beginSettingFilter(layer, type, builder1.setPreserveLuminosity(true)
                        .setMidtonesR(cbRedOption.value).setMidtonesG(cbGreenOption.value).setMidtonesB(cbBlueOption.value)
                        .setHighlightsR(0).setHighlightsG(0).setHighlightsB(0)
                        .setShadowR(0).setShadowG(0).setShadowB(0));
                break;
            }
            case 13: {
                CurvesSettingView curvesSettingView = (CurvesSettingView) LayoutInflater.from(this).inflate(decodeResId(426403817), null);
                curvesSettingView.setChangedListener(curves -> {
                    LayerAction.FilterAction.CurvesParams.Builder builder1 = LayerAction.FilterAction.CurvesParams.newBuilder();
                    for (int i = 0; i < 256; i++) {
                        for (int j = 0; j < 4; j++) {
                            builder1.addRgb(curves[i][j]);
                        }
                    }
                    paintView.beginSettingFilter(layer, type, builder1, false);
                });
                filterSettingView.addSelfDefineView(curvesSettingView);
                break;
            }
            case 14: {
                GradientMapSettingView gradientMapSettingView = (GradientMapSettingView) LayoutInflater.from(this).inflate(decodeResId(426403731), null);
                gradientMapSettingView.setChangedListener(new GradientMapSettingView.GradientMapChangedListener() {
                    @Override
                    public void onGradientChanged(GradientMapModel model, float[][] colorBezier, float strength) {
                        LayerAction.FilterAction.GradientParams.Builder builder10 = LayerAction.FilterAction.GradientParams.newBuilder();
                        for (int i = 0; i < 256; i++) {
                            for (int j = 0; j < 4; j++) {
                                builder10.addLookup(colorBezier[i][j] / 255f);
                            }
                        }
                        builder10.setStrength(strength);
                        paintView.beginSettingFilter(layer, type, builder10, false);
                    }

                    @Override
                    public void onEditNameChanged(String name) {
                        filterSettingView.startEditGradient(name);
                    }

                    @Override
                    public void onEditingCancelled() {
                        filterSettingView.cancelEditGradient();
                    }
                });
                filterSettingView.addSelfDefineView(gradientMapSettingView);
                filterSettingView.setGradientMapSettingView(gradientMapSettingView);
                break;
            }
            case 15: {
                LayerAction.FilterAction.MotionBlurParams.Builder builder10 = LayerAction.FilterAction.MotionBlurParams.newBuilder();
                builder10.setDist(0.1f);

                MotionBlurCircleView motionBlurCircleView = (MotionBlurCircleView) LayoutInflater.from(this).inflate(decodeResId(426403732), null);
                motionBlurCircleView.setAngle(builder10.getAngle());
                motionBlurCircleView.setEventChangeListener(new MotionBlurCircleView.BlurEventListener() {
                    @Override
                    public void onAngleChanged(float angle) {
                        paintView.beginSettingFilter(layer, type, builder10.setAngle(angle));
                    }

                    @Override
                    public void onEventClicked(View view) {

                    }
                });
                filterSettingView.addSelfDefineView(motionBlurCircleView);
                FilterSettingView.SeekbarOption motionBlurDistOption = new FilterSettingView.SeekbarOption(builder10.getDist(), 0, 1, 100,
                        StringDecrypter.decrypt(""), value -> paintView.beginSettingFilter(layer, type, builder10.setDist(value)));
                filterSettingView.addSeekbarView(motionBlurDistOption);
                paintView.beginSettingFilter(layer, type, builder10.setDist(motionBlurDistOption.value));
                break;
            }
            case 16: {
                LayerAction.FilterAction.PerspBlurParams.Builder builder9 = LayerAction.FilterAction.PerspBlurParams.newBuilder();
                builder9.setCenterx(0.5f).setCentery(0.5f).setStrength(0.17f);
                FilterSettingView.SeekbarOption perspectiveStrengthOption = new FilterSettingView.SeekbarOption(builder9.getStrength(), 0, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder9.setStrength(value));
                });
                filterSettingView.addSeekbarView(perspectiveStrengthOption);
                FilterSettingView.SeekbarOption perspectiveRadiusOption = new FilterSettingView.SeekbarOption(builder9.getRadius(), 0, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder9.setRadius(value));
                });
                filterSettingView.addSeekbarView(perspectiveRadiusOption);
                paintView.beginSettingFilter(layer, type, builder9.setStrength(perspectiveStrengthOption.value).setRadius(perspectiveRadiusOption.value));
                break;
            }
            default:
                break;
        }

    }

    private int paintViewHeight;

    @Override
    public void onBackgroundToggled(boolean flag) {
        paintParentView.setmFixedImitateViewPos(flag);
    }

    @Override
    protected void onSocketRestored() {
        super.onSocketRestored();

    }

    @Override
    public void touguangtai(boolean isChecked) {
        // The layer toggle goes through paintView's event queue, so it runs later on that queue,
        // not in this call.
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.switchTouguangtai(paintView.MINE_KEY, isChecked, true);
            }
        });
    }

    @Override
    public void onPointPicked(float x, float y, int scale) {
        // Unlike showColorIndicator, this call is not posted and does not change the indicator's
        // visibility.
        showColorIndicator2(x,y,scale);

    }

    @Override
    public void showColorIndicator(float x, float y, int scale) {
        // The view updates are posted through handler3 instead of run inline, so they happen on
        // that handler's thread whichever thread calls this method.
        handler3.post(new Runnable() {
            @Override
            public void run() {
                showColorIndicator2(x,y,scale);
                colorIndicator.setVisibility(View.VISIBLE);
                // With palette auto sync on, picking a colour resets this user's brush alpha to
                // 1.0 and refreshes the quick settings panel so it shows the new value.
                if (ColorSettings.getInstance().isAutoSync()){
                    app.AppState2.brushBuilders.get(paintView.MINE_KEY).setAlpha(1.0f);
                    brushFastSettingView.setValues(false);
                }
            }
        });
    }

    @Override
    public void onRename(PaintLayer myLayer, String name) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Only this user's copy (MINE_KEY, userId) is renamed, and the layer id is read
                // when the queued task runs.
                paintView.modifyLayerName(paintView.MINE_KEY,userId, myLayer.getId(), name, true);
            }
        });
    }

    @Override
    public void onDeformationChanged(LayerAction.PhotoDeformationType deformation) {
        paintView.photoDeformationTypeChange(deformation);
    }

    @Override
    public void adjustPenByDevice(boolean isWidth, float delta) {
        // Device pen adjustments are dropped while the quick settings panel is hidden.
        if(brushFastSettingView.getVisibility() == View.VISIBLE) {
            if(isWidth) {
                brushFastSettingView.changePenWidthByDevice(3, delta);
            } else {
                brushFastSettingView.changePenOpacityByDevice(3, delta);
            }
        }
    }

    @Override
    public void drawingBgHideOrShow(boolean isChecked) {
        paintView.queueEvent(new PaintToggleTask(this,isChecked));
    }

    @Override
    public void onMessage(final WebSocketDataEntity data) {
        super.onMessage(data);
        try {
            String action = data.getAction(), msgType = data.msgType;
            Object object1 = data.getData();
            String msg = data.getMsg();
            if (object1 != null) {
                String dataString = JsonUtils.toJsonString(object1);
                if (dataString != null) {
                    if (StringDecrypter.decrypt("").equals(action)) {
                        if (StringDecrypter.decrypt("").equals(msgType)) {
                            final WebSocketDataEntity.PaintData paintData = JsonUtils.parseJson(WebSocketDataEntity.PaintData.class, dataString);
                            if (paintData == null) {
                                MpLogManager.throwError(StringDecrypter.decrypt("") + dataString);
                            } else {
                                paintView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        paintView.receiveOtherPaintMsg(paintData, true);
                                    }
                                });
                            }
                        } else if (StringDecrypter.decrypt("").equals(msgType)) {
                            final WebSocketDataEntity.SendPaintDataResponse sendResponse = JsonUtils.parseJson(WebSocketDataEntity.SendPaintDataResponse.class, dataString);
                            if (sendResponse == null) {
                                MpLogManager.throwError(StringDecrypter.decrypt("") + dataString);
                            } else {
                                paintView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        paintView.onReceiveSendPaintMsgResponse(sendResponse);
                                    }
                                });
                            }
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.RoomInitData roomInit = JsonUtils.parseJson(WebSocketDataEntity.RoomInitData.class, dataString);
                        if (roomInit == null || !roomInit.valid()) {
                            MpLogManager.throwError(StringDecrypter.decrypt("") + dataString);
                        } else {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {

                                    if (paintView.getRoomData() == null) {
                                        paintView.initMultiPlayerCanvas(roomInit);
                                    } else {
                                        paintView.reconnect(roomInit);
                                    }
                                    onRoomInitData(roomInit);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lastSyncMillis = System.currentTimeMillis();
                                            startCountdown();
                                        }
                                    });
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.Member member = JsonUtils.parseJson(WebSocketDataEntity.Member.class, dataString);
                        if (member == null) {
                            MpLogManager.throwError(StringDecrypter.decrypt("") + dataString);
                        } else {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.joinPlayer(member);
                                    onRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.OffLineMsg offLineMsg = JsonUtils.parseJson(WebSocketDataEntity.OffLineMsg.class, dataString);
                        if (offLineMsg == null) {
                            MpLogManager.throwError(StringDecrypter.decrypt("") + dataString);
                        } else {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.offlinePlayer(offLineMsg);
                                    onRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.Member memberEvent = JsonUtils.parseJson(WebSocketDataEntity.Member.class, dataString);
                        if (memberEvent != null) {
                            if (memberEvent.getMemberId() == userId) {
                                runOnUiThread(new Runnable() {
                                    // Each byte of the value is XORed with the low byte of the key.
                                    private static int unmask(int value) {
                                        int[] bytes = new int[4];
                                        bytes[3] = value >> 24 & 0xff;
                                        bytes[2] = value >> 16 & 0xff;
                                        bytes[1] = value >> 8 & 0xff;
                                        bytes[0] = value & 0xff;
                                        for (int index = 0; index < bytes.length; index++) {
                                            bytes[index] ^= 0x91e6ddd7;
                                        }
                                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                                | (bytes[3] & 0xff) << 24;
                                    }

                                    @Override
                                    public void run() {
                                        CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                                        builder.setMessage(unmask(-1463361836));
                                        View.OnClickListener listener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                returnToMainActivity();
                                            }
                                        };
                                        builder.setSecondButton(unmask(-1463364781), listener);
                                        builder.setCancelable(false);
                                        builder.setCanceledOnTouchOutside(false);
                                        builder.create().show();
                                    }
                                });
                            } else {
                                paintView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        paintView.kickMember(memberEvent.getMemberId());
                                        onRoomInitData(paintView.getRoomData());
                                    }
                                });
                            }
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hintVisible = true;
                            }
                        });
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.OffLineMsg offLineMsg = JsonUtils.parseJson(WebSocketDataEntity.OffLineMsg.class, dataString);
                        if (offLineMsg != null && offLineMsg.getUserId() != userId) {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.kickMember(offLineMsg.getUserId());
                                    onRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.ExtendTimeRet extendTime = JsonUtils.parseJson(WebSocketDataEntity.ExtendTimeRet.class, dataString);
                        if (extendTime != null) {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    WebSocketDataEntity.Room room = paintView.getRoomData().getRoom();
                                    room.setLastSecond(room.getLastSecond() + extendTime.getExtendSecond());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.ChangeOwnerRet changeOwner = JsonUtils.parseJson(WebSocketDataEntity.ChangeOwnerRet.class, dataString);
                        if (changeOwner != null) {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.getRoomData().getRoom().setCurrOwnerId(changeOwner.getChangeTo());
                                    onRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.ReqControlNotice req = JsonUtils.parseJson(WebSocketDataEntity.ReqControlNotice.class, dataString);
                        if (req != null) {
                            runOnUiThread(new ShowControlRequestTask(this, req));
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)
                            || StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.ControlRet controlRet = JsonUtils.parseJson(WebSocketDataEntity.ControlRet.class, dataString);
                        if (controlRet != null) {
                            boolean apply = StringDecrypter.decrypt("").equals(action);
                            if (!apply) {
                                showControlRefusedToast(controlRet, true, controlRet.getApplyUser()
                                        .getId() == AppState2.currentUser.getId());
                            }
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<WebSocketDataEntity.ControlLayerInfo> controls = paintView.getRoomData().getControls();
                                    WebSocketDataEntity.ControlLayerInfo controlLayerInfo = null;
                                    if (apply) {
                                        for (WebSocketDataEntity.ControlLayerInfo info : controls) {
                                            if (info.getLayerId() == controlRet.getLayerId()) {
                                                controlLayerInfo = info;
                                                break;
                                            }
                                        }
                                    } else {
                                        controlLayerInfo = new WebSocketDataEntity.ControlLayerInfo();
                                        controls.add(controlLayerInfo);
                                    }
                                    if (controlLayerInfo != null) {
                                        controlLayerInfo.setLayerId(controlRet.getLayerId());
                                        controlLayerInfo.setRoomId(controlRet.getRoomId());
                                        controlLayerInfo.setUserId(controlRet.getApplyUser().getId());
                                        controlLayerInfo.setUser(controlRet
                                                .getApplyUser());
                                        controlLayerInfo.setTargetUserId(controlRet
                                                .getAnswerUser() == null ? 0
                                                : controlRet.getAnswerUser().getId());
                                        controlLayerInfo.setTargetUser(controlRet.getAnswerUser());
                                    }
                                    updateLayerPanel();
                                    applyRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        WebSocketDataEntity.ControlRet controlRet = JsonUtils.parseJson(WebSocketDataEntity.ControlRet.class, dataString);
                        if (controlRet != null) {
                            showControlRefusedToast(controlRet, false, controlRet.getApplyUser()
                                    .getId() == AppState2.currentUser.getId());
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.ReleaseControlRet releaseRet = JsonUtils.parseJson(WebSocketDataEntity.ReleaseControlRet.class,
                                dataString);
                        if (releaseRet != null) {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.getRoomData().setControls(releaseRet
                                            .getControls());
                                    updateLayerPanel();
                                    applyRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    }
                }
            }
            if (StringDecrypter.decrypt("").equals(action)) {
                runOnUiThread(new Runnable() {
                    // Each byte of the value is XORed with the low byte of the key.
                    private static int unmask(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int index = 0; index < bytes.length; index++) {
                            bytes[index] ^= 0x6a81ac1e;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void run() {
                        CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                        builder.setTitle(unmask(1628380396));
                        builder.setMessage(unmask(1628378908));
                        builder.setCancelable(false);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                returnToMainActivity();
                            }
                        };
                        builder.setSecondButton(unmask(1628379802), listener);
                        builder.create().show();
                    }
                });
            } else if (StringDecrypter.decrypt("").equals(action)
                    || StringDecrypter.decrypt("").equals(action)
                    || StringDecrypter.decrypt("").equals(action)) {
                if (!TextUtils.isEmpty(msg)) {
                    runOnUiThread(new Runnable() {
                        // Each byte of the value is XORed with the low byte of the key.
                        private static int unmask(int value) {
                            int[] bytes = new int[4];
                            bytes[3] = value >> 24 & 0xff;
                            bytes[2] = value >> 16 & 0xff;
                            bytes[1] = value >> 8 & 0xff;
                            bytes[0] = value & 0xff;
                            for (int index = 0; index < bytes.length; index++) {
                                bytes[index] ^= 0xcd9763b8;
                            }
                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                        }

                        @Override
                        public void run() {
                            CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                            builder.setMessage(msg);
                            builder.setSecondButton(unmask(-945177540), null);
                            builder.setCanceledOnTouchOutside(true);
                            builder.setCancelable(false);
                            builder.setMessageGravity(Gravity.CENTER);
                            builder.create().show();
                        }
                    });
                }
            }
        } catch (MpLogManager.MPException e) {
            runOnUiThread(new Runnable() {
                // Each byte of the value is XORed with the low byte of the key.
                private static int unmask(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int index = 0; index < bytes.length; index++) {
                        bytes[index] ^= 0xe0e268d7;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void run() {
                    CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                    builder.setTitle(unmask(-1463364315));
                    builder.setMessage(String.format(getString(unmask(-1463364653)), e.getMessage()));
                    builder.setCancelable(false);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            returnToMainActivity();
                        }
                    };
                    builder.setSecondButton(unmask(-1463364781), listener);
                    builder.create().show();
                }
            });
        }
    }

    private View touchOverlay;
    private View paramsText;


    @Override
    public void onImportFinished(int flag, int size) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSelectionBarVisible(true);
                loadHistoryPaint(size, flag);
            }
        });

    }

    @Override
    public void showTouchOverlay() {
        touchOverlay.setVisibility(View.VISIBLE);
        // Swallow every touch except those on the GIF play button
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (gifMakeView != null) {
                    return !getRelativeHitRect(gifMakeView.getPlay_btn(), findViewById(net.evretro.hsj.R.id.activity_paint_layout))
                            .contains((int) event.getX(), (int) event.getY());
                }
                return true;
            }
        });
    }


    @Override
    public void showLayer(PaintLayer layer) {

    }

    @Override
    public void onCancelled() {
        hideToolPanel();
        returnToMainActivity();


    }


    @Override
    public void onShareToPlatform(int size, int rate, Platform shareChannel, boolean fullReference, ExportPictureView3.ExportPictureSizeType exportType, ExportPictureView.ExportListener.ExportResult exportInfo) {
        exportPicture(true, size, rate, this, shareChannel, fullReference, exportType, exportInfo);
    }


    @Override
    public void addLayerClick() {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.addLayer(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), null, true);

            }
        });

    }

    @Override
    public void onUndoClick() {
        paintView.photoDeformationUndo();
    }


    public void showExportDialog(){
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), dialogTag2);
        ExportPictureView exportDialog = new ExportPictureView();
        exportDialog.setListener(this);
        ExportPictureView.ButtonVisibility formatVisibility = new ExportPictureView.ButtonVisibility();
        formatVisibility.showDefault = true;
        formatVisibility.showType1 = true;
        formatVisibility.showType2 = !hasRoom();

        if(hasRoom() || gifMakeView == null || gifMakeView.getVisibility() != View.VISIBLE){
            formatVisibility.showType6 = false;
            formatVisibility.showType3 = false;
            formatVisibility.showType4 = false;

        }else{
            formatVisibility.showType6 = true;
            formatVisibility.showType3 = true;
            formatVisibility.showType4 = true;
        }

        exportDialog.setOptions(formatVisibility);
        exportDialog.setAllowDirectShare(paintView.isPixelCanvas());

        exportDialog.show(getSupportFragmentManager(), dialogTag2);
    }

    public byte[] inflateToBytes(InflaterInputStream inflaterInputStream) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;

            while ((count = inflaterInputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, count);
            }

            byte[] result = outputStream.toByteArray();
            outputStream.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    public void returnToMainActivity() {
        ActivityTracker2 tracker = ActivityTracker2.getInstance();
        int count = tracker.activities.size();
        if (count <= 1 || (count == 2 && !(tracker.activities.firstElement() instanceof MainActivity) && !(tracker.activities.firstElement() instanceof FlashActivity))) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(67108864);
            startActivity(intent);
        }
        finish();
    }

    public void showExitConfirm() {
        CommonDialog.Builder dialog = new CommonDialog.Builder(mActivity);
        dialog.setMessage(StringDecrypter.decrypt(""));
        dialog.setSecondButton(decodeId(427254239), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataManager != null) {
                    dataManager.resumeIfPaused();
                    dataManager = null;
                } // 清理资源
                setCanvasLayout(false);
                setOritation();
                canvasContainer.setVisibility(View.GONE);
                canvasPanel.setVisibility(View.GONE);


            }
        });
        dialog.setFirstButton(decodeId(427255445), null);
        dialog.create().show();


    }

    public boolean isSpecialCanvas() {
        return hasRoom() && paintVariables.getCanvasType() == 2;
    }

    public void onFontDownloadProgress(long currentLength, long totalLength, FontsResult.FontResult fontResult) {
        if ((int) ((1.0f * ((float) currentLength))/((float) totalLength) * 100) != (int) (fontResult.getDownloadProgress() * 100)) {

            //分发到主线程刷新
            runOnUiThread(new DownloadProgressTask(this, fontResult, currentLength, totalLength));

        }

    }

    public void downloadFont(ProgressResponseBody.ProgressListener progressListener, FontsResult.FontResult fontResult, String filePath) {
        try {
            try {
                //获得RetrofitManager
                FileDownloadApi apiService = RetrofitManager.createService(FileDownloadApi.class, RetrofitManager.buildRetrofit(progressListener));
                ApiCall<ResponseBody> response = apiService.downloadFile(fontResult.getFilePath());

                runOnUiThread(new CachePutTask(this, fontResult, response));



                //处理结果
                boolean writtenToDisk = FileHelper.saveResponseBody((ResponseBody) response.execute().body(), filePath);
                if (writtenToDisk) {

                    runOnUiThread(new FontDownloadStartTask(this, fontResult));

                } else {
                    runOnUiThread(new DownloadFailedTask(this, fontResult));

                }

            } catch (SocketException e) {
                e.printStackTrace();
                runOnUiThread(new FontDownloadFinishRunnable(this, fontResult));

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new DownloadFailedTask(this, fontResult));

            }
        } finally {
            runOnUiThread(new DownloadSuccessTask(this, fontResult));
        }

    }

    public void onFontDownloadUpdate(FontsResult.FontResult fontResult, long totalLength, long currentLength, boolean isDone) {
        runOnUiThread(new DownloadProgressTask(this, fontResult, currentLength, totalLength));
    }

    public void onDownloadProgress(long downloaded, long total, boolean indeterminate) {
        runOnUiThread(new PaintActionTask(downloaded, total));
    }

    public void flipLayerVertical(PaintLayer layer) {
        paintView.flipCanvas(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), true, layer.getId(), true, 1);
    }

    public void placePhoto(Bitmap newBitmap) {
        paintView.beginPlacePhoto(newBitmap, 1, this, false, null, false);

    }

    public void flipLayerHorizontal(PaintLayer layer) {
        paintView.flipCanvas(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), true, layer.getId(), true, 0);

    }

    public void mergeLayerDown(PaintLayer layer) {
        paintView.mergeLayerDown(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), null, false, layer, null, 1, true, true, true);

    }

    public void dismissLoading() {
        runOnUiThread(new DismissProgressDialogTask(this));
    }

    public void changeBackgroundColor(int newColor) {
        paintView.changeBgColor(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), newColor, true, true);
    }

    public void resetPanels() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBrushSettings();
            }
        });
    }

    public void removeFloatingOverlay() {
        if (floatingOverlay != null && windowManager != null) {
            try {
                windowManager.removeViewImmediate(floatingOverlay);
                floatingOverlay = null;
            } catch (Exception e) {
                // 捕获可能的 IllegalArgumentException，如果 view 已经被移除
            }
        }
    }

    @Override
    public void swapLayer(int fromPosition, int toPosition) {

        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.swapLayer(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), null, null, false, fromPosition, toPosition, false, true, true);

            }
        });
    }

    public void applyFont(FontsResult.FontResult fontResult) {
        WordsFontAdapter currentAdapter = (WordsFontAdapter) fontList.getAdapter();
        String fontFilePath = fontResult.getLocalPath();
        String fontId = String.valueOf(fontResult.getId());
        boolean isDefaultFontId = fontId.equals(StringDecrypter.decrypt(""));
        if (isDefaultFontId) {
            paintTextView.setTypeface(Typeface.DEFAULT);
            AppPreferences.setStringValueD(fontId);
            if (currentAdapter != null) {
                currentAdapter.setSelectedId(fontId);

            }
        } else {
            File fontFile = new File(fontFilePath);
            if (fontFile.exists()) {
                Typeface loadedTypeface = AppState2.getTypeface(fontFilePath);
                if (loadedTypeface == null || loadedTypeface == Typeface.DEFAULT) {
                    String fontDownloadPath = fontResult.getFilePath();
                    String fontPrimaryPath = defaultFilePath;

                    boolean isPrimaryPathUsed = fontPrimaryPath.equals(fontDownloadPath);
                    CommonDialog.Builder dialog = new CommonDialog.Builder(this);
                    dialog.setTitle(decodeId(427254932));
                    dialog.setMessage(
                            (isPrimaryPathUsed) ? decodeId(427254572) : decodeId(427254575)
                    );
                    dialog.setSecondButton(decodeId(427254239), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isPrimaryPathUsed) {
                                boolean deleteSuccess = DraftDao.getInstance().deleteByPrefix(fontId);
                                if (deleteSuccess) {
                                    com.vondear.rxtools.OooOO0O.OooOOoo(fontFilePath);
                                    if (currentAdapter != null) {
                                        currentAdapter.removeFont(fontId);
                                    }
                                }
                            } else {
                                fontResult.setDownloadState(0);
                                DraftDao.getInstance().saveFont(fontResult, false);
                                if (currentAdapter != null) {
                                    currentAdapter.notifyDataSetChanged();
                                }
                                onFontSelect(fontResult);
                            }
                        }
                    });
                    dialog.setFirstButton(decodeId(427255445), null);
                    dialog.create().show();
                } else {
                    paintTextView.setTypeface(loadedTypeface);

                    if (currentAdapter != null) {
                        currentAdapter.setSelectedId(fontId);
                    }
                    AppPreferences.setStringValueD(fontId);
                }
            } else {

                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            }
        }
    }

    static class ActivityActionCallback implements BaseDialogFragment.DismissListener {
        private final WeakReference<PaintActivity> activityRef;

        public ActivityActionCallback(WeakReference<PaintActivity> reference) {
            this.activityRef = reference;
        }

        // XOR-decodes each byte of an obfuscated constant
        private static int decodeInt(int value) {
            int[] parts = new int[4];
            parts[3] = value >> 24 & 0xff;
            parts[2] = value >> 16 & 0xff;
            parts[1] = value >> 8 & 0xff;
            parts[0] = value & 0xff;
            for (int k = 0; k < parts.length; k++) {
                parts[k] ^= 0x6c0b8a18;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }

        @Override
        public void onDismissed() {
            if (activityRef.get() != null) {
                activityRef.get().clearCanvasRateView();
            }

        }
    }

    public void showImageErrorDialog(final View reminder, int type, int userType, int maxImageCount) {
        if (PreferenceStore.isFlagOn()) {
            if (maxImageCount >= userType) {
                StringBuffer msgStr = new StringBuffer();
                int planLevel = -1;
                boolean hasVipPlan = false;
                switch (type) {
                    case 102: {
                        msgStr.append(ResourceHelper.getString(decodeId(427255248)));
                        planLevel = 0;
                        hasVipPlan = true;
                        break;
                    }
                    case 103:
                    case 104:
                    case 105: {
                        if (type == 103) {
                            planLevel = 0;
                        } else if (type == 104) {
                            planLevel = 1;
                        }
                        msgStr.append(String.format(ResourceHelper.getString(decodeId(427255311)), maxImageCount));
                        break;
                    }
                    case 106: {
                        msgStr.append(ResourceHelper.getString(decodeId(427255232)));
                        break;
                    }
                    case 107: {
                        msgStr.append(ResourceHelper.getString(decodeId(427254331)));
                        break;
                    }
                    default:
                        break;
                }
                msgStr.append("").append(ResourceHelper.getString(decodeId(427255308)));
                CommonDialog.Builder builder = new CommonDialog.Builder(this.mActivity);
                builder.setTitle(decodeId(427254932));
                builder.setMessage(msgStr.toString());
                if (reminder != null) {
                    builder.setCheckBox(decodeId(427254276), new Runnable() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0xd939818f;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void run() {
                            PreferenceStore.setSwitchA(false);
                        }
                    });
                }

                int secondButtonText = decodeId(427255796);
                if (planLevel >= 0) {
                    if (hasVipPlan) {
                        builder.setThirdButton(decodeId(427254985), new View.OnClickListener() {
                            private static int decodeInt(int value) {
                                int[] parts = new int[4];
                                parts[3] = value >> 24 & 0xff;
                                parts[2] = value >> 16 & 0xff;
                                parts[1] = value >> 8 & 0xff;
                                parts[0] = value & 0xff;
                                for (int k = 0; k < parts.length; k++) {
                                    parts[k] ^= 0x8fbdca3a;
                                }
                                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                            }

                            @Override
                            public void onClick(View v) {
                                VipDialogUtils.openUserWebPage(PaintActivity.this.mActivity);
                            }
                        });
                    } else {
                        builder.setThirdButton(decodeId(427254239), (View.OnClickListener) null);
                    }

                    String openVipButtonText = ResourceHelper.getString(decodeId(427254509));
                    builder.setFirstButton(planLevel == 1 ? ResourceHelper.getString(decodeId(427257407)) : openVipButtonText,
                            new View.OnClickListener() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0x883ff272;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void onClick(View v) {
                            if (AppState2.currentUser.hasLogin()) {
                                VipCenterActivity.start(PaintActivity.this.mActivity, 1);
                            } else {
                                LoginGuard.redirectIfNotLoggedIn(PaintActivity.this.mActivity);
                            }

                        }
                    });
                    builder.setSecondButton(secondButtonText, new View.OnClickListener() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0x54385d41;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void onClick(View v) {
                            PaintActivity.this.handleExitClick(reminder);
                        }
                    });
                } else {
                    builder.setFirstButton(decodeId(427255445), (View.OnClickListener) null);
                    builder.setSecondButton(reminder == null ? decodeId(427255797) : secondButtonText, new View.OnClickListener() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0xa25a3887;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void onClick(View v) {
                            PaintActivity.this.handleExitClick(reminder);
                        }
                    });
                }

                builder.create().show();
            } else {
                this.handleExitClick(reminder);
            }
        } else {
            this.handleExitClick(reminder);
        }

    }

    public void showCanvasRateDialog() {
        if (paintVariables.getLoadMode() == 1) {
            BaseDialogFragment.dismissFragment(getSupportFragmentManager(), TAG);
            canvasRateView = new CanvasRateView();
            Bundle bundle = new Bundle();
            canvasRateView.setArguments(bundle);
            canvasRateView.setRateCallback(this);
            canvasRateView.setDefaultWidth(paintView.getmWidth() == 0 ? paintView.getWindowWidth() : paintView.getmWidth());
            canvasRateView.setDefaultHeight(paintView.getmHeight() == 0 ? paintView.getWindowHeight() : paintView.getmHeight());
            canvasRateView.setPixelDefaultWidth(256);
            canvasRateView.setPixelDefaultHeight(256);
            canvasRateView.setCustomPixelWidth(paintView.getWindowWidth());
            canvasRateView.setCustomPixelHeight(paintView.getWindowHeight());
            canvasRateView.setMaxSize(Math.min(paintView.getmMaxTextureSize(), 6000));
            canvasRateView.setMinSize(200);
            canvasRateView.setPixelMinSize(16);
            canvasRateView.setPixelMaxSize(1024);
            canvasRateView.setDpiVisible(false);
            canvasRateView.setDismissListener(new ActivityActionCallback(new WeakReference<PaintActivity>(this)));
            canvasRateView.show(this.getSupportFragmentManager(), TAG);
        } else if (paintVariables.getLoadMode() == 5) {
            this.importImage(paintVariables.getPicPath());
        }

    }

    public void showPaletteDialog(int type) {
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), paletteTag);
        final PaletteView paletteView = new PaletteView();
        if (type == 1) {
            paletteView.setInitialColor(AppState2.brushBuilders.get(paintView.MINE_KEY).getColor());
            paletteView.setRecentColors(brushSizeValues);
        } else if (type == 2) {
            paletteView.setInitialColor(AppState2.currentColor);
            paletteView.setRecentColors(brushOpacityValues);
        } else if (type == 3) {
            paletteView.setInitialColor(paintView.getDrawInfo().getAutoSaveDrawDataBuilder().getBgColor());
            paletteView.setRecentColors(brushSizeValues);
        }


        paletteView.setShowExtra(baseColorTop);
        paletteView.setPickType(type);
        paletteView.setCurrentTab(paletteMode);
        paletteView.setDismissListener(new PaletteActionCallback(new WeakReference<>(PaintActivity.this), new WeakReference<>(paletteView)));
        paletteView.setListener(new PaletteView.PaletteListener() {
            private static int decodeInt(int value) {
                int[] parts = new int[4];
                parts[3] = value >> 24 & 0xff;
                parts[2] = value >> 16 & 0xff;
                parts[1] = value >> 8 & 0xff;
                parts[0] = value & 0xff;
                for (int k = 0; k < parts.length; k++) {
                    parts[k] ^= 0xee0c89b9;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void onFlagChanged(boolean isTop) {
                baseColorTop = isTop;
                PreferenceStore.setPaletteTop(baseColorTop);
                updatePenPanel(baseColorTop);

            }

            @Override
            public void onColorSelected(int value) {
                PaintActivity.this.showPaletteSelector(value);
            }

            @Override
            public void onColorApplied(int value, boolean keep, int mode) {
                PaintActivity.this.applyColor(value, keep, mode);
                refreshShapeModule();
            }

            @Override
            public void onEditRequested() {
                paintView.showPickColor();
            }
        });
        paletteView.show(getSupportFragmentManager(), paletteTag);
    }

    public void loadLocalImage(String picPath, boolean isFlip) {
        try {
            ImageUtils.ImageInfo2 imageInfo = ImageUtils.getImageInfo(picPath);
            try {
                ExifInterface exifInterface = new ExifInterface(picPath);
                int orientation = exifInterface.getAttributeInt(StringDecrypter.decrypt(""), 1);
                if (orientation == 6 || orientation == 8) {
                    int width = imageInfo.height;
                    imageInfo.height = imageInfo.width;
                    imageInfo.width = width;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            int maxWidth = 1080;
            int maxHeight;
            if (imageInfo.width > 0 && imageInfo.height > 0) {
                float limitPixel = (float) Math.sqrt(9000000.0F / (imageInfo.width * imageInfo.height));
                float canvasWidth = paintView.getmWidth();
                float scale = 1.0F;
                float scaleCanvas = canvasWidth * 1.0F / imageInfo.width;
                float scaleCanvasHeight = paintView.getmHeight() * 1.0F / imageInfo.height;
                float minScale = Math.min(Math.min(limitPixel, scaleCanvas), scaleCanvasHeight);
                if (!(minScale > 1.0F)) {
                    scale = minScale;
                }

                maxWidth = (int) (imageInfo.width * scale);
                maxHeight = (int) (imageInfo.height * scale);
            } else {
                maxHeight = 1080;
            }

            paintView.showPaintLoadingView(true);
            RequestOptions options = (RequestOptions) new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(maxWidth, maxHeight).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            boolean isResize = paintVariables.getLoadMode() == 5 && isFlip;
            GlideUtil.requestWithContext(this)
                    .asBitmap()
                    .load(picPath)
                    .apply(options)
                    .into(new PhotoLoadTarget(this, imageInfo, isResize));

        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
            paintView.showPaintLoadingView(false);
        }
    }

    public void loadReferImage(String picPath) {
        try {
            int maxSize;

            int limitSize = 2;
            maxSize = AppState2.screenWidth / 3 * limitSize;
            int maxHeight = AppState2.screenHeight / 3 * limitSize;

            RequestOptions options;
            options = (RequestOptions) new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).fitCenter().override(maxSize, maxHeight).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            GlideUtil.requestWithContext(this)

                    .asBitmap()
                    .load(picPath)
                    .apply(options).listener(new RequestListener<Bitmap>() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0xb744c2e7;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            ToastHelper.showToast(decodeInt(-1728650117), ToastHelper.ToastType.ERROR);
                            return false;
                        }
                    })
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0xdcbfe80f;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Bitmap image = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(image);
                            canvas.drawColor(-1);
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            paint.setColor(-986896);
                            paint.setStrokeWidth(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(2.0F));
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawBitmap(resource, 0.0F, 0.0F, (Paint) null);
                            canvas.drawRect(0.0F, 0.0F, (float) resource.getWidth(), (float) resource.getHeight(), paint);
                            int paddingTop = PaintActivity.this.hasRoom() ? com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(80.0F) : 0;
                            PaintActivity.this.paintParentView.getmImitateView().reset(paddingTop);
                            PaintActivity.this.paintParentView.getmImitateView().getmImageView().setImageBitmap(image);
                        }
                    });
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

    }

    public void setEditMode(int mode) {
        if (mode == 1) {
            setPanelsVisible(false);
            updatePenPanel(baseColorTop);

            currentTool = 1;
        } else if (mode == 2) {
            setPanelsVisible(true);
            this.updatePenPanel(false);
            currentTool = 2;
        } else if (mode == 3) {
            setPanelsVisible(true);
            updatePenPanel(false);
        }

    }

    @Override
    public void hideToolPanel() {
        if (this.canvasResizeMaskView != null) {
            this.canvasResizeMaskView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setSymmetryVisible(final boolean value) {
        runOnUiThread(new Runnable() {
            private static int decodeInt(int value) {
                int[] parts = new int[4];
                parts[3] = value >> 24 & 0xff;
                parts[2] = value >> 16 & 0xff;
                parts[1] = value >> 8 & 0xff;
                parts[0] = value & 0xff;
                for (int k = 0; k < parts.length; k++) {
                    parts[k] ^= 0x7bab500f;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                if (PaintActivity.this.clearSelectionLayout != null) {
                    if (value) {
                        PaintActivity.this.clearSelectionLayout.showSymmetry();
                    } else {
                        PaintActivity.this.clearSelectionLayout.hideSymmetry();
                    }

                }
            }
        });
    }

    @Override
    public void onReferenceSelected(PaintLayer layer) {
        paintView.queueEvent(new LayerEventTask(this, layer));
    }

    public void handleToolClick(View anchor, int type, int userType, int maxImageCount, View clicked) {
        this.layerPanelView.setVisibility(View.GONE);
        if (clicked.equals(anchor)) {
            this.showImageErrorDialog(clicked, type, userType, maxImageCount);
        } else {
            this.onClick(clicked);
        }

    }

    public void scheduleUiRefresh() {
        this.runOnUiThread(new UiRefreshTask(this));
    }
    private View hintView;


    public void showLayerSettings(PaintLayer layer) {
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), dialogTag);
        LayerSettingView layerSettingView = new LayerSettingView();
        layerSettingView.setListener(this);
        layerSettingView.setLayer(layer);
        layerSettingView.setClipBaseLayer(paintView.getForeLayer(paintView.MINE_KEY, layer));
        layerSettingView.setLayerCount(paintView.getLayerCount());
        layerSettingView.setMergeEnabled(gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE);
        layerSettingView.show(getSupportFragmentManager(), dialogTag);
    }

    @Override
    public void onWatermarkSelected(String fileUrl, int id) {
        if (id != imitateTargetId) {
            imitateTargetId = id;
            paintParentView.getmImitateView().setVisibility(View.VISIBLE);
            loadReferImage(fileUrl);


        }
    }


    @Override
    public void onColorPickerClosed() {
        if (colorIndicator.getVisibility() == View.VISIBLE) {
            if (ColorSettings.getInstance().isHideRulersFlag()) {
                applyColor(AppState2.currentColor, false, 1);
            }
            refreshShapeModule();
        }
        colorIndicator.setVisibility(View.GONE);
        setEditMode(currentTool);


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectPenView != null) {
            selectPenView.onActivityResult(requestCode, resultCode, data);
        }
        paintView.showPaintLoadingView(true);
        handler3.postDelayed(new Runnable() {
            // Undoes the per-byte XOR applied to obfuscated ids
            private int decodeResId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0xdf92398b;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                paintView.showPaintLoadingView(false);
                if (resultCode == RESULT_OK) {
                    if (requestCode == 100) {
                        String path = data.getStringExtra(StringDecrypter.decrypt(""));
                        loadLocalImage(path, false);

                    } else if (requestCode == 105) {
                        String imgPath = data.getStringExtra(StringDecrypter.decrypt(""));
                        String appDirPath = FileHelper.getAppDirPath();
                        WaterMarkResult waterMarkResult = JsonUtils.readFromAppFile(appDirPath, WaterMarkResult.class);
                        if (waterMarkResult == null) {
                            waterMarkResult = new WaterMarkResult();
                        }
                        if (waterMarkResult.getData() == null) {
                            waterMarkResult.setData(new ArrayList<WaterMarkResult.WaterMarkItem>());
                        }
                        WaterMarkResult.WaterMarkItem waterMarkItem = new WaterMarkResult.WaterMarkItem();
                        waterMarkItem.setCreateTime(System.currentTimeMillis() + "");
                        waterMarkItem.setFileUrl(imgPath);
                        waterMarkItem.setHeight(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(45.0F));
                        waterMarkItem.setWidth(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(45.0F));
                        int maxId = 0;
                        for (WaterMarkResult.WaterMarkItem item : waterMarkResult.getData()) {
                            if (item.getId() > maxId) {
                                maxId = item.getId();
                            }
                        }

                        waterMarkItem.setId(maxId + 1);
                        waterMarkItem.setUserId(userId);
                        waterMarkResult.getData().add(waterMarkItem);
                        JsonUtils.writeToAppFile(appDirPath, waterMarkResult);
                        onWatermarkSelected(imgPath, waterMarkItem.getId());
                    } else if (requestCode == 10001) {
                        returnToMainActivity();
                    } else if (requestCode == 103) {
                        final CanvasSizeChangeRet ret = (CanvasSizeChangeRet) data.getSerializableExtra(StringDecrypter.decrypt(""));
                        if (gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE && !isLongImage(ret.width, ret.height)) {
                            showMessageDialog();
                        } else {
                            canvasResizeMaskView.setVisibility(View.VISIBLE);
                            canvasLoadingView.setVisibility(View.VISIBLE);
                            paintView.queueEvent(new Runnable() {
                                private int decodeInt(int value) {
                                    int[] bytes = new int[4];
                                    bytes[3] = value >> 24 & 0xff;
                                    bytes[2] = value >> 16 & 0xff;
                                    bytes[1] = value >> 8 & 0xff;
                                    bytes[0] = value & 0xff;
                                    for (int i = 0; i < bytes.length; i++) {
                                        bytes[i] ^= 0x413cc530;
                                    }
                                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                                }

                                @Override
                                public void run() {
                                    paintView.clearSelectionArea(paintView.MINE_KEY, userId, paintView.getGifMakeData().getSelectedFrameId(), false, true, true);
                                    paintView.changeCanvasSize(paintView.MINE_KEY, userId, ret, true, new Runnable() {
                                        private int decodeInt(int value) {
                                            int[] bytes = new int[4];
                                            bytes[3] = value >> 24 & 0xff;
                                            bytes[2] = value >> 16 & 0xff;
                                            bytes[1] = value >> 8 & 0xff;
                                            bytes[0] = value & 0xff;
                                            for (int i = 0; i < bytes.length; i++) {
                                                bytes[i] ^= 0xdc225fef;
                                            }
                                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                                        }

                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                private int decodeInt(int value) {
                                                    int[] bytes = new int[4];
                                                    bytes[3] = value >> 24 & 0xff;
                                                    bytes[2] = value >> 16 & 0xff;
                                                    bytes[1] = value >> 8 & 0xff;
                                                    bytes[0] = value & 0xff;
                                                    for (int i = 0; i < bytes.length; i++) {
                                                        bytes[i] ^= 0x41de1a26;
                                                    }
                                                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                                                }

                                                @Override
                                                public void run() {
                                                    canvasResizeMaskView.setVisibility(View.GONE);
                                                }
                                            });

                                        }
                                    }, true);
                                }
                            });
                        }
                    } else if (requestCode == 104) {
                        String filePath = data.getStringExtra(StringDecrypter.decrypt(""));
                        importImage(filePath);
                    } else if (requestCode == 106) {
                        boolean isSuc = false;
                        ArrayList<FileEntity> selectedFiles = com.bravinex.filepicker.filepicker.OooO0o.OooO0OO().OooO0O0;
                        if (selectedFiles.size() > 0) {
                            String path = selectedFiles.get(0).OooO0Oo();
                            if (path != null) {
                                importFont(path);
                                isSuc = true;
                            }
                        }
                        if (!isSuc) {
                            ToastHelper.showToast(ResourceHelper.getString(decodeResId(-191198723)), ToastHelper.ToastType.WARNING);
                        }
                        com.bravinex.filepicker.filepicker.OooO0o.OooO0OO().OooO0O0.clear();
                    } else if (requestCode == 11111) {
                        int addindex = -1;
                        if (data != null) {
                            addindex = data.getIntExtra(StringDecrypter.decrypt(""), -1);
                        }
                        if (addindex != -1) {
                            applyPenSelection(addindex);

                        }
                    } else if (requestCode == 107) {
                        if (data != null) {
                            int i = data.getIntExtra(StringDecrypter.decrypt(""), -1);
                            if (i >= 0) {
                                if (i == 0) {
                                    String filePath = data.getStringExtra(StringDecrypter.decrypt(""));
                                    if (!TextUtils.isEmpty(filePath)) {
                                        loadLocalImage(filePath, false);
                                    } else {

                                        ToastHelper.showToastRes(decodeResId(-191197191));
                                    }
                                } else if (i == 1) {
                                    if (AppState2.drawInfo != null) {
                                        saveDraftAndExit();
                                    } else {
                                        ToastHelper.showToastRes(decodeResId(-191197190));
                                    }
                                }


                            }
                        }

                    } else if (requestCode == 201) {
                        courseAdapter.notifyDataSetChanged();
                    }
                }

            }
        }, 50);

    }



    @Override
    public void onBackPressed() {
        if (dataManager != null && isFullScreen) {
            toggleOrientation();
        } else if (hintVisible && hintView.getVisibility() == View.VISIBLE) {
            return;
        } else if (referPanelView.getVisibility() == View.VISIBLE) {
            referPanelView.setVisibility(View.GONE);
        } else if (layerPanelView.getVisibility() == View.VISIBLE) {
            layerPanelView.setVisibility(View.GONE);
        } else if (isBusy()) {
            paintView.giveUpDraft();
            returnToMainActivity();
        } else {
            confirmExit();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseColorTopChanged(BaseColorTopModel bottomModel) {
        baseColorTop = bottomModel.isTop();
        updatePenPanel(bottomModel.isTop());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanvasRotateSettingChanged(FlagEvent flagEvent) {
        boolean canvasRotate = flagEvent.flag;
    }
    private View toolbarView;
    private View penPanel;
    private View brushBar;
    private View toolBar;
    private View menuView;
    private View markerPanel;
    private View topPanel;
    private View rightPanel;
    private View leftBar;
    private View statusView;
    private View titleBar;
    private ImageView wordsRotateIcon;
    private EditText wordsInput;
    private View paintPotSettingPanel;
    private View mirrorSectionPanel;
    private ImageView mirrorMultipleIcon;
    private CustomSeekbar mirrorSectionSeekbar;
    private View courseView;
    private ImageView mirrorHorizontalIcon;
    private ImageView mirrorVerticalIcon;
    private View mirrorPanel;
    private View fontListPanel;
    private View potSingleLayerIcon;
    private View potMultiLayerIcon;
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
                AppPreferences.setBooleanByKeyB(sampleForAllKey, true);
                potSingleLayerIcon.setSelected(false);
                potMultiLayerIcon.setSelected(true);
                paintView.setmSampleForAll(true);
                break;
            case R.id.paint_pot_single_layer://单层取色
                ToastHelper.showMessage(getString(decodeId(427254693)), ToastHelper.ToastType.INFO);
                AppPreferences.setBooleanByKeyB(sampleForAllKey, false);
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
                        if (ColorSettings.getInstance().getRoundness() == 3) {
                            //已处于此工具
                            if (needShowBrushPanel) {
                                checkLegacyFilesThenPick(3);
                            } else {
                                //显示出笔刷类型
                                markerPanel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ColorSettings.getInstance().setRoundness(3);
                            String id = PreferenceStore.getSmearBrushId();
                            BrushModel.Brush.Builder builder = BrushManager.getInstance().findUserBrush(id);
                            AppState2.brushBuilders.put(paintView.MINE_KEY, builder);
                            builder.setColor(AppState2.defaultColor);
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

                if (!LoginGuard.redirectIfNotLoggedIn(mActivity)) {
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
                        if (ColorSettings.getInstance().getRoundness() == 1) {
                            //已处于此工具
                            if (needShowBrushPanel) {
                                checkLegacyFilesThenPick(1);
                            } else {
                                penPanel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ColorSettings.getInstance().setRoundness(1);
                            String id = PreferenceStore.getBrushId();
                            BrushModel.Brush.Builder builder = BrushManager.getInstance().findUserBrush(id);
                            AppState2.brushBuilders.put(paintView.MINE_KEY, builder);
                            builder.setColor(AppState2.defaultColor);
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
                        if (ColorSettings.getInstance().getRoundness() == 2) {
                            //已处于此工具
                            if (needShowBrushPanel) {
                                checkLegacyFilesThenPick(2);
                            } else {
                                eraserPanel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ColorSettings.getInstance().setRoundness(2);
                            String id = PreferenceStore.getEraserBrushId();
                            BrushModel.Brush.Builder builder = BrushManager.getInstance().findUserBrush(id);
                            AppState2.brushBuilders.put(paintView.MINE_KEY, builder);
                            builder.setColor(AppState2.defaultColor);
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
                                        RoomActions.grantAccess(tag.pageId, tag.layerId, AppState2.currentUser.getId());
                                    }
                                }
                            });
                            builder.setFirstButton(cancelText, null);
                        } else {
                            builder.setSecondButton(decodeId(427255539), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (paintView.getRoomData() != null) {
                                        RoomActions.revokeAccess(tag.pageId, tag.layerId, AppState2.currentUser.getId());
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
                                canvasTool = ColorSettings.getInstance().getRoundness();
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
                                ToastHelper.showToast(decodePlaceResId(-393833221));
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
                canvasTool = ColorSettings.getInstance().getRoundness();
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
                ColorSettings.getInstance().setRoundness(4);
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
                paintTextView.setTextColor(AppState2.currentColor);
                fontPanel.setVisibility(View.VISIBLE);
                fontListPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                setPanelsVisible(true);
                updatePenPanel(false);
                showTextInput();
                String fontId = AppPreferences.getStringValueD();
                FontsResult.FontResult localFont = DraftDao.getInstance().loadFont(fontId);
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

                List<FontsResult.FontResult> fonts = DraftDao.getInstance().loadFonts();

                // reset fonts whose download file is gone or whose download call was lost
                for (FontsResult.FontResult font : fonts) {
                    if (font.getDownloadState() == 2) {
                        if (!font.getId().equals(StringDecrypter.decrypt(""))
                                && !new File(font.getLocalPath()).exists()) {
                            font.setDownloadState(0);
                            DraftDao.getInstance().saveFont(font, false);
                        }
                        continue;
                    }
                    if (font.getDownloadState() == 1 && AppState2.downloadCalls.get(font.getId()) == null) {
                        font.setDownloadState(0);
                        DraftDao.getInstance().saveFont(font, false);
                    }
                }

                WordsFontAdapter adapter = new WordsFontAdapter(this, fonts, AppPreferences.getStringValueD());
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

                AppPreferences.setBooleanByKeyB(StringDecrypter.decrypt(""), isH);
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
                                paintView.getGifMakeData().getSelectedFrameId(), true,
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
                ColorSettings.getInstance().setEraserEnabled( selected );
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
    } // 标记变量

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app.AppState2.supportsGles3) {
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
                            DraftDao.getInstance().saveBrush(app.AppState2.brushBuilders.get(paintView.MINE_KEY), null, 2);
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
        if (app.AppState2.supportsGles3) {
            paintView.onPause();
            clearPendingCallbacks();
            paintView.stopPreviewGif();
            gifPreviewView.setVisibility(View.GONE);
        }
        if (dataManager != null) {
            dataManager.resumeIfPaused();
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
        if (app.AppState2.supportsGles3) {
            if (isChatShown != ColorSettings.getInstance().isCursorVisible()) {
                isChatShown = ColorSettings.getInstance().isCursorVisible();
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
                dataManager.togglePlay();
            }
        }
    }

    @Override
    public void onStatusChange(boolean canUndo, boolean canRedo) {
        updateButtonColors(this, canUndo, canRedo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFontState(FontHolder fontResultBox) {
        if (fontList != null) {
            WordsFontAdapter wordsFontAdapter = (WordsFontAdapter) fontList.getAdapter();
            if (wordsFontAdapter != null) {
                wordsFontAdapter.updateFont(fontResultBox.font);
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
        int bottomMenuW = app.AppState2.screenHeight / 3;
    }

    // The draft info dialog's two options save the drawing again as a temporary (1) or a kept (2) draft.
    private void applyDraftOption(int option) {
        showSaveDraftDialog(option == 1);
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
            args.putLong(net.evretro.hsj.StringDecrypter.decrypt(""), Long.parseLong(exportDraftInfo.getCreateTime()));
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
            draftInfoDialog.setOnOptionSelectedListener(new DraftInfoDialog.OnOptionSelectedListener() {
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
                public void onOptionSelected(int optionIndex) {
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
        userId = app.AppState2.currentUser.getId();
        EventBus.getDefault().register(this);
        View inflate = LayoutInflater.from(this).inflate(decodeId(426403355), null);
        if (app.AppState2.isFirstRun) {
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
    /**
     * Holds both the activity and the palette weakly, so an open dialog's listener never keeps
     * either alive. The palette colour is refreshed only if both are still reachable at dismissal.
     */
    static class PaletteActionCallback implements BaseDialogFragment.DismissListener {
        private final WeakReference<PaintActivity> activityRef;

        private final WeakReference<PaletteView> paletteRef;

        public PaletteActionCallback(
                WeakReference<PaintActivity> activityRef,
                WeakReference<PaletteView> paletteRef) {
            this.activityRef = activityRef;
            this.paletteRef = paletteRef;
        }

        /**
         * The same key is XORed into all four bytes, but the & 0xFF on reassembly keeps only its
         * low byte, so every byte flips by one value and calling this twice returns the input.
         */
        private static int xorMixInt(int in) {
            int[] bytes = new int[4];
            bytes[0] = in & 0xFF;
            bytes[1] = (in >> 8) & 0xFF;
            bytes[2] = (in >> 16) & 0xFF;
            bytes[3] = (in >> 24) & 0xFF;
            int key = 0x0F60FF53;

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = bytes[i] ^ key;
            }

            return bytes[0] & 0xFF
                    | (bytes[1] & 0xFF) << 8
                    | (bytes[2] & 0xFF) << 16
                    | (bytes[3] & 0xFF) << 24;
        }

        @Override
        public void onDismissed() {
            if (activityRef.get() != null) {
                PaintActivity activity = activityRef.get();
                if (paletteRef.get() != null) {
                    activity.updatePaletteColor(paletteRef.get());
                }
            }
        }
    }

    // ===== listeners with the extra members their tasks call =====

    /** The history listener; each change refreshes undo/redo for its mode (0, 1, 2). */
    interface UpdateCallback extends PaintActionManager.HistoryListener {
        void selectModeZero();

        void update();

        void clear();
    }

    /** The selection panel's listener; copy moves the selection in mode 0, cut in mode 1. */
    interface PanelCallback extends SelectionListener {
        void onMoveSelectionZero();

        void refreshPanel();
    }

    /** A capture whose bitmap is saved for export or sharing off the main thread. */
    interface BitmapSaveCallback extends PaintView.BitmapExportListener {
        void saveBitmap(Bitmap bitmap, Runnable onActionComplete, boolean isShare);
    }

    /** A capture whose bitmap is written as the picture to publish. */
    interface PublishBitmapCallback extends PaintView.BitmapExportListener {
        void encodeAndSave(Bitmap bitmap, Runnable callback);
    }

    /** A capture whose bitmap is kept for the next action. */
    interface BitmapHoldCallback extends PaintView.BitmapExportListener {
        void onBitmapSaved(Bitmap bitmap, Runnable action);
    }

    /** The liquefy panel's listener; the reset animation reports each frame. */
    interface LiquefyResetCallback extends ProgressListener {
        void onResetAnimationUpdate(ValueAnimator animator);
    }

    // ===== tasks =====

    static final class PaintInitTask implements Runnable {
        final UpdateCallback panel;

        PaintInitTask(UpdateCallback panel) {
            this.panel = panel;
        }

        @Override
        public void run() {
            panel.selectModeZero();
        }
    }

    static final class ActivityUpdateTask implements Runnable {
        final PanelCallback panel;

        ActivityUpdateTask(PanelCallback panel) {
            this.panel = panel;
        }

        @Override
        public void run() {
            panel.onMoveSelectionZero();
        }
    }

    static final class BitmapFlagTask implements Runnable {
        final BitmapSaveCallback owner;
        final Bitmap bitmap;
        final Runnable onActionComplete;
        final boolean isShare;

        BitmapFlagTask(BitmapSaveCallback owner, Bitmap bitmap, Runnable onActionComplete, boolean isShare) {
            this.owner = owner;
            this.bitmap = bitmap;
            this.onActionComplete = onActionComplete;
            this.isShare = isShare;
        }

        @Override
        public void run() {
            owner.saveBitmap(bitmap, onActionComplete, isShare);
        }
    }

    static final class BitmapCallbackTask implements Runnable {
        final PublishBitmapCallback owner;
        final Bitmap bitmap;
        final Runnable callback;

        BitmapCallbackTask(PublishBitmapCallback owner, Bitmap bitmap, Runnable callback) {
            this.owner = owner;
            this.bitmap = bitmap;
            this.callback = callback;
        }

        @Override
        public void run() {
            owner.encodeAndSave(bitmap, callback);
        }
    }

    static final class BitmapRunnableTask implements Runnable {
        final BitmapHoldCallback owner;
        final Bitmap bitmap;
        final Runnable action;

        BitmapRunnableTask(BitmapHoldCallback owner, Bitmap bitmap, Runnable action) {
            this.owner = owner;
            this.bitmap = bitmap;
            this.action = action;
        }

        @Override
        public void run() {
            owner.onBitmapSaved(bitmap, action);
        }
    }

    static final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
        final LiquefyResetCallback owner;

        AnimatorUpdateHandler(LiquefyResetCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            owner.onResetAnimationUpdate(animation);
        }
    }

    /** After the draft is saved the pictures are sent on; the action ends either way. */
    static final class DraftSaveCallback implements PaintView.DraftListener {
        final PaintActivity activity;
        final boolean isShare;
        final Runnable onActionComplete;

        DraftSaveCallback(PaintActivity activity, boolean isShare, Runnable onActionComplete) {
            this.activity = activity;
            this.isShare = isShare;
            this.onActionComplete = onActionComplete;
        }

        @Override
        public void onSuccess() {
            activity.sendPhotos(true, "", isShare);
        }

        @Override
        public void onFailed(int code) {
        }

        @Override
        public void onComplete() {
            onActionComplete.run();
        }
    }

    /** After the draft is saved the picture goes to the publish page; the export ends either way. */
    static final class PaintViewCallback implements PaintView.DraftListener {
        final PaintActivity activity;
        final Runnable callback;

        PaintViewCallback(PaintActivity activity, Runnable callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            activity.sendPhotos(true, "", false);
        }

        @Override
        public void onFailed(int code) {
        }

        @Override
        public void onComplete() {
            callback.run();
        }
    }

    /** Ends an export: another may start, and its progress dialog goes. */
    static final class PaintRefreshTask implements Runnable {
        final PaintActivity activity;

        PaintRefreshTask(PaintActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.exportInProgress = false;
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        }
    }

    static final class DismissProgressDialogTask implements Runnable {
        final PaintActivity activity;

        DismissProgressDialogTask(PaintActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.dismissProgress();
        }
    }

    static final class UiRefreshTask implements Runnable {
        final PaintActivity activity;

        UiRefreshTask(PaintActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.refreshLayerManager();
        }
    }

    static final class ToolClickListener implements View.OnClickListener {
        final PaintActivity activity;
        final View anchor;
        final int type;
        final int userType;
        final int maxImageCount;

        ToolClickListener(PaintActivity activity, View anchor, int type, int userType, int maxImageCount) {
            this.activity = activity;
            this.anchor = anchor;
            this.type = type;
            this.userType = userType;
            this.maxImageCount = maxImageCount;
        }

        @Override
        public void onClick(View view) {
            activity.handleToolClick(anchor, type, userType, maxImageCount, view);
        }
    }

    /** Runs on the GL thread: merges the layer into the one below. */
    static final class LayerSaveTask implements Runnable {
        final PaintActivity activity;
        final PaintLayer layer;

        LayerSaveTask(PaintActivity activity, PaintLayer layer) {
            this.activity = activity;
            this.layer = layer;
        }

        @Override
        public void run() {
            activity.mergeLayerDown(layer);
        }
    }

    /** Runs on the GL thread: mirrors the layer left to right. */
    static final class LayerRunTask implements Runnable {
        final PaintActivity activity;
        final PaintLayer layer;

        LayerRunTask(PaintActivity activity, PaintLayer layer) {
            this.activity = activity;
            this.layer = layer;
        }

        @Override
        public void run() {
            activity.flipLayerHorizontal(layer);
        }
    }

    /** Runs on the GL thread: mirrors the layer top to bottom. */
    static final class LayerEventTask implements Runnable {
        final PaintActivity activity;
        final PaintLayer layer;

        LayerEventTask(PaintActivity activity, PaintLayer layer) {
            this.activity = activity;
            this.layer = layer;
        }

        @Override
        public void run() {
            activity.flipLayerVertical(layer);
        }
    }

    /** Runs on the GL thread: shows or hides the drawing's background colour. */
    static final class PaintToggleTask implements Runnable {
        final PaintActivity activity;
        final boolean hide;

        PaintToggleTask(PaintActivity activity, boolean hide) {
            this.activity = activity;
            this.hide = hide;
        }

        @Override
        public void run() {
            PaintView paintView = activity.paintView;
            paintView.changeBgVisible(paintView.MINE_KEY, activity.userId, paintView.getGifMakeData().getSelectedFrameId(), !hide, true, true);
        }
    }

    /** Runs on the GL thread: places the rendered text as a picture on the canvas. */
    static final class BitmapApplyTask implements Runnable {
        final PaintActivity activity;
        final Bitmap bitmap;

        BitmapApplyTask(PaintActivity activity, Bitmap bitmap) {
            this.activity = activity;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            activity.placePhoto(bitmap);
        }
    }

    /** The download of a replay package reports its bytes here. */
    static final class FontSelectCallback implements ProgressResponseBody.ProgressListener {
        final PaintActivity activity;

        FontSelectCallback(PaintActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgress(long totalBytesRead, long contentLength, boolean done) {
            activity.onDownloadProgress(totalBytesRead, contentLength, done);
        }
    }

    /** The download of a font reports its bytes here. */
    static final class FontDownloadCallback implements ProgressResponseBody.ProgressListener {
        final PaintActivity activity;
        final FontsResult.FontResult font;

        FontDownloadCallback(PaintActivity activity, FontsResult.FontResult font) {
            this.activity = activity;
            this.font = font;
        }

        @Override
        public void onProgress(long totalBytesRead, long contentLength, boolean done) {
            activity.onFontDownloadProgress(totalBytesRead, contentLength, font);
        }
    }

    /** Runs on a worker thread: downloads the font file. */
    static final class FontApplyTask implements Runnable {
        final PaintActivity activity;
        final ProgressResponseBody.ProgressListener progressListener;
        final FontsResult.FontResult font;
        final String path;

        FontApplyTask(PaintActivity activity, ProgressResponseBody.ProgressListener progressListener, FontsResult.FontResult font, String path) {
            this.activity = activity;
            this.progressListener = progressListener;
            this.font = font;
            this.path = path;
        }

        @Override
        public void run() {
            activity.downloadFont(progressListener, font, path);
        }
    }

    /** Keeps the running download's call, so a font shown as downloading still has one. */
    static final class CachePutTask implements Runnable {
        final PaintActivity activity;
        final FontsResult.FontResult font;
        final ApiCall<ResponseBody> call;

        CachePutTask(PaintActivity activity, FontsResult.FontResult font, ApiCall<ResponseBody> call) {
            this.activity = activity;
            this.font = font;
            this.call = call;
        }

        @Override
        public void run() {
            AppState2.downloadCalls.put(font.getId(), call);
        }
    }

    /** The download ended, written or not: its call is dropped. */
    static final class DownloadSuccessTask implements Runnable {
        final PaintActivity activity;
        final FontsResult.FontResult font;

        DownloadSuccessTask(PaintActivity activity, FontsResult.FontResult font) {
            this.activity = activity;
            this.font = font;
        }

        @Override
        public void run() {
            AppState2.downloadCalls.remove(font.getId());
        }
    }

    /** The font file is written: the font can be used. */
    static final class FontDownloadStartTask implements Runnable {
        final PaintActivity activity;
        final FontsResult.FontResult font;

        FontDownloadStartTask(PaintActivity activity, FontsResult.FontResult font) {
            this.activity = activity;
            this.font = font;
        }

        @Override
        public void run() {
            font.setDownloadState(2);
            activity.onFontSelected(font, true);
        }
    }

    /** The download failed: the font may be fetched again. */
    static final class DownloadFailedTask implements Runnable {
        final PaintActivity activity;
        final FontsResult.FontResult font;

        DownloadFailedTask(PaintActivity activity, FontsResult.FontResult font) {
            this.activity = activity;
            this.font = font;
        }

        @Override
        public void run() {
            font.setDownloadState(3);
            activity.onFontSelected(font, true);
        }
    }

    /** The connection broke off: the font counts as not downloaded. */
    static final class FontDownloadFinishRunnable implements Runnable {
        final PaintActivity activity;
        final FontsResult.FontResult font;

        FontDownloadFinishRunnable(PaintActivity activity, FontsResult.FontResult font) {
            this.activity = activity;
            this.font = font;
        }

        @Override
        public void run() {
            font.setDownloadState(0);
            activity.onFontSelected(font, true);
        }
    }

    static final class DownloadProgressTask implements Runnable {
        final PaintActivity activity;
        final FontsResult.FontResult font;
        final long current;
        final long total;

        DownloadProgressTask(PaintActivity activity, FontsResult.FontResult font, long current, long total) {
            this.activity = activity;
            this.font = font;
            this.current = current;
            this.total = total;
        }

        @Override
        public void run() {
            font.setDownloadProgress(total > 0 ? current * 1.0f / total : 0f);
            activity.onFontSelected(font, false);
        }
    }

    /** Shows how far the replay package has come in the loading dialog. */
    final class PaintActionTask implements Runnable {
        final long downloaded;
        final long total;

        PaintActionTask(long downloaded, long total) {
            this.downloaded = downloaded;
            this.total = total;
        }

        @Override
        public void run() {
            int percent = total > 0 ? (int) (downloaded * 100.0f / total) : 0;
            changeBaseLoadingDialogMessage(String.format(ResourceHelper.getString(R.string.replay_loading_hint), percent, FileUtils2.formatSize(total)));
        }
    }
}
