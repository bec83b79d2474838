/*
 * Turns touches, room messages and replayed actions into GL work on the layers. onTouchEvent
 * copies each event into a runnable for the GL thread; touchBegin, touchMove and touchEnd sample
 * the stroke into an HSJPath, draw it in the painter's RenderAssist buffer, and merge it into the
 * layer at the end. Each change goes through recordAction or createLineFragment, keeps the pixels
 * of its rect before and after under the fragment's data names, and is then auto-saved and sent to
 * the room. applyHistory undoes or redoes a step from those pixels or from side maps keyed by
 * fragment number or layer id. Methods not wrapped in queueEvent call GL directly, so they must
 * already run on the GL thread after onSurfaceCreated.
 */
package net.evretro.hsj.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import net.evretro.hsj.model.result.work.Picture;
import android.graphics.Rect;
import android.opengl.GLES30;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.AppState2;
import app.brush2.CacheManager;
import app.brush2.PaintReplayer;
import app.brush2.ProgramRegistry;
import app.brush2.SaveWorker;
import app.brush2.VertexBuffers;
import app.paint.codec.BrushMessageCodec;
import app.render.CacheStore;
import app.render.FileWriteQueue;
import app.text.TextCodec;
import file.FileUtils2;
import layer.PaintLayer;
import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.activities.PaintActivity;
import net.evretro.hsj.activities.ReplayTestListener;
import net.evretro.hsj.model.CanvasSizeChangeRet;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.manager.KeyManager;
import net.evretro.hsj.paint.manager.PaintActionManager;
import net.evretro.hsj.paint.manager.PaintController;
import net.evretro.hsj.paint.model.ActionFragment;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.LayerAction;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.paint.module.PerspectiveModule;
import net.evretro.hsj.paint.module.ShapeModule;
import net.evretro.hsj.paint.selectArea.SelectArea;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView3;

/**
 * The canvas. Its layers live in a LayerManager (one group per painter key), every change is an
 * action kept by the PaintActionManager for undo, redo, the draft's history and the painting room,
 * and all pixel work runs on the GL thread through queueEvent, on the layers' GL targets. A frame
 * composes the visible layers over the background colour into the canvas target and shows it at
 * the view's scale and position.
 */
public class PaintView extends BasePaintView {
    /** The key of this painter's layer group; in a room the server hands one out. */
    public static int MINE_KEY = 0;
    /**
     * setDraftSize adds this many unrecorded layers when a new draft opens with no layers at all.
     */
    public static final int INIT_LAYER_NUM = 1;
    public static final int CANVAS_MIN_SIZE = 64;
    /**
     * onSurfaceCreated caps the GL texture limit at this value, so setDraftSize never makes a side
     * larger than min(GL limit, 6000); a device reporting 8192 still gets 6000, one reporting 4096
     * gets 4096.
     */
    public static final int CANVAS_MAX_SIZE = 6000;

    /**
     * Passed to the layer blit calls; every blit in this class uses BLIT_TYPE_DIRECT.
     */
    public enum BlitType {
        BLIT_TYPE_DIRECT,
        NORMAL,
        BLIT_TYPE_DEPREMULT
    }

    /**
     * Kept in replayMode and handed to PaintReplayer both in prepareReplay and whenever
     * setReplayMode is called on a running replayer.
     */
    public enum REPLAY_MODE {
        REPLAY_MODE_NORMAL,
        REPLAY_MODE_STRENGTHEN
    }

    /** The tools that take the canvas over until they end. */
    public enum SPECIAL_STATE {
        NONE,
        SHAPE,
        /**
         * touchBegin refuses to start a stroke in this state, so the user cannot paint while a
         * filter is being tried.
         */
        SETTING_FILTER,
        /**
         * Set by beginSettingFilter in pen mode; unlike SETTING_FILTER it does not block strokes
         * in touchBegin.
         */
        PERSISTENT_FILTER,
        /**
         * touchBegin refuses strokes in this state as well; liquefyEnd puts the state back to
         * NONE.
         */
        LIQUEFY,
        /**
         * In this state touchBegin sends the stroke to the selection (SelectArea.touchDown and
         * touchMove) instead of painting a layer.
         */
        LAYER_SELECTION
    }

    /** Told how a draft save goes; onProgress and onComplete may be left out. */
    public interface DraftListener {
        default void onProgress(int drawLineNumber) {
        }

        void onSuccess();

        /**
         * saveDraft reports code 1 when there is no DrawInfo to save; other codes come from the
         * save callback.
         */
        void onFailed(int code);

        default void onComplete() {
        }
    }

    /**
     * loadReplayDraft calls onSuccess or onFailed from the GL thread and then onComplete in every
     * case.
     */
    public interface DraftLoadListener {
        void onFailed();

        void onComplete();

        void onSuccess();
    }

    /** Gets a captured canvas: the bitmap with its size, then the same bitmap as the result; or an error message. */
    public interface BitmapExportListener {
        /**
         * captureBitmap calls this instead of the other two when capturing throws a
         * RuntimeException; the text is the exception message, or its toString when the message is
         * null.
         */
        void onExportMessage(String message);

        void onExportProgress(Bitmap bitmap, int width, int height);

        void onBitmapReady(Bitmap bitmap);
    }

    /** Gets the path of a written file (null when writing failed), then the end of the export. */
    public interface ExportResultListener {
        void onExportResult(String path);

        void onExportCancelled();
    }

    /** Follows a stroke as it is drawn: its last point, the box of its dabs, the size of its largest dab. */
    public interface StrokeListener {
        void onStrokePoint(float x, float y);

        void onStrokeBounds(Rect bounds);

        void onBrushSize(float size);
    }

    /** Told whether the current layer can be moved and scaled: onConfirm starts it, onCancel refuses it. */
    public interface PlaceMoveListener {
        /**
         * beginMoveAndScaleLayer calls one of these from the GL thread, not the main thread;
         * before onCancel it also drops the stored listener.
         */
        void onConfirm();

        void onCancel();
    }

    /** Canvas events for the screen that holds it; called on the GL thread unless said. */
    public interface PaintViewListener {
        void onDraftLoaded();

        void onGifFrameChanged();

        void onPaintEvent();

        /**
         * onSurfaceCreated passes true on every new GL context, after the runnables that waited
         * for it have been queued.
         */
        void onGlContextReady(boolean ready);

        /**
         * notifyGifChanged passes the selected frame's layer map, or null when no frame is
         * current.
         */
        void onVisibleLayersChanged(int frameId, Map<String, DrawModel.VisLayerInfo> changedLayers);

        /**
         * Sent after each structural layer change and after every applyHistory call, with the live
         * LayerManager itself.
         */
        void onLayerManagerChanged(LayerManager layerManager);

        /**
         * changeBgVisible passes the new background visibility, only while GIF making is on.
         */
        void onGifDataChanged(boolean bgVisible);

        /**
         * clearSelectionArea passes true when its caller asks to notify.
         */
        void onSelectionVisibilityChanged(boolean hidden);

        /**
         * 1 when a selection starts outside a replay, 0 when endLayerSelection runs with notify
         * set.
         */
        void onSelectionChanged(int selectionMode);

        void setLayerButtonsEnabled(boolean enabled);

        /**
         * showPaintLoadingView calls this on the main thread to show or hide the loading state.
         */
        void setSelectionBarVisible(boolean visible);

        /**
         * showPickColor asks for the indicator at the centre of the view with scale 1.
         */
        void showColorIndicator(float x, float y, int scale);

        void onPointPicked(float x, float y, int scale);

        /**
         * Called by cancelGetColor.
         */
        void onColorPickerClosed();

        void onImportFinished(int flag, int size);

        void onHidePrevView();

        /**
         * Called after a player joins or goes offline so the player list can be rebuilt.
         */
        void onLayerManagerRefresh();

        void adjustPenByDevice(boolean isWidth, float delta);

        void showTouchOverlay();

        void hideToolPanel();

        /**
         * setMirrorOn passes its flag straight through.
         */
        void setSymmetryVisible(boolean visible);

        /**
         * perspSettingBegin passes true, perspSettingEnd false.
         */
        void setPerspectiveVisible(boolean visible);

        void onBrushFastSettingVisible(boolean visible);

        /**
         * openCanvas posts this on the main thread when a new draft outside a room opens, since
         * its size is not known yet.
         */
        void showCanvasRateDialog();

        /** Hands bytes for the room to its socket; false when they could not be sent. */
        boolean onSocketDataReceived(byte[] data);
    }

    /** Where another painter's last stroke ended, shown with their name. */
    public static class UserLabel {
        public int userId;
        public String name;
        public float x;
        public float y;
        /**
         * setUserLabelPos sets it with the first position; offlinePlayer clears it when the player
         * leaves.
         */
        public boolean positioned;
    }

    /** The scratch layers one painter's strokes are drawn in before they join the layer. */
    public static class RenderAssist {
        public int userId;
        public String nick;
        /**
         * A stroke in progress is drawn here; mergeLineToLayer blends it into the layer and clears
         * it for the next stroke.
         */
        public net.evretro.hsj.paint.PaintLayer drawBuffer;
        /**
         * Scratch target handed to drawStroke; for smear and special brushes mergeLineToLayer
         * copies it wholesale onto the layer.
         */
        public net.evretro.hsj.paint.PaintLayer tempBuffer;
        /**
         * Made and sized with the other two buffers and released with them by releaseAssist.
         */
        public net.evretro.hsj.paint.PaintLayer auxBuffer;
        public net.evretro.hsj.paint.PaintLayer clipBaseLayer;
        public final ArrayList<PaintLayer> clipLayers = new ArrayList<>();
        public DrawModel.DrawLine.BrushType brushType = DrawModel.DrawLine.BrushType.BRU_NORMAL;
        public final Rect specialBrushRect = new Rect();
        public final Rect filterRect = new Rect();
        public boolean filtering;
        public boolean drawingLine;
    }

    /** A fill in progress: the colour layer being spread and the mask it keeps to. */
    public static class LayerState {
        public net.evretro.hsj.paint.PaintLayer fillCanvas;
        public net.evretro.hsj.paint.PaintLayer drawOption;
    }

    /** A room message that came while the canvas could not take it. */
    public static class HistoryPaintData {
        public final int userId;
        public final int seq;
        /**
         * The bytes of a LayerAction.MPSendMsg; addPaintData parses them and replays each action
         * it lists.
         */
        public final byte[] data;

        public HistoryPaintData(int userId, int seq, byte[] data) {
            this.userId = userId;
            this.seq = seq;
            this.data = data;
        }
    }

    /** A room message (an MPSendMsg) from a replay package, with where it came from. */
    public static class PaintDataPacket {
        public final byte[] data;
        /**
         * addPaintData(PaintDataPacket) passes this as the userId of the HistoryPaintData it
         * builds.
         */
        public final int location;
        public final int seq;

        public PaintDataPacket(byte[] data, int location, int seq) {
            this.data = data;
            this.location = location;
            this.seq = seq;
        }
    }

    /** Per painter state of the canvas. */
    public static class UserParams {
        /**
         * For MINE_KEY this is the object getSelectArea returns; undo keeps copies of it in
         * keptSelections rather than sharing it.
         */
        public SelectArea selectionArea = new SelectArea();
        public DrawModel.DrawLine.LineType lineType = DrawModel.DrawLine.LineType.NORMAL;
        public SPECIAL_STATE specialState = SPECIAL_STATE.NONE;
        /**
         * Made once per painter by beginLayerSelection when the canvas has a size;
         * uploadSelectionMask writes the mask into it and mergeLineToLayer paints into it when
         * selection is set.
         */
        public PaintLayer selectionLayer;
        /**
         * A copy of the target's pixels taken at liquefyBegin; cancel, reset and partial reset
         * blit it back, and liquefyEnd destroys it.
         */
        public PaintLayer liquefyLayer;
        /**
         * A copy of the filtered layer taken at beginSettingFilter; a cancelled filter is undone
         * from it and an applied one keeps it as the before pixels of the step.
         */
        public PaintLayer filterLayer;
        /**
         * Shared by filters and liquefy: liquefyBegin sets it as well, and endSettingFilter clears
         * it while liquefyEnd leaves it set.
         */
        public PaintLayer filterTarget;
        public LayerAction.FilterAction.FilterType filterType;
        public Any filterParams;
        /**
         * Read back by endSettingFilter(key, apply, saveHistory) and recorded in the FilterAction.
         */
        public boolean filterPenMode;
    }

    /**
     * Canvas-wide settings plus the per painter UserParams, keyed by layer group key.
     */
    public static class PaintParams {
        public final SparseArray<UserParams> userParams = new SparseArray<>();
        /**
         * The builder of the selected GIF frame, set by changeLayersInfoBySelFrameId;
         * visibleOpacity and layerHideShow read and write layer visibility through it while GIF
         * making is on.
         */
        public DrawModel.GifFrameData.Builder currentGifFrame;
        /**
         * Used by composeLayers only while bgVisible is true; a hidden background composes as
         * transparent.
         */
        public int bgColor = Color.WHITE;
        public boolean bgVisible = true;
        public boolean touguangtaiOn;

        /**
         * Creates the entry on first use, so it never returns null; each call with a new key adds
         * one UserParams for good.
         */
        public UserParams get(int key) {
            UserParams params = userParams.get(key);
            if (params == null) {
                params = new UserParams();
                userParams.put(key, params);
            }
            return params;
        }
    }

    /**
     * Every post to the main thread in this class goes through this handler: listeners, dialogs,
     * done callbacks.
     */
    public final Handler longHandler = new Handler(Looper.getMainLooper());
    /**
     * stopPreviewGif removes all its callbacks and messages, which stops a running preview.
     */
    public final Handler mGifPreviewHandler = new Handler(Looper.getMainLooper());
    /**
     * Runnables that wait for a GL context; onSurfaceCreated queues them in their order and
     * empties the list.
     */
    public final ArrayList<Runnable> mPauseRunnable = new ArrayList<>();
    /**
     * addPaintData keeps incoming room messages here while mIsSaveDraft is set instead of
     * replaying them.
     */
    public final ArrayList<Object> mHisPDatas = new ArrayList<>();
    public final LayerManager layerManager = new LayerManager();
    public final PaintActionManager actionManager = new PaintActionManager();
    /**
     * The vertex buffers every layer and scratch layer made in this class shares.
     */
    public final VertexBuffers mHSJCanvasBufferManager = new VertexBuffers();
    public final PaintParams mPaintParams = new PaintParams();
    /**
     * scheduled after each auto-save and cancelled by dispose and giveUpDraft.
     */
    public final PaintController mAutoSaveManager = new PaintController(this);
    /**
     * Started by recoverDraft with a weak reference to this view; autoSaveDraft hands it snapshots
     * to write.
     */
    public final SaveWorker saveWorker = new SaveWorker();
    /**
     * Keyed by user id; addRenderAssist adds a label only for a user that has none yet.
     */
    public final SparseArray<UserLabel> userLabels = new SparseArray<>();
    /**
     * Keyed by layer group key; assist() makes an entry on demand, dispose releases and clears
     * them all.
     */
    public final SparseArray<RenderAssist> renderAssists = new SparseArray<>();
    /**
     * Orders fragments by ascending number, the order in which actions were taken.
     */
    public final Comparator<ActionFragment> mFragComparator = new Comparator<ActionFragment>() {
        @Override
        public int compare(ActionFragment a, ActionFragment b) {
            return Integer.compare(a.getNumber(), b.getNumber());
        }
    };
    public GifFrameManager mGifMakeData = new GifFrameManager(layerManager, 0);
    /**
     * setDrawInfo also stores it in AppState2.drawInfo, so both must be changed through that
     * method to stay equal.
     */
    public DrawInfo mDrawInfo;
    public PaintVariables paintVariables = new PaintVariables();
    public PaintViewListener paintEventListener;
    public PaintReplayer replayManager;
    public CourseModelParcelable mCourseInfo;
    /**
     * The composed picture: made once by setDraftSize, resized with the canvas, refilled by
     * composeLayers every frame.
     */
    public net.evretro.hsj.paint.PaintLayer mCanvas;
    public Runnable mDragColorFillPotRunnable;
    /**
     * Written on the GL thread and read from other threads by checkGLContextValid, hence volatile.
     */
    public volatile boolean ifGLReady;
    /**
     * openCanvas with load mode 3 only starts the replay once this is set, which recoverDraft does
     * at its end.
     */
    public volatile boolean isLoadDrawInfoSuccess;
    /**
     * When false, receiveOtherPaintMsg holds room messages in pendingPaintData instead of
     * replaying them.
     */
    public volatile boolean mReadyToReceiveMsg = true;
    /**
     * While set, autoSaveDraft does nothing and room messages wait in mHisPDatas.
     */
    public volatile boolean mIsSaveDraft;
    public boolean mHasInitMultiPlayerCanvas;
    public boolean mPlayFillPotAnim;
    /**
     * When false onTouchEvent still consumes touches but queues no work.
     */
    public boolean mCanTouchCanvas = true;
    /**
     * Keeps checkShouldSave true even when no action was taken since the last save.
     */
    public boolean mSaveAsDraftCommon;
    public String mSaveAsDraftTitle;
    /**
     * The highest action number at the last save; checkShouldSave compares the present highest
     * number with it.
     */
    public int mSaveNumber;
    public int mGifPreviewFrameIndex;
    public int mMineUserId;
    /**
     * Starts from the value kept in AppState2 and is replaced by the GL limit, capped at
     * CANVAS_MAX_SIZE, once a context exists.
     */
    public int mMaxTextureSize = AppState2.maxTextureSize;
    public int mWidth, mHeight;
    public int windowWidth, windowHeight;
    /**
     * One vertex array made per GL context and shared with the layer manager and every layer
     * created here.
     */
    private int mVao;
    private int mRenderRate = 1;
    /**
     * requestRender(dirty, key) adds one, each frame takes one off without going below 0,
     * requestRenderForce sets it to 0.
     */
    private int mCurRenderCount;
    /**
     * Passed to the frame blit and drawStroke, and turns off filtering when captures are scaled
     * down, so pixels keep hard edges.
     */
    private boolean pixelCanvas;
    /**
     * While set, layer visibility and opacity come from the current GIF frame's entries in
     * visibleOpacity.
     */
    private boolean gifMakeOpen;
    private boolean filterViewOrigin;
    /**
     * When set, paint pot and magic stick fills find their area in the composed canvas instead of
     * the layer alone.
     */
    private boolean sampleForAll;
    private boolean mirrorOn, mirrorLock, mirrorExtends;
    /**
     * Sent in each touch stroke's MirrorInfo; only read when getMirrorType is non-zero.
     */
    private int mirrorType, mirrorSectionCount = 2;
    /**
     * The view transform in screen pixels: the canvas is drawn at scale, turned by rotation
     * degrees, with its corner at (transX, transY); originScale is the scale fitCanvas found.
     */
    private float scale = 1.0f, rotation, transX, transY, originScale = 1.0f;
    /**
     * paintTime sums the resumed periods; paintStartTime is the start of the present one, 0 while
     * paused.
     */
    private long paintStartTime, paintTime;
    /**
     * canvasOpened lets openCanvas run for the first GL context only; hasInitCanvas is set once
     * setDraftSize has sized the canvas and cleared by resetResource.
     */
    private boolean hasInitCanvas, canvasOpened;
    private WebSocketDataEntity.RoomInitData roomData;
    private REPLAY_MODE replayMode = REPLAY_MODE.REPLAY_MODE_NORMAL;
    private PaintReplayer.ProgressListener replayListener;
    private ReplayTestListener replayTestListener;
    private Picture picture;
    private final PerspectiveModule perspModule = new PerspectiveModule();
    private final ShapeModule shapeModule = new ShapeModule();
    /**
     * Reused for every touch stroke: touchBegin resets it and reseeds it with the stroke's seed.
     */
    private final HSJPath touchPath = new HSJPath();
    /**
     * The stroke being drawn by touch; null when none is (a pinch, a blocked layer, or after
     * touchEnd).
     */
    private DrawModel.DrawLine.Builder touchLine;
    /**
     * lastTouchX and lastTouchY hold screen coordinates; lastPinchDistance is -1 when no pinch is
     * under way.
     */
    private float lastTouchX, lastTouchY, lastPinchDistance = -1;
    private int liquefyUndoCount, liquefyRedoCount, filterUndoCount, filterRedoCount;
    private Bitmap placedPhoto;
    /**
     * Eight floats, the four corners as x, y pairs in canvas pixels, in the order top left, top
     * right, bottom right, bottom left that beginPlacePhoto gives them.
     */
    private float[] photoVertices;
    private LayerAction.PhotoDeformationType photoType = LayerAction.PhotoDeformationType.Standard;
    private PlaceMoveListener placeMoveListener;
    /**
     * Stacks of {bitmap, vertices, type} states of the placed photo for the placing panel's own
     * undo and redo.
     */
    private final ArrayDeque<Object[]> photoUndo = new ArrayDeque<>(), photoRedo = new ArrayDeque<>();
    private ScaleIndicator.ScaleListener scaleListener;
    /**
     * Set by photoTargetChange; endPlacePhoto draws into the current layer when it is true and
     * that layer exists.
     */
    private boolean placeIntoCurrentLayer;
    /**
     * Written from the message thread and read on others, so every access locks on the list
     * itself.
     */
    private final ArrayList<WebSocketDataEntity.PaintData> pendingPaintData = new ArrayList<>();
    /**
     * Pen id to a small room number, given from 1 up in the order pens are first sent and kept for
     * the view's life.
     */
    private final java.util.HashMap<String, Integer> roomBrushIds = new java.util.HashMap<>();
    /**
     * The highest transferNumber already handed to the socket; reconnect sets it to 0 so the whole
     * queue is sent again.
     */
    private int mSentTransferNumber;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ---------------------------------------------------------------- GL thread and frames

    @Override
    public void onSurfaceCreated() {
        // a new GL context: the programs of the last one are built again
        ProgramRegistry.getInstance().reset();
        super.onSurfaceCreated();
        // A fresh vertex array for this context; the layer manager passes it on to the layers it
        // makes.
        int[] vaos = new int[1];
        GLES30.glGenVertexArrays(1, vaos, 0);
        mVao = vaos[0];
        layerManager.setVao(mVao);
        // The device limit is read, then capped; a query that gives 0 or less leaves the earlier
        // value.
        int[] maxSize = new int[1];
        GLES30.glGetIntegerv(GLES30.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        if (maxSize[0] > 0) {
            mMaxTextureSize = Math.min(maxSize[0], CANVAS_MAX_SIZE);
        }
        // From here on checkGLContextValid can report the context as ready.
        ifGLReady = true;
        // Copied and cleared before queueing, so the list is empty afterwards; each runnable then
        // runs on the GL thread in the order it waited.
        ArrayList<Runnable> waiting = new ArrayList<>(mPauseRunnable);
        mPauseRunnable.clear();
        for (Runnable runnable : waiting) {
            queueEvent(runnable);
        }
        if (paintEventListener != null) {
            paintEventListener.onGlContextReady(true);
        }
        // A recreated context does not open the canvas a second time; only the first one loads or
        // creates the draft.
        if (!canvasOpened) {
            canvasOpened = true;
            openCanvas();
        }
    }

    /** What the canvas opens with: a replay, a saved draft, or a new draft whose size the user then picks. */
    private void openCanvas() {
        // Load mode 4 downloads and replays a draft, 3 replays the loaded one once loading has
        // succeeded, any other mode opens the draft given or a new one.
        int loadMode = paintVariables.getLoadMode();
        if (loadMode == 4) {
            loadReplayDraft();
        } else if (loadMode == 3) {
            if (isLoadDrawInfoSuccess) {
                prepareReplay();
            }
        } else if (mDrawInfo != null) {
            loadDraft();
        } else {
            // A new draft gets a DrawInfo from the room number and paint version but no size; the
            // canvas stays empty until a size is set.
            setDrawInfo(DrawInfo.createDrawInfo(paintVariables.getRoomNum(), paintVariables.getPaintVer()));
            // Rooms set their own size in initMultiPlayerCanvas, so only single player drafts ask
            // the user.
            if (!isMultiPlayerDraft() && paintEventListener != null) {
                longHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        paintEventListener.showCanvasRateDialog();
                    }
                });
            }
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        windowWidth = width;
        windowHeight = height;
        AppState2.getCacheStore().setSurfaceSize(width, height);
        // The canvas is refitted only when scale is exactly 0; otherwise the present zoom and
        // position are kept for the new window size.
        if (mWidth > 0 && scale == 0) {
            fitCanvas();
        }
        // The cache store gets the view transform on every size change, even when nothing was
        // refitted.
        applyViewState();
    }

    @Override
    public void onDrawFrame() {
        // Each frame uses up one pending request from requestRender(dirty, key), never going below
        // 0.
        mCurRenderCount = Math.max(0, mCurRenderCount - 1);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        // Math.max keeps a valid 1 by 1 viewport before the surface size is known.
        GLES30.glViewport(0, 0, Math.max(1, windowWidth), Math.max(1, windowHeight));
        // The area around the canvas is cleared to maskBgColor, always fully opaque.
        GLES30.glClearColor(Color.red(maskBgColor) / 255f, Color.green(maskBgColor) / 255f, Color.blue(maskBgColor) / 255f, 1.0f);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        // Until setDraftSize has made a canvas only the cleared background shows.
        if (mCanvas == null || mWidth <= 0) {
            return;
        }
        // The layers are composed into mCanvas first; the cache store is then switched to window
        // size so the same target is drawn with the view transform.
        composeLayers();
        CacheStore cacheStore = AppState2.getCacheStore();
        cacheStore.updateSize(windowWidth, windowHeight, false);
        mCanvas.blitLayerWithBlend(1.0f, true, BlitType.BLIT_TYPE_DIRECT, cacheStore.getMatrix(), cacheStore.getViewPositions(),
                pixelCanvas, cacheStore.getViewTexCoords(), LayerManager.RenderType.Normal, 0, false, 0, 1.0f);
    }

    /** Composes the background and the visible layers, bottom up, into the canvas target. */
    private void composeLayers() {
        CacheStore cacheStore = AppState2.getCacheStore();
        // Sized to the canvas, so the matrix and positions cover the canvas target one to one
        // while composing.
        cacheStore.updateSize(mWidth, mHeight, false);
        // With the background hidden the canvas starts transparent, which captures and PSD export
        // then keep.
        mCanvas.clearWithColor(mPaintParams.bgVisible ? mPaintParams.bgColor : Color.TRANSPARENT);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, mCanvas.getTarget().getFramebufferId());
        // The canvas texture is attached to its framebuffer and the viewport set to canvas size
        // before any layer is drawn into it.
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, mCanvas.getTextureId(), 0);
        GLES30.glViewport(0, 0, mWidth, mHeight);
        // The nearest layer below that is not MASK_TOP: for layers A (none), B (top), C (top)
        // bottom up, B and C both clip to A.
        PaintLayer clipBase = null;
        for (PaintLayer layer : layerManager.getAllLayersBottomUp()) {
            boolean top = layer.getClipMaskType() == DrawModel.LayerInfo.ClipMaskType.MASK_TOP;
            // clipBase is updated before the visibility check, so a hidden layer still serves as
            // the base of the clipped layers above it.
            clipBase = top ? clipBase : layer;
            boolean clipped = top && clipBase != null && clipBase.hasNativeLayer();
            float opacity = visibleOpacity(layer);
            // Hidden layers (opacity 0 here) and layers without GL pixels are skipped after
            // clipBase has been set.
            if (opacity <= 0 || !layer.hasNativeLayer()) {
                continue;
            }
            // a clipped layer shows only where the layer it is clipped to has pixels
            layer.getNativeLayer().blitLayerWithBlend(opacity, true, BlitType.BLIT_TYPE_DIRECT, cacheStore.getMatrix(), cacheStore.getPositions(),
                    false, cacheStore.getTexCoords(), layer.isAlphaLocked() ? LayerManager.RenderType.WithPropertyLockAlpha
                            : LayerManager.RenderType.WithProperty, 0, false, 0, opacity, clipped ? clipBase.getNativeLayer() : null, clipped,
                    false, null, 1.0f, false);
        }
        // Framebuffer 0 is bound again so later drawing goes to the screen.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
    }

    /** The opacity a layer shows with in the current GIF frame (0 when hidden). */
    public float visibleOpacity(PaintLayer layer) {
        DrawModel.GifFrameData.Builder frame = mPaintParams.currentGifFrame;
        // A frame entry wins only while GIF making is on; a layer with no entry in the frame falls
        // back to its own visibility and opacity.
        if (gifMakeOpen && frame != null && frame.getAllVisLayersInfoMap().containsKey(layer.getId())) {
            DrawModel.VisLayerInfo info = frame.getAllVisLayersInfoMap().get(layer.getId());
            return info.getVisible() ? info.getOpacity() : 0;
        }
        return layer.isVisible() ? layer.getOpacity() : 0;
    }

    /** True on the GL thread with its context current. */
    public boolean checkGLContextValid() {
        return ifGLReady && hasGLContext() && isGLThread();
    }

    public boolean glThread() {
        return isGLThread();
    }

    public void requestRender(Rect dirty, int key) {
        // Counts the request for getmCurRenderCount; the whole frame is redrawn either way.
        mCurRenderCount++;
        requestRender();
    }

    public void requestRenderForce() {
        // Clears the pending count before asking for a frame.
        mCurRenderCount = 0;
        requestRender();
    }

    public int getmCurRenderCount() {
        return mCurRenderCount;
    }

    public void setmRenderRate(int rate) {
        // Rates below 1 become 1.
        mRenderRate = Math.max(1, rate);
    }

    public void showPaintLoadingView(final boolean show) {
        // Posted, so it can be called from the GL thread; nothing happens without a listener.
        longHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paintEventListener != null) {
                    paintEventListener.setSelectionBarVisible(show);
                }
            }
        });
    }

    public void dismissLoadingDialogOnUiThread() {
        showPaintLoadingView(false);
    }

    public void finishActivity() {
        longHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only finishes when the base view's context is an Activity.
                if (mContext instanceof android.app.Activity) {
                    ((android.app.Activity) mContext).finish();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds the time since the last resume; paintStartTime goes to 0 so getPaintTime stops
        // counting while paused.
        paintTime += paintStartTime > 0 ? System.currentTimeMillis() - paintStartTime : 0;
        paintStartTime = 0;
        // A live room replay keeps running while the screen is paused; any other replay is paused.
        if (replayManager != null && replayManager.isLiveSync()) {
            return;
        }
        if (replayManager != null) {
            replayManager.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new timed period; onPause adds it to paintTime.
        paintStartTime = System.currentTimeMillis();
    }

    /** Stops saving and replay and frees the GL layers; with clearCache the history cache goes too. */
    public void dispose(final boolean clearCache) {
        // Saving and preview stop at once on the calling thread; the GL resources are freed later
        // on the GL thread.
        mAutoSaveManager.cancel();
        saveWorker.stop();
        stopPreviewGif();
        if (replayManager != null) {
            replayManager.pause();
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Layers, the canvas target and all scratch buffers are released on the GL thread,
                // where their textures live.
                layerManager.reset();
                if (mCanvas != null) {
                    mCanvas.releaseTarget();
                }
                for (int i = 0; i < renderAssists.size(); i++) {
                    releaseAssist(renderAssists.valueAt(i));
                }
                renderAssists.clear();
                if (clearCache) {
                    // The history cache files go only when clearCache is set, so a later reopen
                    // can still use them otherwise.
                    CacheManager.clearCache(actionManager);
                }
            }
        });
    }

    // ---------------------------------------------------------------- setup and drafts

    public void setPaintEventListener(PaintViewListener listener) {
        this.paintEventListener = listener;
    }

    public void setPaintVariables(PaintVariables variables) {
        // A null argument gives fresh defaults, so paintVariables is never null.
        this.paintVariables = variables == null ? new PaintVariables() : variables;
    }

    public void setDrawInfo(DrawInfo drawInfo) {
        this.mDrawInfo = drawInfo;
        AppState2.drawInfo = drawInfo;
    }

    public DrawInfo getDrawInfo() {
        return mDrawInfo;
    }

    public void setCourseInfo(CourseModelParcelable courseInfo) {
        this.mCourseInfo = courseInfo;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public PaintActionManager getActionManager() {
        return actionManager;
    }

    public GifFrameManager getGifMakeData() {
        return mGifMakeData;
    }

    /** Loads the draft of mDrawInfo on the GL thread once it runs (PaintView$QueueLoadTask). */
    public void loadDraft() {
        // The loading view is shown first; the load task itself is posted through longHandler.
        showPaintLoadingView(true);
        longHandler.post(new PaintView$QueueLoadTask(this));
    }

    /** Makes the canvas the given size: the canvas target, the view fit and, for a new draft, its first layer. */
    public void setDraftSize(int width, int height, DrawModel.DrawData.CanvasRateType rateType, boolean newDraft) {
        // Each side is clamped to [1, mMaxTextureSize]: 8000 by 300 with a 6000 limit becomes 6000
        // by 300, and the ratio is not kept.
        mWidth = Math.max(1, Math.min(width, mMaxTextureSize));
        mHeight = Math.max(1, Math.min(height, mMaxTextureSize));
        layerManager.setCanvasSize(mWidth, mHeight);
        // The canvas target is made once and only resized afterwards.
        if (mCanvas == null) {
            mCanvas = new net.evretro.hsj.paint.PaintLayer(null, mHSJCanvasBufferManager, mVao, 0);
        }
        mCanvas.resize(mWidth, mHeight);
        // Every layer of every group is resized to the new canvas size.
        for (int i = 0; i < layerManager.getLayerMap().size(); i++) {
            for (PaintLayer layer : layerManager.getLayerMap().valueAt(i)) {
                if (layer.hasNativeLayer()) {
                    layer.getNativeLayer().resize(mWidth, mHeight);
                }
            }
        }
        // Both the auto-save data and the export info get the size; a null rate type is stored as
        // SELF_DEFINE.
        if (mDrawInfo != null) {
            mDrawInfo.getAutoSaveDrawDataBuilder().setCanvasWidth(mWidth).setCanvasHeight(mHeight)
                    .setCanvasRateType(rateType == null ? DrawModel.DrawData.CanvasRateType.SELF_DEFINE : rateType);
            mDrawInfo.getExportDraftInfo().setCanvasWidth(mWidth).setCanvasHeight(mHeight);
        }
        // Refitting resets zoom, rotation and position to the fitted view.
        fitCanvas();
        applyViewState();
        // Only a new draft with no layers gets its first layers, made with saveHistory false so
        // they are not undoable.
        if (newDraft && layerManager.getLayerCount() == 0) {
            for (int i = 0; i < INIT_LAYER_NUM; i++) {
                addLayer(MINE_KEY, mMineUserId, mGifMakeData.getSelectedFrameId(), null, false);
            }
        }
        hasInitCanvas = true;
        requestRenderForce();
    }

    /** Brings the saved layers and history of the loaded draft back onto the canvas. */
    public void recoverDraft() {
        DrawModel.DrawData.Builder data = mDrawInfo.getAutoSaveDrawDataBuilder();
        // A background colour of 0 with a visible background becomes white; a hidden background
        // keeps its stored colour.
        mPaintParams.bgColor = data.getBgColor() == 0 && !data.getBgIsHide() ? Color.WHITE : data.getBgColor();
        mPaintParams.bgVisible = !data.getBgIsHide();
        mPaintParams.touguangtaiOn = data.getTouguangtaiOn();
        gifMakeOpen = data.getGifMakeOpen();
        pixelCanvas = data.getPixelCanvas();
        DrawModel.DrawData.Builder saved = mDrawInfo.getDrawDataBuilder();
        // Layer groups come from the saved draft data when it has any, otherwise from the
        // auto-save data.
        Map<Integer, DrawModel.MpLayers> groups = saved.getMpLayersCount() > 0 ? saved.getMpLayersMap() : data.getMpLayersMap();
        String layerFolder = mDrawInfo.getLayerFolderPath();
        for (Map.Entry<Integer, DrawModel.MpLayers> group : groups.entrySet()) {
            for (DrawModel.LayerInfo info : group.getValue().getLayersList()) {
                // Each layer is resized to the canvas before its pixels are read, so the saved
                // blocks land in a target of the right size.
                PaintLayer layer = PaintLayer.fromBuilder(info.toBuilder(), mHSJCanvasBufferManager, mVao, 0);
                layer.setBlendMode(info.getBlendModel());
                layer.getNativeLayer().resize(mWidth, mHeight);
                // Appended at the end of its group, so the saved order of each group is kept.
                layerManager.addLayer(group.getKey(), layer, layerManager.getLayers(group.getKey()).size());
                // Each layer's pixels are read from a file named by its id in the layer folder.
                loadLayerPixels(layer, layerFolder + File.separator + layer.getId());
            }
        }
        // A draft with no layers still gets one, unrecorded, so there is always a layer to paint
        // on.
        if (layerManager.getLayerCount() == 0) {
            addLayer(MINE_KEY, mMineUserId, 0, null, false);
        }
        // The saved active layer is looked up in this painter's group only; when missing the first
        // layer of the group becomes current.
        String active = saved.getActiveLayer();
        PaintLayer activeLayer = layerManager.findLayer(MINE_KEY, active);
        if (activeLayer != null) {
            layerManager.setCurrentLayer(MINE_KEY, activeLayer);
        } else if (!layerManager.getLayers(MINE_KEY).isEmpty()) {
            layerManager.setCurrentLayer(MINE_KEY, layerManager.getLayers(MINE_KEY).get(0));
        }
        // The GIF frames are restored, then the selected frame's visibility is applied to the new
        // layers.
        mGifMakeData.setFrameDataBuilder(saved.getGifAllFrameData().toBuilder());
        changeLayersInfoBySelFrameId(mGifMakeData.getSelectedFrameId());
        // Each auto-saved action gets a fresh fragment number in load order and goes into the full
        // history list.
        for (Any action : data.getAllActionsList()) {
            ActionFragment fragment = new ActionFragment(null, actionManager.nextNumber(), action);
            actionManager.getAllActions().add(fragment);
        }
        // Taking the present highest number as the saved one makes checkShouldSave false right
        // after loading.
        mSaveNumber = getAllActionsMaxNumber();
        isLoadDrawInfoSuccess = true;
        saveWorker.start4(new java.lang.ref.WeakReference<>(this));
        dismissLoadingDialogOnUiThread();
        if (paintEventListener != null) {
            paintEventListener.onLayerManagerChanged(layerManager);
        }
        requestRenderForce();
    }

    /** Reads a saved layer file (PaintDataStore blocks) into the layer. */
    private void loadLayerPixels(PaintLayer layer, String path) {
        // A missing file leaves the layer empty rather than failing the load.
        if (!new File(path).exists()) {
            return;
        }
        app.render.PaintDataStore store = new app.render.PaintDataStore();
        if (store.open(path) == null) {
            return;
        }
        // Reads blocks until readBlock returns null; each block is uploaded into its own rect, so
        // only the saved areas are written.
        for (app.render.PaintDataStore.Block block = store.readBlock(); block != null; block = store.readBlock()) {
            Rect rect = new Rect(block.left, block.top, block.right, block.bottom);
            layer.getNativeLayer().uploadRect(java.nio.ByteBuffer.wrap(block.data), rect);
        }
        store.closeReader();
    }

    /** Starts over: forgets layers and history; loadMode decides what is loaded next. */
    public void resetResource(int loadMode) {
        // Layers, history, frames and every painter's selection are dropped; hasInitCanvas goes
        // false so the canvas can be sized again.
        layerManager.reset();
        actionManager.clear();
        mGifMakeData.reset();
        for (int i = 0; i < mPaintParams.userParams.size(); i++) {
            mPaintParams.userParams.valueAt(i).selectionArea.clear();
        }
        hasInitCanvas = false;
        paintVariables.setLoadMode(loadMode);
    }

    public void fixDraft() {
        // The fix flag is set before the reload is queued, so the load that follows sees it.
        paintVariables.setFixDraft(true);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Reuses the present load mode, then loads mDrawInfo again.
                resetResource(paintVariables.getLoadMode());
                loadDraft();
            }
        });
    }

    /** A draft that failed to load may be repaired when its layer files are still there. */
    public boolean canFixDraft() {
        if (mDrawInfo == null) {
            return false;
        }
        // list() gives null when the folder is missing, which counts as nothing to repair.
        String[] files = new File(mDrawInfo.getLayerFolderPath()).list();
        return files != null && files.length > 0;
    }

    /** Saves the draft with its cover: captures the cover, then PaintView$DraftSaveCallback writes everything. */
    public void saveDraft(DraftListener listener, boolean autoSave, boolean withCover) {
        if (mDrawInfo == null) {
            if (listener != null) {
                listener.onFailed(1);
            }
            return;
        }
        // The cover is at most 480 times 480 = 230400 pixels: a 2000 by 1000 canvas gives ratio
        // sqrt(230400 / 2000000) = 0.339 and a 678 by 339 cover.
        captureBitmap(ExportPictureView3.ExportPictureSizeType.LIMITED, 480 * 480, true, false,
                new PaintView$DraftSaveCallback(this, listener, autoSave, withCover));
    }

    public void saveDraft(DraftListener listener) {
        saveDraft(listener, false, true);
    }

    /** A save the user asked for: skipped with success when nothing changed since the last one. */
    public void beginSaveDraft(DraftListener listener, boolean force) {
        // When nothing changed the listener still gets onSuccess and onComplete, though nothing is
        // written.
        if (!force && !checkShouldSave()) {
            if (listener != null) {
                listener.onSuccess();
                listener.onComplete();
            }
            return;
        }
        saveDraft(listener, false, true);
    }

    public void beginSaveDraft(boolean force) {
        beginSaveDraft(null, force);
    }

    /** Saves the draft under a new folder and title after the normal save. */
    public void saveAsDraft(String title, boolean common, boolean withCover) {
        // The common flag also keeps checkShouldSave true until it is cleared.
        mSaveAsDraftCommon = common;
        mSaveAsDraftTitle = title;
        saveDraft(null, false, withCover);
    }

    /** Writes the history to the auto-save files in the background, after each action. */
    public void autoSaveDraft() {
        // Skipped without a draft, while a draft save is running, and for replay drafts.
        if (mDrawInfo == null || mIsSaveDraft || isReplayDraft()) {
            return;
        }
        // A snapshot of the undo list, the full history, the room send queue, the frames and the
        // layers is handed to the save worker.
        DrawInfo.SaveStorageData data = mDrawInfo.saveData(MINE_KEY, getRedoUndoActionFragments(MINE_KEY, false),
                getLastActionFragments(), getTransferActionFragments(), mGifMakeData.getFrameDataBuilder(), layerManager, true);
        saveWorker.requestSave(data);
        mAutoSaveManager.schedule();
    }

    /** Leaves the draft as last saved: the auto-save files are dropped. */
    public void giveUpDraft() {
        // Pending and scheduled saves are cancelled before the auto-save files are deleted.
        mAutoSaveManager.cancel();
        saveWorker.cancelSave();
        if (mDrawInfo != null) {
            FileHelper.deleteFile(mDrawInfo.getAutoSavePaintDataPath());
            FileHelper.deleteFile(mDrawInfo.getAutoSaveBrushDataPath());
        }
        // The in-memory history goes as well, so nothing can be undone afterwards.
        actionManager.clear();
    }

    /** True when actions were done since the last save. */
    public boolean checkShouldSave() {
        // Saved at number 12, two more actions give 14, which differs from 12, so a save is due.
        return getAllActionsMaxNumber() != mSaveNumber || mSaveAsDraftCommon;
    }

    /** A work can be published once something was drawn. */
    public boolean checkShouldPublish() {
        // Counts line actions in the full history, or any file in the photo folder.
        return getDrawLineCount(false) > 0 || getPicCount() > 0;
    }

    /** Deletes the layer files of layers that no longer exist and photos no action names. */
    public void clearNoUseFiles() {
        if (mDrawInfo == null) {
            return;
        }
        // A file is kept only when a layer with its name exists in this painter's group; every
        // other file in the layer folder is deleted.
        String[] files = new File(mDrawInfo.getLayerFolderPath()).list();
        if (files != null) {
            for (String name : files) {
                if (layerManager.findLayer(MINE_KEY, name) == null) {
                    FileUtils2.deleteFile(mDrawInfo.getLayerFolderPath() + File.separator + name);
                }
            }
        }
    }

    /** Splits the draft's photo folder into the placed photos and the other files. */
    public void getPhotosPath(ArrayList<String> photoPaths, ArrayList<String> otherPaths) {
        if (mDrawInfo == null) {
            return;
        }
        File[] files = new File(mDrawInfo.getPhotoFolderPath()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Matched on the lower-cased name; files with no dot count as photos, which covers the
            // UUID names endPlacePhoto writes.
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp") || !name.contains(".")) {
                photoPaths.add(file.getAbsolutePath());
            } else {
                otherPaths.add(file.getAbsolutePath());
            }
        }
    }

    public int getPicCount() {
        ArrayList<String> photos = new ArrayList<>();
        getPhotosPath(photos, new ArrayList<String>());
        return photos.size();
    }

    /** The draft's files to share: all but the placed photos, or all of them. */
    public ArrayList<File> getFileListExceptPhotoForShare(boolean withPhotos) {
        ArrayList<File> list = new ArrayList<>();
        if (mDrawInfo == null) {
            return list;
        }
        for (File file : FileUtils2.listFilesRecursively(new File(mDrawInfo.getFolderPath()))) {
            // A plain path prefix test against the photo folder.
            if (withPhotos || !file.getAbsolutePath().startsWith(mDrawInfo.getPhotoFolderPath())) {
                list.add(file);
            }
        }
        return list;
    }

    public ArrayList<ActionFragment> getRedoUndoActionFragments(int key, boolean redo) {
        return redo ? actionManager.getRedoList(key) : actionManager.getUndoList(key);
    }

    public ArrayList<ActionFragment> getLastActionFragments() {
        return actionManager.getAllActions();
    }

    public ArrayDeque<ActionFragment> getTransferActionFragments() {
        return actionManager.getTransferActions();
    }

    public int getAllActionsMaxNumber() {
        return actionManager.getMaxNumber();
    }

    /** The strokes drawn, counted per user into totalUserMap. */
    public int getTotalLineCount(SparseIntArray totalUserMap) {
        return mDrawInfo == null ? 0 : mDrawInfo.getDrawLineCount(totalUserMap, false);
    }

    public int getDrawLineCount(boolean containRedo) {
        int count = 0;
        // Counts the line actions in the full history.
        for (ActionFragment fragment : actionManager.getAllActions()) {
            if (DrawInfo.isLineAction(fragment.getAction(), null)) {
                count++;
            }
        }
        if (containRedo) {
            // Only this painter's redo list is added.
            count += actionManager.getRedoList(MINE_KEY).size();
        }
        return count;
    }

    public long getPaintTime() {
        // Adds the running period when the screen is resumed.
        return paintTime + (paintStartTime > 0 ? System.currentTimeMillis() - paintStartTime : 0);
    }

    // ---------------------------------------------------------------- actions

    /**
     * Records a done action of painter key: into the history (undo list, full history, room queue when it is
     * this painter's own) and the auto-save. Actions replayed from others (saveHistory false) are not recorded.
     */
    public ActionFragment recordAction(int key, int userId, int frameId, Message message, Rect dirty, boolean saveHistory) {
        // Returns null when not recording, which is why every caller checks the fragment before
        // keeping pixels with it.
        if (!saveHistory) {
            return null;
        }
        // The message is wrapped in a PaintMsg with user, group key and frame before it is stored.
        Any action = PaintActionManager.packPaintMsg(userId, key, frameId, message);
        // Queued for the room only in a room and only for this painter's own group.
        ActionFragment fragment = actionManager.addAction(key, dirty, action, isMultiPlayerDraft() && key == MINE_KEY);
        if (mDrawInfo != null) {
            // Also appended to the auto-save actions, which recoverDraft reads back.
            mDrawInfo.getAutoSaveDrawDataBuilder().addAllActions(action);
        }
        // The auto-save snapshot is taken first, then the new action is sent to the room.
        autoSaveDraft();
        sendTransferActions();
        return fragment;
    }

    /** Keeps the pixels of rect of the layer under the fragment's data name, for its undo. */
    public void saveRectDataSync(int key, ActionFragment fragment, String name, PaintLayer layer, Rect rect, boolean after) {
        // Nothing is kept for a missing fragment or layer, a layer without GL pixels, or an empty
        // rect.
        if (fragment == null || layer == null || !layer.hasNativeLayer() || rect == null || rect.isEmpty()) {
            return;
        }
        // A copy is clipped, so the caller's rect is left as it was; (-10, -10, 50, 50) on a 100
        // by 100 layer keeps (0, 0, 50, 50).
        Rect bounds = new Rect(rect);
        if (!bounds.intersect(0, 0, layer.getWidth(), layer.getHeight())) {
            return;
        }
        // Reads the clipped area of the layer's GL target.
        byte[] pixels = layer.getNativeLayer().readBytes(bounds);
        // Written under the cache folder with the given name; the same name must be passed to
        // restoreRectData.
        FileWriteQueue.instance.saveIfMissingSync(fragment, CacheManager.getCacheDir() + File.separator + name, pixels, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /** Puts back the pixels kept under name into rect of the layer. */
    private boolean restoreRectData(String name, PaintLayer layer, Rect rect) {
        if (layer == null || !layer.hasNativeLayer() || rect == null || rect.isEmpty()) {
            return false;
        }
        // A name with nothing kept gives null and the layer is left untouched.
        java.nio.ByteBuffer pixels = FileWriteQueue.instance.loadBuffer(CacheManager.getCacheDir() + File.separator + name);
        if (pixels == null) {
            return false;
        }
        Rect bounds = new Rect(rect);
        // Clipped the same way as when it was kept, so the bytes and the rect match in size.
        bounds.intersect(0, 0, layer.getWidth(), layer.getHeight());
        layer.getNativeLayer().uploadRect(pixels, bounds);
        return true;
    }

    public boolean canUndo(int key) {
        return actionManager.canUndo(key);
    }

    public boolean canRedo(int key) {
        return actionManager.canRedo(key);
    }

    /**
     * Takes back the key's last action: pixels come back from the data kept before it, layer
     * settings from the action itself. sendMsg records the undo for the room and the replay.
     */
    public boolean undo(int key, boolean sendMsg, boolean fromReplay, boolean refreshUi) {
        // The action manager picks the fragment; null means nothing to undo for this group.
        ActionFragment fragment = actionManager.undo(key);
        if (fragment == null) {
            return false;
        }
        applyHistory(key, fragment, true);
        // The undo is recorded when it is sent or replayed; it reaches the room only with sendMsg
        // in a room.
        if (sendMsg || fromReplay) {
            actionManager.addRedoUndoMsg(key, mMineUserId, mGifMakeData.getSelectedFrameId(), true, sendMsg && isMultiPlayerDraft());
            sendTransferActions();
        }
        requestRenderForce();
        return true;
    }

    public boolean redo(int key, boolean sendMsg, boolean fromReplay, boolean refreshUi) {
        ActionFragment fragment = actionManager.redo(key);
        if (fragment == null) {
            return false;
        }
        applyHistory(key, fragment, false);
        if (sendMsg || fromReplay) {
            actionManager.addRedoUndoMsg(key, mMineUserId, mGifMakeData.getSelectedFrameId(), false, sendMsg && isMultiPlayerDraft());
            sendTransferActions();
        }
        requestRenderForce();
        return true;
    }

    public void undoAll(final boolean sendMsg) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Repeats until undo reports nothing left for this painter's group.
                while (undo(MINE_KEY, sendMsg, false, false)) {
                    // every action of this painter is taken back
                }
            }
        });
    }

    public void redoAll(final boolean sendMsg) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Repeats until redo reports nothing left for this painter's group.
                while (redo(MINE_KEY, sendMsg, false, false)) {
                    // every undone action comes back
                }
            }
        });
    }

    /** Undoes (or redoes) one history fragment on the canvas. */
    private void applyHistory(int key, ActionFragment fragment, boolean undo) {
        try {
            Any action = fragment.getAction();
            if (action == null) {
                return;
            }
            // Actions are stored wrapped in PaintMsg; the inner message decides what is restored.
            Any msg = action.is(LayerAction.PaintMsg.class) ? action.unpack(LayerAction.PaintMsg.class).getMsg() : action;
            // Pixel-changing steps get the before pixels on undo and the after pixels on redo over
            // the fragment's rect; a layer no longer in the group is skipped.
            String pixelLayerId = pixelLayerId(msg);
            if (pixelLayerId != null) {
                restoreRectData(undo ? fragment.getPreDataName() : fragment.getAfterDataName(),
                        layerManager.findLayer(key, pixelLayerId), fragment.getRect());
            }
            if (msg.is(LayerAction.MergeLayerDownAction.class)) {
                LayerAction.MergeLayerDownAction a = msg.unpack(LayerAction.MergeLayerDownAction.class);
                // Undo takes the merged layer from parkedLayers and inserts it at the
                // destination's index, above it; redo removes and parks it again. The
                // destination's pixels were restored just above.
                PaintLayer src = undo ? parkedLayers.remove(a.getSrcLayerId()) : layerManager.findLayer(key, a.getSrcLayerId());
                if (undo && src != null) {
                    layerManager.addLayer(key, src, layerManager.getLayers(key).indexOf(layerManager.findLayer(key, a.getDstLayerId())));
                } else if (src != null) {
                    layerManager.removeLayer(key, src);
                    parkedLayers.put(src.getId(), src);
                }
            } else if (msg.is(LayerAction.ClipMaskAction.class)) {
                LayerAction.ClipMaskAction a = msg.unpack(LayerAction.ClipMaskAction.class);
                // Undo flips the recorded clip flag, so undoing a clip unclips the layer, and redo
                // applies the flag as recorded.
                layerClipMask(key, mMineUserId, 0, null, a.toBuilder().setClip(undo != a.getClip()).build(), true, null, false, false, false);
            } else if (msg.is(LayerAction.FlipAction.class)) {
                LayerAction.FlipAction a = msg.unpack(LayerAction.FlipAction.class);
                // A flip is its own inverse, so undo and redo both flip again, unrecorded.
                flipCanvas(key, mMineUserId, 0, false, a.getLayerId(), false, a.getType());
            } else if (msg.is(LayerAction.ChangeCanvasSize.class)) {
                LayerAction.ChangeCanvasSize a = msg.unpack(LayerAction.ChangeCanvasSize.class);
                // The canvas takes the old size on undo and the new one on redo, then every
                // layer's pixels come back from the numbered full canvas copies.
                setDraftSize(undo ? a.getOldWidth() : a.getNewWidth(), undo ? a.getOldHeight() : a.getNewHeight(),
                        DrawModel.DrawData.CanvasRateType.SELF_DEFINE, false);
                layerPixels(key, fragment, undo, true);
            } else if (frameSteps.get(fragment.getNumber()) != null) {
                mGifMakeData.setFrameDataBuilder(frameSteps.get(fragment.getNumber())[undo ? 0 : 1].toBuilder());
                changeLayersInfoBySelFrameId(mGifMakeData.getSelectedFrameId());
                notifyGifChanged();
            } else if (msg.is(LayerAction.SwitchTouguangtaiAction.class)) {
                // Undo applies the opposite of the recorded switch, redo the recorded one.
                switchTouguangtai(key, undo != msg.unpack(LayerAction.SwitchTouguangtaiAction.class).getOn(), false);
            } else if (keptSelections.get(fragment.getNumber()) != null) {
                SelectArea shown = new SelectArea();
                shown.set(mPaintParams.get(key).selectionArea);
                mPaintParams.get(key).selectionArea.set(keptSelections.get(fragment.getNumber()));
                keptSelections.put(fragment.getNumber(), shown);
                uploadSelectionMask(key);
            } else if (msg.is(LayerAction.ReverseSelectionArea.class)) {
                // Inverting again takes the selection back, so undo and redo do the same thing.
                mPaintParams.get(key).selectionArea.revert();
                uploadSelectionMask(key);
            } else if (msg.is(LayerAction.HideShowAction.class)) {
                LayerAction.HideShowAction a = msg.unpack(LayerAction.HideShowAction.class);
                PaintLayer layer = layerManager.findLayer(key, a.getLayerId());
                if (layer != null) {
                    // is_hide holds the visibility that was applied; undo gives its opposite.
                    layer.setVisible(undo != a.getIsHide());
                }
            } else if (msg.is(LayerAction.ChangeLayerOpacityAction.class)) {
                LayerAction.ChangeLayerOpacityAction a = msg.unpack(LayerAction.ChangeLayerOpacityAction.class);
                PaintLayer layer = layerManager.findLayer(key, a.getLayerId());
                if (layer != null) {
                    // The previous opacity was stored in thousandths in rect.left: 0.75 was kept
                    // as 750 and comes back as 0.75.
                    float previous = fragment.getRect().left / 1000f;
                    layer.setOpacity(undo ? previous : a.getOpacity());
                }
            } else if (msg.is(LayerAction.LockLayerAlphaAction.class)) {
                LayerAction.LockLayerAlphaAction a = msg.unpack(LayerAction.LockLayerAlphaAction.class);
                PaintLayer layer = layerManager.findLayer(key, a.getLayerId());
                if (layer != null) {
                    layer.setAlphaLocked(undo != a.getIsLock());
                }
            } else if (msg.is(LayerAction.ChangeLayerBlendModelAction.class)) {
                LayerAction.ChangeLayerBlendModelAction a = msg.unpack(LayerAction.ChangeLayerBlendModelAction.class);
                PaintLayer layer = layerManager.findLayer(key, a.getLayerId());
                if (layer != null) {
                    // rect.left holds the previous blend mode number; an unknown number falls back
                    // to NORMAL.
                    int mode = undo ? fragment.getRect().left : a.getDstBlendMode();
                    DrawModel.LayerInfo.BlendMode blend = DrawModel.LayerInfo.BlendMode.forNumber(mode);
                    layer.setBlendMode(blend == null ? DrawModel.LayerInfo.BlendMode.NORMAL : blend);
                }
            } else if (msg.is(LayerAction.ReorderLayerAction.class)) {
                LayerAction.ReorderLayerAction a = msg.unpack(LayerAction.ReorderLayerAction.class);
                // Undo moves the layer back by swapping source and destination.
                if (undo) {
                    layerManager.moveLayer(key, a.getDstLayerIndex(), a.getSrcLayerIndex());
                } else {
                    layerManager.moveLayer(key, a.getSrcLayerIndex(), a.getDstLayerIndex());
                }
            } else if (msg.is(LayerAction.AddLayerAction.class) || msg.is(LayerAction.CopyLayerAction.class)) {
                String id = msg.is(LayerAction.AddLayerAction.class) ? msg.unpack(LayerAction.AddLayerAction.class).getLayerId()
                        : msg.unpack(LayerAction.CopyLayerAction.class).getLayerId();
                PaintLayer layer = layerManager.findLayer(key, id);
                // Undo of an add or copy removes the layer and parks it by id; hasDelete marks the
                // fragment.
                if (undo && layer != null) {
                    layer.setVisible(false);
                    layerManager.removeLayer(key, layer);
                    fragment.hasDelete = true;
                    parkedLayers.put(id, layer);
                } else if (!undo && parkedLayers.containsKey(id)) {
                    // Redo puts the parked layer back at the index kept in rect.top, then makes
                    // the group's current layer visible.
                    layerManager.addLayer(key, parkedLayers.remove(id), fragment.getRect().top);
                    layerManager.getLayer(key).setVisible(true);
                }
            } else if (msg.is(LayerAction.DeleteLayerAction.class)) {
                String id = msg.unpack(LayerAction.DeleteLayerAction.class).getLayerId();
                // rect.top holds the index the layer had before it was deleted.
                if (undo && parkedLayers.containsKey(id)) {
                    layerManager.addLayer(key, parkedLayers.remove(id), fragment.getRect().top);
                } else if (!undo) {
                    PaintLayer layer = layerManager.findLayer(key, id);
                    if (layer != null) {
                        layerManager.removeLayer(key, layer);
                        parkedLayers.put(id, layer);
                    }
                }
            } else if (msg.is(LayerAction.ModifyLayerNameAct.class)) {
                LayerAction.ModifyLayerNameAct a = msg.unpack(LayerAction.ModifyLayerNameAct.class);
                PaintLayer layer = layerManager.findLayer(key, a.getLayerId());
                // The name before the rename, kept by modifyLayerName; a rename not recorded there
                // gives a null name on undo.
                String previous = renamedFrom.get(fragment.getNumber());
                if (layer != null) {
                    layer.setName(undo ? previous : a.getName());
                }
            } else if (msg.is(LayerAction.ChangeBgColorAction.class)) {
                // The previous colour was kept in rect.right.
                mPaintParams.bgColor = undo ? fragment.getRect().right : msg.unpack(LayerAction.ChangeBgColorAction.class).getNewColor();
            } else if (msg.is(LayerAction.ChangeBgVisibleAction.class)) {
                // The action stores the inverse of the visibility applied; undoing a hide (applied
                // false, stored true) restores true.
                boolean visible = !msg.unpack(LayerAction.ChangeBgVisibleAction.class).getIsVisible();
                mPaintParams.bgVisible = undo != visible;
            }
            // The listener hears of every history step, whatever kind.
            if (paintEventListener != null) {
                paintEventListener.onLayerManagerChanged(layerManager);
            }
        } catch (InvalidProtocolBufferException e) {
            // A malformed action is logged; steps already done for it stay done.
            e.printStackTrace();
        }
    }

    /**
     * Layers taken out by delete, merge or an undone add, keyed by id; they keep their GL targets
     * so they can come back.
     */
    private final java.util.HashMap<String, PaintLayer> parkedLayers = new java.util.HashMap<>();
    /**
     * The name each layer had before each recorded rename, keyed by fragment number.
     */
    private final SparseArray<String> renamedFrom = new SparseArray<>();
    /** The frames before and after each recorded GIF frame step, and the selection before each selection step. */
    private final SparseArray<DrawModel.GifAllFrameData[]> frameSteps = new SparseArray<>();
    /**
     * The selection as it was before each recorded selection step, keyed by fragment number.
     */
    private final SparseArray<SelectArea> keptSelections = new SparseArray<>();

    /** The layer whose pixels a step changes (their data is kept before and after it), or null. */
    private static String pixelLayerId(Any msg) throws InvalidProtocolBufferException {
        // Names the layer whose pixels each kind of step changes; every other kind returns null
        // and applyHistory restores no pixels for it.
        if (msg.is(DrawModel.DrawLine.class)) {
            return msg.unpack(DrawModel.DrawLine.class).getLayerId();
        } else if (msg.is(LayerAction.ClearLayerAction.class)) {
            return msg.unpack(LayerAction.ClearLayerAction.class).getLayerId();
        } else if (msg.is(LayerAction.PaintPotAction.class)) {
            return msg.unpack(LayerAction.PaintPotAction.class).getLayerId();
        } else if (msg.is(LayerAction.FilterAction.class)) {
            return msg.unpack(LayerAction.FilterAction.class).getLayerId();
        } else if (msg.is(LayerAction.LiquefyAction.class)) {
            return msg.unpack(LayerAction.LiquefyAction.class).getLayerId();
        } else if (msg.is(LayerAction.PlacePhotoActionV3.class)) {
            return msg.unpack(LayerAction.PlacePhotoActionV3.class).getLayerId();
        } else if (msg.is(LayerAction.DeformationAction.class)) {
            return msg.unpack(LayerAction.DeformationAction.class).getLayerId();
        } else if (msg.is(LayerAction.MergeLayerDownAction.class)) {
            // For a merge the destination is the layer whose pixels change.
            return msg.unpack(LayerAction.MergeLayerDownAction.class).getDstLayerId();
        }
        return null;
    }

    /** Keeps (or, with restore, puts back) every layer's pixels under the fragment's numbered before or after names. */
    private void layerPixels(int key, ActionFragment fragment, boolean before, boolean restore) {
        if (fragment == null) {
            return;
        }
        // Names are given by position in the bottom-up list, so keeping and restoring need the
        // same layers in the same order.
        ArrayList<PaintLayer> layers = layerManager.getAllLayersBottomUp();
        String[] names = before ? fragment.getPreDataNames(layers.size()) : fragment.getAfterDataNames(layers.size());
        for (int i = 0; i < layers.size(); i++) {
            if (restore) {
                // Each layer is kept or restored over the whole canvas.
                restoreRectData(names[i], layers.get(i), new Rect(0, 0, mWidth, mHeight));
            } else {
                saveRectDataSync(key, fragment, names[i], layers.get(i), new Rect(0, 0, mWidth, mHeight), !before);
            }
        }
    }

    /** Keeps the pixels a recorded step changed: from the copy kept before it and from the layer after it. */
    private void keepStepPixels(int key, ActionFragment fragment, PaintLayer before, PaintLayer after) {
        // before is the scratch copy taken when the tool began, after is the layer itself.
        if (fragment != null) {
            saveRectDataSync(key, fragment, fragment.getPreDataName(), before, fragment.getRect(), false);
            saveRectDataSync(key, fragment, fragment.getAfterDataName(), after, fragment.getRect(), true);
        }
    }

    /** A recorded GIF frame step keeps the frames before it and after it for its undo and redo. */
    private void keepFrameStep(ActionFragment fragment, DrawModel.GifAllFrameData before) {
        if (fragment != null) {
            // The frames after the step are read now, so call this right after the frame data has
            // changed.
            frameSteps.put(fragment.getNumber(), new DrawModel.GifAllFrameData[]{before, mGifMakeData.getFrameDataBuilder().build()});
        }
    }

    // ---------------------------------------------------------------- layers

    public int getLayerCount() {
        return layerManager.getLayerCount();
    }

    public SparseArray<PaintLayer> getBottomLayers() {
        SparseArray<PaintLayer> bottoms = new SparseArray<>();
        SparseArray<ArrayList<PaintLayer>> map = layerManager.getLayerMap();
        for (int i = 0; i < map.size(); i++) {
            ArrayList<PaintLayer> group = map.valueAt(i);
            if (!group.isEmpty()) {
                // The last layer of each group, the bottom one, since getForeLayer treats a higher
                // index as lower down.
                bottoms.put(map.keyAt(i), group.get(group.size() - 1));
            }
        }
        return bottoms;
    }

    /** The layer right below layer in its group (the one it merges into), or null. */
    public PaintLayer getForeLayer(int key, PaintLayer layer) {
        ArrayList<PaintLayer> group = layerManager.getLayers(key);
        int index = group.indexOf(layer);
        // A layer not in the group or already at the bottom gives null.
        return index < 0 || index + 1 >= group.size() ? null : group.get(index + 1);
    }

    /** A new empty layer above the current one, made current; recorded when saveHistory. */
    public PaintLayer addLayer(int key, int userId, int frameId, String layerId, boolean saveHistory) {
        PaintLayer current = layerManager.getLayer(key);
        // The new layer takes the current layer's index, so it lands above it; with no current
        // layer it goes to index 0.
        int index = current == null ? 0 : Math.max(0, layerManager.getLayers(key).indexOf(current));
        PaintLayer layer = layerManager.createLayer(key, mHSJCanvasBufferManager, layerId, index);
        // Named by the group size after adding: the third layer of a group is named "3".
        layer.setName(String.valueOf(layerManager.getLayers(key).size()));
        // rect.top carries the insertion index so redo can put the layer back there.
        ActionFragment fragment = recordAction(key, userId, frameId, LayerAction.AddLayerAction.newBuilder().setLayerId(layer.getId()).build(),
                new Rect(0, index, 0, 0), saveHistory);
        afterLayerChange();
        return layer;
    }

    /** A layer added by another painter or a replay, with the id they gave it. */
    public void insertLayer(int key, int userId, int frameId, String layerId, String srcLayerId, boolean saveHistory, boolean refresh) {
        PaintLayer src = layerManager.findLayer(key, srcLayerId);
        // Inserted above the source layer, or at index 0 when the source is not in the group.
        int index = src == null ? 0 : Math.max(0, layerManager.getLayers(key).indexOf(src));
        PaintLayer layer = layerManager.createLayer(key, mHSJCanvasBufferManager, layerId, index);
        recordAction(key, userId, frameId, LayerAction.AddLayerAction.newBuilder().setLayerId(layer.getId())
                .setSrcLayerId(srcLayerId == null ? "" : srcLayerId).build(), new Rect(0, index, 0, 0), saveHistory);
        afterLayerChange();
    }

    /** A copy of src above it, with its pixels and settings. */
    public void copyLayer(int key, int userId, int frameId, String layerId, PaintLayer src, boolean saveHistory, int ver, boolean refresh) {
        if (src == null) {
            return;
        }
        int index = Math.max(0, layerManager.getLayers(key).indexOf(src));
        PaintLayer copy = layerManager.createLayer(key, mHSJCanvasBufferManager, layerId, index);
        // The copy gets the source's settings under its own id, then the source's pixels.
        DrawModel.LayerInfo.Builder info = src.getBuilder().clone().setId(copy.getId());
        copy.setBuilder(info);
        copy.setBlendMode(src.getBlendMode());
        if (src.hasNativeLayer() && copy.hasNativeLayer()) {
            copy.getNativeLayer().blitToTarget(src.getNativeLayer().getTarget(), 1.0f, false, BlitType.BLIT_TYPE_DIRECT, 0);
        }
        recordAction(key, userId, frameId, LayerAction.CopyLayerAction.newBuilder().setSrcLayerId(src.getId())
                .setLayerId(copy.getId()).setVer(ver).build(), new Rect(0, index, 0, 0), saveHistory);
        afterLayerChange();
    }

    /** Removes the layer; kept aside so an undo can bring it back. */
    public void deleteLayer(int key, int userId, int frameId, List<DrawModel.LayerInfo> clipInfos, boolean keepClip, boolean fromReplay,
                            PaintLayer layer, boolean saveHistory, boolean refresh) {
        // Only recorded deletes refuse to remove the last layer of a group; replayed ones can
        // empty it.
        if (layer == null || layerManager.getLayers(key).size() <= 1 && saveHistory) {
            return;
        }
        // A negative index means the layer was not in the group; nothing is recorded.
        int index = layerManager.removeLayer(key, layer);
        if (index < 0) {
            return;
        }
        // Kept by id so undo can put it back at rect.top.
        parkedLayers.put(layer.getId(), layer);
        LayerAction.DeleteLayerAction.Builder action = LayerAction.DeleteLayerAction.newBuilder().setLayerId(layer.getId());
        if (clipInfos != null) {
            action.addAllClipMasklayerInfos(clipInfos);
        }
        recordAction(key, userId, frameId, action.build(), new Rect(0, index, 0, 0), saveHistory);
        afterLayerChange();
    }

    /** Clears the layer's pixels (only the selection when one is made). */
    public void clearLayer(int key, int userId, int frameId, PaintLayer layer, boolean saveHistory, boolean refresh) {
        if (layer == null || !layer.hasNativeLayer()) {
            return;
        }
        // The whole layer is kept before and after, so undo also covers a clear limited to a
        // selection.
        Rect rect = new Rect(0, 0, layer.getWidth(), layer.getHeight());
        ActionFragment fragment = recordAction(key, userId, frameId, LayerAction.ClearLayerAction.newBuilder().setLayerId(layer.getId()).build(),
                rect, saveHistory);
        if (fragment != null) {
            // The before pixels must be read before the clear.
            saveRectDataSync(key, fragment, fragment.getPreDataName(), layer, rect, false);
        }
        SelectArea area = mPaintParams.get(key).selectionArea;
        // With a selection only its bounding box is cleared.
        if (area.isEmpty()) {
            layer.getNativeLayer().clearAll();
        } else {
            Rect bounds = area.getBounds();
            layer.getNativeLayer().clearRegion(bounds);
        }
        if (fragment != null) {
            saveRectDataSync(key, fragment, fragment.getAfterDataName(), layer, rect, true);
        }
        requestRenderForce();
    }

    /** Moves a layer from one place in the group to another (positions top first). */
    public void swapLayer(int key, int userId, int frameId, Any action, LayerAction.ReorderLayerAction reorder, boolean fromReplay,
                          int from, int to, boolean saveHistory, boolean refresh, boolean notify) {
        // A move the layer manager refuses is neither recorded nor redrawn.
        if (!layerManager.moveLayer(key, from, to)) {
            return;
        }
        recordAction(key, userId, frameId, LayerAction.ReorderLayerAction.newBuilder().setSrcLayerIndex(from).setDstLayerIndex(to).build(),
                null, saveHistory);
        afterLayerChange();
    }

    /** Draws src into the layer below it (dst, or the one below src) and removes src. */
    public void mergeLayerDown(int key, int userId, int frameId, LayerAction.MergeLayerDownAction action, boolean fromReplay,
                               PaintLayer src, PaintLayer dst, int version, boolean saveHistory, boolean refresh, boolean notify) {
        if (src == null) {
            return;
        }
        if (dst == null) {
            // With no destination given the layer right below is used; the bottom layer cannot be
            // merged.
            dst = getForeLayer(key, src);
        }
        if (dst == null || !src.hasNativeLayer() || !dst.hasNativeLayer()) {
            return;
        }
        Rect rect = new Rect(0, 0, dst.getWidth(), dst.getHeight());
        ActionFragment fragment = recordAction(key, userId, frameId, LayerAction.MergeLayerDownAction.newBuilder().setSrcLayerId(src.getId())
                .setDstLayerId(dst.getId()).setVersion(version).build(), rect, saveHistory);
        if (fragment != null) {
            // Only the destination's pixels are kept; the source survives whole in parkedLayers
            // for undo.
            saveRectDataSync(key, fragment, fragment.getPreDataName(), dst, rect, false);
        }
        // Both layers' opacities and the source's blend mode are applied in the merge.
        dst.getNativeLayer().mergeLayer(src.getNativeLayer(), dst.getNativeLayer(), src.getOpacity(), dst.getOpacity(), false, 0,
                src.getBlendMode().getNumber(), false);
        layerManager.removeLayer(key, src);
        parkedLayers.put(src.getId(), src);
        // The destination becomes current once the source has gone.
        layerManager.setCurrentLayer(key, dst);
        afterLayerChange();
    }

    public void changeLayerOpacity(int key, int userId, PaintLayer layer, float opacity, boolean saveHistory, int frameId,
                                   boolean refresh, boolean notify) {
        if (layer == null) {
            return;
        }
        float previous = layer.getOpacity();
        // The applied opacity is clamped to 0..1, though the recorded one is the value given.
        layer.setOpacity(Math.max(0f, Math.min(1f, opacity)));
        // The previous opacity goes in rect.left in thousandths, truncated: 0.3333 is kept as 333,
        // so undo gives 0.333.
        recordAction(key, userId, frameId, LayerAction.ChangeLayerOpacityAction.newBuilder().setLayerId(layer.getId()).setOpacity(opacity).build(),
                new Rect((int) (previous * 1000), 0, 0, 0), saveHistory);
        requestRenderForce();
    }

    /** The end of an opacity drag: the one recorded change. */
    public void saveLayerOpacity(int key, int userId, int frameId, PaintLayer layer, float opacity, boolean saveHistory) {
        changeLayerOpacity(key, userId, layer, opacity, saveHistory, frameId, true, true);
    }

    public void changeLayerBlendMode(int key, int userId, int frameId, PaintLayer layer, DrawModel.LayerInfo.BlendMode mode,
                                     boolean saveHistory, boolean refresh) {
        if (layer == null || mode == null) {
            return;
        }
        // The previous mode number goes in rect.left for undo.
        int previous = layer.getBlendMode().getNumber();
        layer.setBlendMode(mode);
        recordAction(key, userId, frameId, LayerAction.ChangeLayerBlendModelAction.newBuilder().setLayerId(layer.getId())
                .setDstBlendMode(mode.getNumber()).build(), new Rect(previous, 0, 0, 0), saveHistory);
        requestRenderForce();
    }

    public void layerHideShow(int key, int userId, PaintLayer layer, boolean visible, boolean saveHistory, int frameId, boolean refresh) {
        if (layer == null) {
            return;
        }
        layer.setVisible(visible);
        // While GIF making is on the current frame's entry is updated too, otherwise
        // visibleOpacity would keep showing the old visibility.
        DrawModel.GifFrameData.Builder frame = mPaintParams.currentGifFrame;
        if (gifMakeOpen && frame != null) {
            frame.putAllVisLayersInfo(layer.getId(), DrawModel.VisLayerInfo.newBuilder().setVisible(visible).setOpacity(layer.getOpacity()).build());
        }
        // recorded as PaintReplayer reads it back: is_hide carries the visibility it applies
        recordAction(key, userId, frameId, LayerAction.HideShowAction.newBuilder().setLayerId(layer.getId()).setIsHide(visible).build(),
                null, saveHistory);
        requestRenderForce();
    }

    /** Shows or hides a whole player's group (rooms). */
    public void mpGroupHideShow(PaintLayer anyLayerOfGroup, boolean visible) {
        // A layer in no group gives a negative key; this change is not recorded.
        int key = layerManager.getGroupKey(anyLayerOfGroup);
        if (key < 0) {
            return;
        }
        for (PaintLayer layer : layerManager.getLayers(key)) {
            layer.setVisible(visible);
        }
        requestRenderForce();
    }

    public void lockLayerAlpha(int key, int userId, int frameId, PaintLayer layer, boolean lock, boolean saveHistory, boolean refresh) {
        if (layer == null) {
            return;
        }
        // Applied and recorded only; nothing is redrawn here.
        layer.setAlphaLocked(lock);
        recordAction(key, userId, frameId, LayerAction.LockLayerAlphaAction.newBuilder().setLayerId(layer.getId()).setIsLock(lock).build(),
                null, saveHistory);
    }

    /** Clips the layer (a recorded step's, else target or the current one) to the one below, or releases it. */
    public void layerClipMask(int key, int userId, int frameId, Any action, LayerAction.ClipMaskAction clipMask, boolean fromReplay,
                              PaintLayer target, boolean clip, boolean saveHistory, boolean refresh) {
        // The recorded step's layer comes first, then target, then the group's current layer.
        PaintLayer layer = clipMask != null ? layerManager.findLayer(key, clipMask.getLayerId()) : target;
        layer = layer != null ? layer : layerManager.getLayer(key);
        if (layer == null) {
            return;
        }
        clip = clipMask != null ? clipMask.getClip() : clip;
        if (!clip) {
            // Unclipping sets only this layer; the layer below keeps MASK_BOTTOM.
            layer.setClipMaskType(DrawModel.LayerInfo.ClipMaskType.Mask_NONE);
        } else {
            PaintLayer below = getForeLayer(key, layer);
            if (below == null) {
                return;
            }
            // The layer below becomes a bottom only when it is not in a clip already.
            if (below.getClipMaskType() == DrawModel.LayerInfo.ClipMaskType.Mask_NONE) {
                below.setClipMaskType(DrawModel.LayerInfo.ClipMaskType.MASK_BOTTOM);
            }
            layer.setClipMaskType(DrawModel.LayerInfo.ClipMaskType.MASK_TOP);
            // The group id comes from the hash of the base layer's id.
            layer.setClipMaskGroupId(below.getId().hashCode());
        }
        recordAction(key, userId, frameId, LayerAction.ClipMaskAction.newBuilder().setLayerId(layer.getId()).setClip(clip).build(), null,
                saveHistory);
        requestRenderForce();
    }

    public void modifyLayerName(int key, int userId, String layerId, String name, boolean saveHistory) {
        PaintLayer layer = layerManager.findLayer(key, layerId);
        if (layer == null) {
            return;
        }
        String previous = layer.getName();
        layer.setName(name);
        ActionFragment fragment = recordAction(key, userId, mGifMakeData.getSelectedFrameId(),
                LayerAction.ModifyLayerNameAct.newBuilder().setLayerId(layerId).setName(name).build(), null, saveHistory);
        if (fragment != null) {
            // Kept only when recorded, for undo to read back.
            renamedFrom.put(fragment.getNumber(), previous);
        }
    }

    /** Mirrors the layer (type 1 vertical, 0 horizontal) or the whole canvas when layerId is empty. */
    public void flipCanvas(int key, int userId, int frameId, boolean saveHistory, String layerId, boolean refresh, int type) {
        ArrayList<PaintLayer> targets = new ArrayList<>();
        // When findLayer finds no layer for layerId, every layer of every group is flipped.
        PaintLayer one = layerManager.findLayer(key, layerId);
        if (one != null) {
            targets.add(one);
        } else {
            targets.addAll(layerManager.getAllLayersBottomUp());
        }
        for (PaintLayer layer : targets) {
            if (!layer.hasNativeLayer()) {
                continue;
            }
            net.evretro.hsj.paint.PaintLayer pixels = layer.getNativeLayer();
            // A layer cannot be read and written in the same draw, so its pixels are copied and
            // drawn back from the copy.
            net.evretro.hsj.paint.PaintLayer copy = scratchCopy(pixels);
            int w = pixels.getWidth(), h = pixels.getHeight();
            pixels.clearAll();
            // Type 1 swaps the destination's top and bottom edges (a vertical flip); any other
            // type swaps left and right.
            if (type == 1) {
                pixels.blitQuad(copy, 0, 0, w, h, 0, h, w, 0, 0, GLES30.GL_NEAREST);
            } else {
                pixels.blitQuad(copy, 0, 0, w, h, w, 0, 0, h, 0, GLES30.GL_NEAREST);
            }
            copy.releaseTarget();
        }
        recordAction(key, userId, frameId, LayerAction.FlipAction.newBuilder().setType(type).setLayerId(layerId == null ? "" : layerId).build(),
                null, saveHistory);
        requestRenderForce();
    }

    /** A working layer of canvas size outside the layer list, with a copy of from's pixels when given. */
    private PaintLayer scratchLayer(PaintLayer from) {
        // The layer is not in any group; the caller must destroy it.
        PaintLayer layer = PaintLayer.create(mHSJCanvasBufferManager, mVao, 0);
        layer.getNativeLayer().resize(mWidth, mHeight);
        if (from != null && from.hasNativeLayer()) {
            layer.getNativeLayer().blitToTarget(from.getNativeLayer().getTarget(), 1.0f, false, BlitType.BLIT_TYPE_DIRECT, 0);
        }
        return layer;
    }

    private net.evretro.hsj.paint.PaintLayer scratchCopy(net.evretro.hsj.paint.PaintLayer source) {
        // Same size as the source; the caller must release its target.
        net.evretro.hsj.paint.PaintLayer copy = new net.evretro.hsj.paint.PaintLayer(mHSJCanvasBufferManager, mVao, 0);
        copy.resize(source.getWidth(), source.getHeight());
        copy.blitToTarget(source.getTarget(), 1.0f, false, BlitType.BLIT_TYPE_DIRECT, 0);
        return copy;
    }

    public void changeBgColor(int key, int userId, int frameId, int color, boolean saveHistory, boolean refresh) {
        // The previous colour goes in rect.right for undo.
        int previous = mPaintParams.bgColor;
        mPaintParams.bgColor = color;
        if (mDrawInfo != null) {
            mDrawInfo.getAutoSaveDrawDataBuilder().setBgColor(color);
        }
        recordAction(key, userId, frameId, LayerAction.ChangeBgColorAction.newBuilder().setNewColor(color).build(),
                new Rect(0, 0, previous, 0), saveHistory);
        requestRenderForce();
    }

    public void changeBgVisible(int key, int userId, int frameId, boolean visible, boolean saveHistory, boolean refresh) {
        mPaintParams.bgVisible = visible;
        if (mDrawInfo != null) {
            mDrawInfo.getAutoSaveDrawDataBuilder().setBgIsHide(!visible);
        }
        // While GIF making is on the selected frame keeps its own background visibility.
        if (gifMakeOpen) {
            mGifMakeData.setSelectedFrameBgVisible(visible);
            if (paintEventListener != null) {
                paintEventListener.onGifDataChanged(visible);
            }
        }
        // PaintReplayer applies !is_visible to the background
        recordAction(key, userId, frameId, LayerAction.ChangeBgVisibleAction.newBuilder().setIsVisible(!visible).build(), null, saveHistory);
        requestRenderForce();
    }

    /** Resizes the canvas: the layers keep their pixels at the offsets the change gives. */
    public void changeCanvasSize(int key, int userId, CanvasSizeChangeRet ret, boolean saveHistory, Runnable done, boolean refresh) {
        // Recorded first, since the pixels are kept under this fragment's names; with saveHistory
        // false no pixels are kept.
        ActionFragment fragment = recordAction(key, userId, mGifMakeData.getSelectedFrameId(), LayerAction.ChangeCanvasSize.newBuilder()
                .setOldWidth(ret.oldWidth).setOldHeight(ret.oldHeight).setNewWidth(ret.width).setNewHeight(ret.height)
                .setSrcStartX(ret.srcX).setSrcStartY(ret.srcY).setImgWidth(ret.srcWidth).setImgHeight(ret.srcHeight)
                .setDstStartX(ret.dstX).setDstStartY(ret.dstY).setImage(ret.image).build(), null, saveHistory);
        // Every layer is kept at the old size before anything changes.
        layerPixels(key, fragment, true, false);
        for (PaintLayer layer : layerManager.getAllLayersBottomUp()) {
            if (!layer.hasNativeLayer()) {
                continue;
            }
            net.evretro.hsj.paint.PaintLayer copy = scratchCopy(layer.getNativeLayer());
            // Resized and cleared, then the source area is drawn at its offset at the same size:
            // 100 by 100 widened to 200 by 100 with dstX 50 centres the old picture.
            layer.getNativeLayer().resize(ret.width, ret.height);
            layer.getNativeLayer().clearAll();
            layer.getNativeLayer().blitQuad(copy, ret.srcX, ret.srcY, ret.srcX + ret.srcWidth, ret.srcY + ret.srcHeight,
                    ret.dstX, ret.dstY, ret.dstX + ret.srcWidth, ret.dstY + ret.srcHeight, 0, GLES30.GL_LINEAR);
            copy.releaseTarget();
        }
        // Sizes the canvas and refits the view; no first layer is added.
        setDraftSize(ret.width, ret.height, DrawModel.DrawData.CanvasRateType.SELF_DEFINE, false);
        // The layers at the new size are kept as the after pixels.
        layerPixels(key, fragment, false, false);
        if (done != null) {
            longHandler.post(done);
        }
    }

    /** The canvas screen's size change: a new draft of width by height. */
    public void changeSize(int width, int height) {
        // Everything is dropped and a new draft of this size starts, with its first layer.
        resetResource(paintVariables.getLoadMode());
        setDraftSize(width, height, DrawModel.DrawData.CanvasRateType.SELF_DEFINE, true);
    }

    private void afterLayerChange() {
        if (paintEventListener != null) {
            paintEventListener.onLayerManagerChanged(layerManager);
        }
        requestRenderForce();
    }

    // ---------------------------------------------------------------- painting by touch

    public void setLineType(DrawModel.DrawLine.LineType lineType, int key) {
        mPaintParams.get(key).lineType = lineType;
    }

    public DrawModel.DrawLine.LineType getmLineType(int key) {
        return mPaintParams.get(key).lineType;
    }

    public void setShapeTpe(ShapeModule.ShapeType shapeType, int sides) {
        // The line type comes from the shape module, so a shape type change also changes how
        // strokes are drawn.
        shapeModule.setShapeType(shapeType, sides);
        setLineType(shapeModule.getLineType(), MINE_KEY);
    }

    public ShapeModule getShapeModule() {
        return shapeModule;
    }

    public PerspectiveModule getPerspModule() {
        return perspModule;
    }

    public SPECIAL_STATE getSpecialState(int key) {
        return mPaintParams.get(key).specialState;
    }

    public boolean isLayerShape(int key) {
        return getSpecialState(key) == SPECIAL_STATE.SHAPE;
    }

    public boolean isLayerLiquefy(int key) {
        return getSpecialState(key) == SPECIAL_STATE.LIQUEFY;
    }

    public boolean isLayerSelection(int key) {
        return getSpecialState(key) == SPECIAL_STATE.LAYER_SELECTION;
    }

    public boolean isLayerFilterPenMode(int key) {
        return mPaintParams.get(key).filterPenMode;
    }

    public void shapeBegin(int key) {
        mPaintParams.get(key).specialState = SPECIAL_STATE.SHAPE;
    }

    public void shapeEnd(int key, boolean apply) {
        // Leaving the shape state also puts strokes back to plain lines.
        mPaintParams.get(key).specialState = SPECIAL_STATE.NONE;
        setLineType(DrawModel.DrawLine.LineType.NORMAL, key);
    }

    public void shapeEndEdit(int key) {
        shapeModule.endEdit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed when ignored, so nothing below the canvas receives them.
        if (!mCanTouchCanvas || mWidth <= 0) {
            return true;
        }
        final int action = event.getActionMasked();
        final int count = event.getPointerCount();
        // Values are copied out on the UI thread; the event object is never used on the GL thread.
        final float x = event.getX(), y = event.getY();
        final float x2 = count > 1 ? event.getX(1) : 0, y2 = count > 1 ? event.getY(1) : 0;
        // Pressure 0..1 becomes 1..100: 0.42 gives 42, and 0 gives 1.
        final float pressure = Math.max(1f, Math.min(100f, event.getPressure() * 100f));
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (action == MotionEvent.ACTION_DOWN) {
                    // Both a first and a second finger go to touchBegin; the pointer count decides
                    // between stroke and pinch.
                    touchBegin(count, x, y, x2, y2, (int) pressure, false);
                } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    touchBegin(count, x, y, x2, y2, (int) pressure, false);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    touchMove(count, x, y, x2, y2, pressure);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // A cancel drops the stroke instead of keeping it.
                    touchEnd(action == MotionEvent.ACTION_CANCEL);
                }
            }
        });
        return true;
    }

    /** A touch starts: one finger starts a stroke, two a pinch that moves and zooms the canvas. */
    public void touchBegin(int pointerCount, float x, float y, float x2, float y2, int pressure, boolean imitate) {
        // A second finger ends any stroke without keeping it and starts a pinch from the fingers'
        // distance and midpoint.
        if (pointerCount >= 2) {
            touchLine = null;
            lastPinchDistance = (float) Math.hypot(x2 - x, y2 - y);
            lastTouchX = (x + x2) / 2;
            lastTouchY = (y + y2) / 2;
            return;
        }
        // Screen to canvas coordinates through the cache store's view transform.
        float[] p = AppState2.getCacheStore().toCanvasPoint(x, y);
        PaintLayer layer = layerManager.getLayer(MINE_KEY);
        BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(MINE_KEY);
        SPECIAL_STATE state = getSpecialState(MINE_KEY);
        // a filter being set takes no stroke; a liquefy drag needs the liquefy engine, which is not in the tree
        if (layer == null || brush == null || layer.isLocked() || !layer.isVisible() || state == SPECIAL_STATE.SETTING_FILTER
                || state == SPECIAL_STATE.LIQUEFY) {
            touchLine = null;
            return;
        }
        // A new seed per stroke, stored in the line so a replay gets the same random jitter.
        int seed = (int) (Math.random() * Integer.MAX_VALUE);
        touchLine = DrawModel.DrawLine.newBuilder().setLayerId(layer.getId()).setLineType(getmLineType(MINE_KEY))
                .setPenId(brush.getId()).setVer(brush.getVer()).setRandomSeed(seed)
                .addPoints(DrawModel.DrawPoint.newBuilder().setX(p[0]).setY(p[1]).setPressure(pressure));
        // Mirrored strokes use the canvas centre as their axis.
        if (getMirrorType() != 0) {
            touchLine.setMirror(DrawModel.MirrorInfo.newBuilder().setMirrorType(mirrorType).setSectionCount(mirrorSectionCount)
                    .setCenterX(mWidth / 2f).setCenterY(mHeight / 2f));
        }
        // In a selection the stroke is drawn into the selection layer and also feeds the
        // SelectArea.
        if (state == SPECIAL_STATE.LAYER_SELECTION) {
            // the selection layer, named as PaintReplayer names it
            touchLine.setLayerId(TextCodec.decode(""));
            getSelectArea().touchDown(p[0], p[1]);
        }
        // reset then setRandomSeed then startStroke: the order gives the stroke a clean path with
        // its own seed.
        touchPath.reset();
        touchPath.setRandomSeed(seed, brush.getUseTexOffset());
        touchPath.startStroke(p[0], p[1], pressure);
        lastTouchX = x;
        lastTouchY = y;
    }

    public void touchMove(int pointerCount, float x, float y, float x2, float y2, float pressure) {
        // A pinch zooms about the midpoint and pans by how far the midpoint moved.
        if (pointerCount >= 2 && lastPinchDistance > 0) {
            float distance = (float) Math.hypot(x2 - x, y2 - y);
            float cx = (x + x2) / 2, cy = (y + y2) / 2;
            float factor = distance / lastPinchDistance;
            // With transX 0, midpoint 100 not moving and factor 2: 100 - 100 * 2 + 0 = -100, so
            // canvas point 50 stays under the fingers.
            transX = cx - (cx - transX) * factor + (cx - lastTouchX);
            transY = cy - (cy - transY) * factor + (cy - lastTouchY);
            scale *= factor;
            lastPinchDistance = distance;
            lastTouchX = cx;
            lastTouchY = cy;
            applyViewState();
            requestRender();
            return;
        }
        // No stroke means nothing to draw, as after a blocked touchBegin or a pinch.
        if (touchLine == null) {
            return;
        }
        float[] p = AppState2.getCacheStore().toCanvasPoint(x, y);
        // The previous point is read before the new one is added.
        DrawModel.DrawPoint previous = touchLine.getPoints(touchLine.getPointsCount() - 1);
        touchLine.addPoints(DrawModel.DrawPoint.newBuilder().setX(p[0]).setY(p[1]).setPressure(pressure));
        if (isLayerSelection(MINE_KEY)) {
            getSelectArea().touchMove(p[0], p[1]);
        } else if (touchLine.getLineType() != DrawModel.DrawLine.LineType.PAINT_POT) {
            // A curve with the last point as control, ending halfway to the new point, which
            // smooths corners between samples.
            touchPath.quadTo(previous.getX(), previous.getY(), (previous.getX() + p[0]) / 2, (previous.getY() + p[1]) / 2, pressure, touchLine.getVer());
            // The stroke is redrawn while the finger moves; paint pot strokes draw nothing until
            // the finger lifts.
            drawTouchStroke(touchLine);
        }
    }

    /** The finger lifts: the stroke joins its layer and becomes an action. */
    public void touchEnd(boolean cancelled) {
        // The pinch ends whether or not a stroke was drawn.
        lastPinchDistance = -1;
        if (touchLine == null) {
            return;
        }
        DrawModel.DrawLine line = touchLine.build();
        // The stroke is cleared before any branch, so it is not taken twice.
        touchLine = null;
        if (cancelled) {
            // A cancelled stroke is wiped from the draw buffer and never recorded.
            assist(MINE_KEY).drawBuffer.clearAll();
            requestRender();
            return;
        }
        DrawModel.DrawPoint last = line.getPoints(line.getPointsCount() - 1);
        PaintLayer layer = layerManager.findLayer(MINE_KEY, line.getLayerId());
        // A paint pot fills at the last point; paintPotFillColor records it, not the line
        // fragment.
        if (line.getLineType() == DrawModel.DrawLine.LineType.PAINT_POT) {
            paintPotFillColor(null, MINE_KEY, mMineUserId, mGifMakeData.getSelectedFrameId(), layer, assist(MINE_KEY).drawBuffer, (int) last.getX(),
                    (int) last.getY(), 0, 0, mWidth, mHeight, -1, sampleForAll, true, line.getVer(), mPlayFillPotAnim, true,
                    AppState2.brushBuilders.get(MINE_KEY).getEraser(), 0, 0, true, false, false, false);
            return;
        }
        // The selection before the stroke is copied so undo can put it back.
        boolean selection = isLayerSelection(MINE_KEY);
        SelectArea selectionBefore = new SelectArea();
        Rect dirty;
        if (selection) {
            selectionBefore.set(getSelectArea());
            if (getSelectArea().getWorkState() == SelectArea.WorkState.MAGIC_STICK) {
                // the magic stick selects the area of the tapped colour on the current layer
                PaintLayer current = layerManager.getLayer(MINE_KEY);
                paintPotFillColor(null, MINE_KEY, mMineUserId, mGifMakeData.getSelectedFrameId(), current, assist(MINE_KEY).drawBuffer,
                        (int) last.getX(), (int) last.getY(), 0, 0, mWidth, mHeight, -1, sampleForAll, false, line.getVer(), false, true, false,
                        0, 0, false, false, false, true);
                // The magic stick's position and bounds are added to the line so a replay can redo
                // the same selection.
                line = line.toBuilder().setMagicStick(Any.pack(DrawModel.MagicStickInfo.newBuilder().setLayerId(current.getId())
                        .setMaxX(mWidth).setMaxY(mHeight).setPotX(last.getX()).setPotY(last.getY()).setSampleForAll(sampleForAll)
                        .setVer(line.getVer()).build())).build();
            }
            getSelectArea().touchUp();
            uploadSelectionMask(MINE_KEY);
            dirty = getSelectArea().getBounds();
        } else {
            if (isLayerShape(MINE_KEY)) {
                // A shape keeps only its first and last points.
                line = line.toBuilder().clearPoints().addPoints(line.getPoints(0)).addPoints(last).build();
            }
            // Draws the final piece to the last point, since touchMove stopped halfway to it.
            touchPath.lineTo(last.getX(), last.getY(), line.getVer(), last.getPressure());
            dirty = drawTouchStroke(line);
        }
        // Made by createLineFragment rather than recordAction, so the pixel keeping, auto-save and
        // send below are done here.
        ActionFragment fragment = actionManager.createLineFragment(MINE_KEY, mMineUserId, mGifMakeData.getSelectedFrameId(), mDrawInfo, line,
                dirty, isMultiPlayerDraft());
        if (selection) {
            keptSelections.put(fragment.getNumber(), selectionBefore);
        } else {
            // The before pixels are read before the merge and the after pixels after it; swapping
            // the order would make undo keep the stroke.
            saveRectDataSync(MINE_KEY, fragment, fragment.getPreDataName(), layer, dirty, false);
            RenderAssist assist = assist(MINE_KEY);
            mergeLineToLayer(MINE_KEY, assist.drawBuffer, assist.tempBuffer, null, AppState2.brushBuilders.get(MINE_KEY), dirty,
                    line.getLineType(), false, false, false, layer, false);
            saveRectDataSync(MINE_KEY, fragment, fragment.getAfterDataName(), layer, dirty, true);
        }
        if (mDrawInfo != null) {
            // The brush is stored by pen id with the draft, so replays can draw the stroke with
            // it.
            mDrawInfo.getAutoSaveDrawDataBuilder().addAllActions(fragment.getAction());
            BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(MINE_KEY);
            if (brush != null) {
                mDrawInfo.addBrushInfo(brush.getId(), brush.build());
            }
        }
        autoSaveDraft();
        sendTransferActions();
        requestRenderForce();
    }

    /** Draws the touch stroke (a shape again from its first point to the finger) with its mirrored copies; returns their rect. */
    private Rect drawTouchStroke(DrawModel.DrawLineOrBuilder line) {
        BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(MINE_KEY);
        RenderAssist assist = assist(MINE_KEY);
        // Without a brush or a draft nothing is drawn and the rect is empty.
        if (brush == null || mDrawInfo == null) {
            return new Rect();
        }
        // A shape is redrawn from scratch each time: buffer cleared, path rebuilt from the first
        // point to the finger.
        if (isLayerShape(MINE_KEY)) {
            DrawModel.DrawPoint first = line.getPoints(0), last = line.getPoints(line.getPointsCount() - 1);
            assist.drawBuffer.clearAll();
            touchPath.reset();
            touchPath.moveTo(first.getX(), first.getY());
            touchPath.addShape(brush.getVer(), line.getLineType(), HSJPath.SHAPE_STYLE.SHAPE_STYLE_COMPLEX, last.getX(), last.getY(), line.getVer());
        }
        DrawModel.MirrorInfo.Builder mirror = line.hasMirror() ? line.getMirror().toBuilder() : null;
        // drawStroke gives the area painted; a null rect counts as the whole canvas below.
        Rect rect = assist.drawBuffer.drawStroke(assist.tempBuffer, touchPath, brush, mDrawInfo.getTexturesFolderPath(), 1.0f, true,
                pixelCanvas, mirror, DrawModel.DrawLine.BrushType.BRU_NORMAL, false, false, null, true, false, null);
        Rect dirty = new Rect();
        // The rect grows to the mirrored copies before the render request.
        processMirrorRect(MINE_KEY, mirror, rect == null ? new Rect(0, 0, mWidth, mHeight) : rect, dirty, DrawModel.DrawLine.BrushType.BRU_NORMAL);
        requestRender(dirty, MINE_KEY);
        return dirty;
    }

    /** The stroke of painter key drawn in drawBuffer goes into its layer, then the buffers are cleared. */
    public void mergeLineToLayer(int key, net.evretro.hsj.paint.PaintLayer drawBuffer, net.evretro.hsj.paint.PaintLayer tempBuffer,
                                 net.evretro.hsj.paint.PaintLayer mergeBuffer, BrushModel.Brush.Builder brush, Rect dirty,
                                 DrawModel.DrawLine.LineType lineType, boolean smear, boolean special, boolean selection,
                                 PaintLayer layer, boolean filtering) {
        if (layer == null || !layer.hasNativeLayer() || drawBuffer == null) {
            return;
        }
        // With selection set the stroke goes into the selection layer; without one nothing is
        // merged.
        PaintLayer selectionLayer = mPaintParams.get(key).selectionLayer;
        net.evretro.hsj.paint.PaintLayer target = selection ? (selectionLayer == null ? null : selectionLayer.getNativeLayer()) : layer.getNativeLayer();
        if (target == null) {
            return;
        }
        float alpha = brush == null ? 1.0f : brush.getAlpha();
        // Smear and special brushes build their full result in tempBuffer, which replaces the
        // target's pixels.
        if (smear || special) {
            target.blitToTarget(tempBuffer.getTarget(), 1.0f, false, BlitType.BLIT_TYPE_DIRECT, 0);
        } else {
            // Other brushes blend with the brush alpha, layer opacity and alpha lock; eraser
            // brushes pass mode 1.
            target.mergeLayer(drawBuffer, target, alpha, layer.getOpacity(), layer.isAlphaLocked(), 0,
                    brush != null && brush.getEraser() ? 1 : 0, false);
        }
        // Both buffers are cleared so the next stroke starts blank.
        drawBuffer.clearAll();
        if (tempBuffer != null) {
            tempBuffer.clearAll();
        }
    }

    /** Grows a painted rect to the mirrored copies of it. */
    public void processMirrorRect(int key, DrawModel.MirrorInfo.Builder mirror, Rect lineRect, Rect dirtyRect, DrawModel.DrawLine.BrushType type) {
        if (lineRect == null) {
            return;
        }
        // The stroke's own rect is always added.
        dirtyRect.union(lineRect);
        if (mirror == null || mirror.getMirrorType() == 0) {
            return;
        }
        float cx = mirror.getCenterX(), cy = mirror.getCenterY();
        // Mirrored about the vertical axis through cx: cx 50 and x 10..20 add x 80..90.
        dirtyRect.union((int) (2 * cx - lineRect.right), lineRect.top, (int) (2 * cx - lineRect.left), lineRect.bottom);
        // And about the horizontal axis through cy.
        dirtyRect.union(lineRect.left, (int) (2 * cy - lineRect.bottom), lineRect.right, (int) (2 * cy - lineRect.top));
    }

    /** Keeps a painted rect within the canvas. */
    public void alignPaintRectToBorder(Rect rect) {
        // A rect outside the canvas becomes empty rather than keeping its old bounds.
        if (!rect.intersect(0, 0, mWidth, mHeight)) {
            rect.setEmpty();
        }
    }

    private RenderAssist assist(int key) {
        RenderAssist assist = renderAssists.get(key);
        // Made on demand with an empty nick and this painter's user id.
        if (assist == null) {
            addRenderAssist(key, "", mMineUserId);
            assist = renderAssists.get(key);
        }
        return assist;
    }

    /** Makes the scratch layers for another painter's strokes. */
    public void addRenderAssist(int key, String nick, int userId) {
        RenderAssist assist = new RenderAssist();
        assist.userId = userId;
        assist.nick = nick;
        assist.drawBuffer = new net.evretro.hsj.paint.PaintLayer(mHSJCanvasBufferManager, mVao, 0);
        assist.tempBuffer = new net.evretro.hsj.paint.PaintLayer(mHSJCanvasBufferManager, mVao, 0);
        assist.auxBuffer = new net.evretro.hsj.paint.PaintLayer(mHSJCanvasBufferManager, mVao, 0);
        // Buffers get the canvas size only when it is known.
        if (mWidth > 0) {
            assist.drawBuffer.resize(mWidth, mHeight);
            assist.tempBuffer.resize(mWidth, mHeight);
            assist.auxBuffer.resize(mWidth, mHeight);
        }
        // Replaces any assist already kept for this key.
        renderAssists.put(key, assist);
        // A label is made only for a user who has none.
        if (userLabels.get(userId) == null) {
            UserLabel label = new UserLabel();
            label.userId = userId;
            label.name = nick;
            userLabels.put(userId, label);
        }
    }

    private void releaseAssist(RenderAssist assist) {
        assist.drawBuffer.releaseTarget();
        assist.tempBuffer.releaseTarget();
        assist.auxBuffer.releaseTarget();
    }

    public void setUserLabelPos(int userId, float x, float y) {
        UserLabel label = userLabels.get(userId);
        // Positions for unknown users are ignored.
        if (label != null) {
            label.x = x;
            label.y = y;
            label.positioned = true;
        }
    }

    /**
     * Fills the area around (x, y) that has its colour (within tolerance, over all layers when
     * sampleAll) with the colour (the brush colour when -1), inside [min, max], grown by expand
     * pixels; with magicStick the area becomes the selection instead. Returns the changed rect.
     */
    public Rect paintPotFillColor(Any action, int key, int userId, int frameId, PaintLayer layer, net.evretro.hsj.paint.PaintLayer buffer,
                                  int x, int y, int minX, int minY, int maxX, int maxY, int color, boolean sampleAll, boolean saveHistory,
                                  int ver, boolean showAnim, boolean fromUser, boolean eraser, int expand, int tolerance, boolean antiAlias,
                                  boolean replay, boolean hideLoading, boolean magicStick) {
        if (layer == null || !layer.hasNativeLayer()) {
            return null;
        }
        // Bounds are clamped to the canvas; an empty result means the whole canvas.
        Rect bounds = new Rect(Math.max(0, minX), Math.max(0, minY), Math.min(mWidth, maxX), Math.min(mHeight, maxY));
        if (bounds.isEmpty()) {
            bounds.set(0, 0, mWidth, mHeight);
        }
        int w = bounds.width(), h = bounds.height();
        // Sampling all layers composes them first, so mCanvas holds the picture as shown,
        // background included.
        if (sampleAll) {
            composeLayers();
        }
        IntBuffer read = (sampleAll ? mCanvas : layer.getNativeLayer()).readPixelsInt(bounds.left, bounds.top, w, h);
        int[] pixels = read.array();
        // An eraser fills with 0; -1 means the current colour forced opaque; anything else is used
        // as given.
        int fill = eraser ? 0 : color == -1 ? (AppState2.currentColor | 0xFF000000) : color;
        // The seed point is made relative to the region read.
        int[] out = FloodFill.fill(pixels, w, h, x - bounds.left, y - bounds.top, fill, tolerance, expand);
        // The bounds of the filled pixels in canvas coordinates; empty when the seed was outside
        // the region.
        Rect changed = FloodFill.lastBounds(bounds.left, bounds.top);
        // The magic stick only adds the filled area's bounding rect to the selection; nothing is
        // painted or recorded.
        if (magicStick) {
            SelectArea area = mPaintParams.get(key).selectionArea;
            area.setCanvasSize(mWidth, mHeight);
            if (!changed.isEmpty()) {
                area.addRect(changed, area.isAddMode());
            }
            uploadSelectionMask(key);
            return changed;
        }
        // The fill was computed on the composed picture; only the pixels it changed are copied
        // onto the layer's own pixels, the rest keep the layer's values.
        if (sampleAll) {
            int[] own = layer.getNativeLayer().readPixelsInt(bounds.left, bounds.top, w, h).array();
            for (int i = 0; i < own.length; i++) {
                if (out[i] != pixels[i]) {
                    own[i] = out[i];
                }
            }
            out = own;
        }
        ActionFragment fragment = recordAction(key, userId, frameId, LayerAction.PaintPotAction.newBuilder().setLayerId(layer.getId())
                .setX(x).setY(y).setMinX(minX).setMinY(minY).setMaxX(maxX).setMaxY(maxY).setNewColor(fill).setSampleForAll(sampleAll)
                .setVer(ver).setIsEraser(eraser).setExpandPixelCount(expand).setTolerance(tolerance).setAntiAlias(antiAlias).build(),
                changed, saveHistory);
        if (fragment != null) {
            // The before pixels are read before the upload changes them.
            saveRectDataSync(key, fragment, fragment.getPreDataName(), layer, changed, false);
        }
        // The whole region read is written back, not just the changed rect.
        layer.getNativeLayer().uploadIntBuffer(IntBuffer.wrap(out), bounds.left, bounds.top, w, h);
        if (fragment != null) {
            saveRectDataSync(key, fragment, fragment.getAfterDataName(), layer, changed, true);
        }
        requestRender(changed, key);
        return changed;
    }

    // ---------------------------------------------------------------- view state

    private void fitCanvas() {
        if (windowWidth <= 0 || windowHeight <= 0 || mWidth <= 0) {
            return;
        }
        // The canvas fits 90% of the window: 1080 by 1920 and a 2000 by 1000 canvas give
        // min(0.486, 1.728) = 0.486.
        originScale = Math.min(windowWidth * 0.9f / mWidth, windowHeight * 0.9f / mHeight);
        scale = originScale;
        rotation = 0;
        // Centred: (1080 - 972) / 2 = 54 and (1920 - 486) / 2 = 717.
        transX = (windowWidth - mWidth * scale) / 2;
        transY = (windowHeight - mHeight * scale) / 2;
    }

    private void applyViewState() {
        AppState2.getCacheStore().setViewState(mWidth, mHeight, scale, rotation, transX, transY);
    }

    /** Sets how the canvas sits in the view (a replay's camera): scale, translation (in canvas widths) and skew. */
    public void setCanvasState(float scaleX, float scaleY, float tx, float ty, float skewX, float skewY) {
        // Scale is relative to the fitted scale; translation is in window widths and heights from
        // the centred place.
        scale = originScale * scaleX;
        transX = (windowWidth - mWidth * scale) / 2 + tx * windowWidth;
        transY = (windowHeight - mHeight * scale) / 2 + ty * windowHeight;
        // The rotation comes from skewY and scaleX; skewX is not read.
        rotation = (float) Math.toDegrees(Math.atan2(skewY, scaleX));
        applyViewState();
        requestRender();
    }

    /** scaleX, skewX, transX, skewY, scaleY, transY, as android.graphics.Matrix values. */
    public float[] getMatrixValues() {
        double r = Math.toRadians(rotation);
        // Rotation and scale as a 2 by 2 matrix with the translation in the third column.
        float c = (float) Math.cos(r) * scale, s = (float) Math.sin(r) * scale;
        return new float[]{c, -s, transX, s, c, transY, 0, 0, 1};
    }

    public float getOriginScale() {
        return originScale;
    }

    /** Told when the canvas is zoomed, with the scale and rotation. */
    public void setScaleListener(ScaleIndicator.ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public float getReplayMaxScale() {
        // A replay may zoom to eight times the fitted scale.
        return originScale * 8;
    }

    /** Zooms by the device's keys or wheel: delta scales around the view centre. */
    public void deviceScaleCanvas(KeyManager keyManager, int keyCode, float delta) {
        // Only the sign of delta counts: each call zooms by 10% in or out about the view centre.
        float factor = delta > 0 ? 1.1f : 1 / 1.1f;
        float cx = windowWidth / 2f, cy = windowHeight / 2f;
        transX = cx - (cx - transX) * factor;
        transY = cy - (cy - transY) * factor;
        scale *= factor;
        applyViewState();
        requestRender();
        if (scaleListener != null) {
            scaleListener.onScaleChanged(scale, rotation);
        }
    }

    public void deviceScaleCanvas(KeyManager keyManager, int keyCode, int steps) {
        // The step count goes through as delta, so any positive count zooms in by the same 10%.
        deviceScaleCanvas(keyManager, keyCode, (float) steps);
    }

    /** Puts the canvas back at its fitted place. */
    public void filterViewOrigin(boolean origin) {
        filterViewOrigin = origin;
        if (origin) {
            // Refitting also resets rotation.
            fitCanvas();
            applyViewState();
            requestRender();
        }
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public int getmDrawWidth() {
        // The scaled sizes are truncated to whole pixels.
        return (int) (mWidth * scale);
    }

    public int getmDrawHeight() {
        return (int) (mHeight * scale);
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public int getmMaxTextureSize() {
        return mMaxTextureSize;
    }

    public boolean isHasInitCanvas() {
        return hasInitCanvas;
    }

    public boolean isPixelCanvas() {
        return pixelCanvas;
    }

    /** Pixel canvases draw with the pixel pen: each brush gets pixel mode and a whole-pixel width. */
    public void initPixelBrush() {
        pixelCanvas = true;
        for (int i = 0; i < AppState2.brushBuilders.size(); i++) {
            BrushModel.Brush.Builder brush = AppState2.brushBuilders.valueAt(i);
            // Widths are rounded to whole pixels and at least 1: 2.5 gives 3, 0.3 gives 1.
            brush.setPixelPen(true).setWidth(Math.max(1, Math.round(brush.getWidth())));
        }
        if (mDrawInfo != null) {
            mDrawInfo.getAutoSaveDrawDataBuilder().setPixelCanvas(true);
        }
    }

    public void setmSampleForAll(boolean sampleForAll) {
        this.sampleForAll = sampleForAll;
    }

    // ---------------------------------------------------------------- mirror

    public void setMirrorOn(boolean on) {
        mirrorOn = on;
        if (paintEventListener != null) {
            paintEventListener.setSymmetryVisible(on);
        }
    }

    public void setMirrorLock(boolean lock) {
        mirrorLock = lock;
    }

    public void setMirrorExtends(boolean extend) {
        mirrorExtends = extend;
    }

    public boolean getMirrorExtends() {
        return mirrorExtends;
    }

    public void setMirrorType(boolean on, int type) {
        mirrorOn = on;
        mirrorType = type;
    }

    public int getMirrorType() {
        // Reports 0 while mirroring is off, whatever type was set.
        return mirrorOn ? mirrorType : 0;
    }

    public void setMirrorSectionCount(int count) {
        mirrorSectionCount = count;
    }

    public int getMirrorSectionCount() {
        return mirrorSectionCount;
    }

    // ---------------------------------------------------------------- GIF frames

    public void setGifMakeOpen(boolean open) {
        gifMakeOpen = open;
        if (mDrawInfo != null) {
            mDrawInfo.getAutoSaveDrawDataBuilder().setGifMakeOpen(open);
        }
        // Turning GIF making on with no frames makes a first frame and selects it.
        if (open && mGifMakeData.getFrameBuilders().isEmpty()) {
            GifFrameManager.AddResult result = mGifMakeData.addFrame(0, -1, null, mPaintParams.bgVisible);
            mGifMakeData.setSelectedFrameId(result.newFrameId);
        }
        changeLayersInfoBySelFrameId(mGifMakeData.getSelectedFrameId());
    }

    public boolean isGifMakeOpen() {
        return gifMakeOpen;
    }

    public int getGifFrameCount() {
        return mGifMakeData.getFrameBuilders().size();
    }

    /** A replayed action for frame frameId changes the shown frame when the animation is on. */
    public boolean shouldChangeGifSelFrame(int frameId) {
        // Frame ids of 0 or less never change the selection.
        return gifMakeOpen && frameId > 0 && frameId != mGifMakeData.getSelectedFrameId();
    }

    /** Shows frame frameId: its layer visibility and background. */
    public void changeLayersInfoBySelFrameId(int frameId) {
        mGifMakeData.setSelectedFrameId(frameId);
        // An unknown frame id gives a null builder and leaves the layers as they are.
        mPaintParams.currentGifFrame = mGifMakeData.getSelectedFrame();
        if (mPaintParams.currentGifFrame != null) {
            setLayersInfoByGifFrameData(mPaintParams.currentGifFrame);
        }
        requestRenderForce();
    }

    /** Applies a frame's layer visibility and opacity and its background to the layers. */
    public void setLayersInfoByGifFrameData(DrawModel.GifFrameData.Builder frame) {
        Map<String, DrawModel.VisLayerInfo> infos = frame.getAllVisLayersInfoMap();
        for (PaintLayer layer : layerManager.getAllLayersBottomUp()) {
            DrawModel.VisLayerInfo info = infos.get(layer.getId());
            // Layers the frame has no entry for are hidden in it.
            layer.setVisible(info != null && info.getVisible());
            if (info != null) {
                layer.setOpacity(info.getOpacity());
            }
        }
        mPaintParams.bgVisible = frame.getBgVisible();
    }

    /** A new frame after srcFrameId (copying its layers' visibility), selected. */
    public void addNewGifFrame(int key, int srcFrameId, int frameId, Map<String, DrawModel.VisLayerInfo> visLayers, boolean bgVisible,
                               boolean saveHistory) {
        // The frame data before the step is kept for its undo.
        DrawModel.GifAllFrameData before = mGifMakeData.getFrameDataBuilder().build();
        // A frame id of 0 or less is passed as -1.
        GifFrameManager.AddResult result = mGifMakeData.addFrame(srcFrameId, frameId <= 0 ? -1 : frameId, visLayers, bgVisible);
        changeLayersInfoBySelFrameId(result.newFrameId);
        keepFrameStep(recordAction(key, mMineUserId, result.newFrameId, LayerAction.AddFrameAction.newBuilder().setSrcFrameId(srcFrameId)
                .setFrameId(result.newFrameId).setBgVisible(bgVisible).build(), null, saveHistory), before);
        notifyGifChanged();
    }

    public void deleteGifFrame(int key, int frameId, boolean bgVisible, boolean saveHistory) {
        DrawModel.GifAllFrameData before = mGifMakeData.getFrameDataBuilder().build();
        GifFrameManager.RemovedFrame removed = mGifMakeData.removeFrame(frameId);
        // An unknown frame changes nothing and is not recorded.
        if (removed == null) {
            return;
        }
        changeLayersInfoBySelFrameId(mGifMakeData.getSelectedFrameId());
        keepFrameStep(recordAction(key, mMineUserId, frameId, LayerAction.DeleteFrameAction.newBuilder().setFrameId(frameId)
                .setBgVisible(bgVisible).build(), null, saveHistory), before);
        notifyGifChanged();
    }

    public void swapGifFrame(int key, int from, int to, boolean fromReplay, boolean saveHistory) {
        DrawModel.GifAllFrameData.Builder data = mGifMakeData.getFrameDataBuilder();
        // Indexes outside the frame list are ignored.
        if (from < 0 || to < 0 || from >= data.getDatasCount() || to >= data.getDatasCount()) {
            return;
        }
        DrawModel.GifAllFrameData before = mGifMakeData.getFrameDataBuilder().build();
        DrawModel.GifFrameData moved = data.getDatas(from);
        // Remove, then insert: moving 0 to 2 in [a, b, c] gives [b, c, a].
        data.removeDatas(from);
        data.addDatas(to, moved);
        keepFrameStep(recordAction(key, mMineUserId, mGifMakeData.getSelectedFrameId(), LayerAction.ReorderFrameAction.newBuilder()
                .setSrcIndex(from).setDstIndex(to).build(), null, saveHistory), before);
        notifyGifChanged();
    }

    /** Onion skin: the neighbouring frames show through. */
    public void switchTouguangtai(int key, boolean on, boolean saveHistory) {
        mPaintParams.touguangtaiOn = on;
        if (mDrawInfo != null) {
            mDrawInfo.getAutoSaveDrawDataBuilder().setTouguangtaiOn(on);
        }
        recordAction(key, mMineUserId, mGifMakeData.getSelectedFrameId(), LayerAction.SwitchTouguangtaiAction.newBuilder().setOn(on).build(),
                null, saveHistory);
        requestRenderForce();
    }

    public void setLayerVisibleInAllFrames(int key, String layerId, List<Integer> frameIds, boolean visible, boolean saveHistory) {
        PaintLayer layer = layerManager.findLayer(key, layerId);
        DrawModel.GifAllFrameData before = mGifMakeData.getFrameDataBuilder().build();
        for (DrawModel.GifFrameData.Builder frame : mGifMakeData.getFrameBuilders()) {
            // A null or empty list means every frame.
            if (frameIds == null || frameIds.isEmpty() || frameIds.contains(frame.getId())) {
                // Opacity comes from the layer, or 1 when the layer is not found.
                frame.putAllVisLayersInfo(layerId, DrawModel.VisLayerInfo.newBuilder().setVisible(visible)
                        .setOpacity(layer == null ? 1f : layer.getOpacity()).build());
            }
        }
        LayerAction.LayerVisibleInAllFramesAction.Builder action = LayerAction.LayerVisibleInAllFramesAction.newBuilder()
                .setLayerId(layerId).setVisible(visible);
        if (frameIds != null) {
            action.addAllFrameIds(frameIds);
        }
        keepFrameStep(recordAction(key, mMineUserId, mGifMakeData.getSelectedFrameId(), action.build(), null, saveHistory), before);
        changeLayersInfoBySelFrameId(mGifMakeData.getSelectedFrameId());
    }

    /** One frame per layer of frame srcFrameId, each showing that layer alone. */
    public void layerToFrames(int key, int srcFrameId, Runnable done, boolean saveHistory) {
        DrawModel.GifAllFrameData before = mGifMakeData.getFrameDataBuilder().build();
        // One frame per layer of this group; layers of other groups get no entry and so are hidden
        // in these frames.
        for (PaintLayer layer : layerManager.getLayers(key)) {
            java.util.HashMap<String, DrawModel.VisLayerInfo> vis = new java.util.HashMap<>();
            for (PaintLayer other : layerManager.getLayers(key)) {
                vis.put(other.getId(), DrawModel.VisLayerInfo.newBuilder().setVisible(other == layer).setOpacity(other.getOpacity()).build());
            }
            mGifMakeData.addFrame(-1, -1, vis, mPaintParams.bgVisible);
        }
        keepFrameStep(recordAction(key, mMineUserId, srcFrameId, LayerAction.LayerToFrameAction.newBuilder().setSrcFrameId(srcFrameId).build(),
                null, saveHistory), before);
        notifyGifChanged();
        if (done != null) {
            longHandler.post(done);
        }
    }

    private void notifyGifChanged() {
        if (paintEventListener != null) {
            paintEventListener.onVisibleLayersChanged(mGifMakeData.getSelectedFrameId(),
                    mPaintParams.currentGifFrame == null ? null : mPaintParams.currentGifFrame.getAllVisLayersInfoMap());
        }
    }

    /** Plays the frames over and over at the frame rate (PaintView$GifPreviewTask). */
    public void startPreviewGif() {
        List<DrawModel.GifFrameData.Builder> frames = mGifMakeData.getFrameBuilders();
        if (frames.isEmpty()) {
            return;
        }
        mGifMakeData.setPlaying(true);
        mGifPreviewFrameIndex = 0;
        // Milliseconds per frame: 12 fps gives 83, and a rate of 0 counts as 1.
        long interval = 1000L / Math.max(1, mGifMakeData.getFrameRate());
        // The task gets a copy of the frame list and the frame to return to.
        queueEvent(new PaintView$GifPreviewTask(this, new ArrayList<>(frames), mGifMakeData.getSelectedFrameId(), interval));
    }

    public void stopPreviewGif() {
        mGifMakeData.setPlaying(false);
        mGifPreviewHandler.removeCallbacksAndMessages(null);
    }

    public void refreshGifFrameThumbs() {
        if (paintEventListener != null) {
            paintEventListener.onGifFrameChanged();
        }
    }

    /** A small picture of frame frameId for the frame list. */
    public Bitmap genGifFrameThumbBitmap(int frameId) {
        return genGifFrameBitmap(frameId, false, true, 160);
    }

    /** Frame frameId as a bitmap at most maxSide wide or high (the full canvas when maxSide is 0). */
    public Bitmap genGifFrameBitmap(int frameId, boolean withBg, boolean thumb, int maxSide) {
        int previous = mGifMakeData.getSelectedFrameId();
        // The frame is selected only for the capture and the previous one put back after; this
        // calls GL, so it must run on the GL thread.
        changeLayersInfoBySelFrameId(frameId);
        boolean bgVisible = mPaintParams.bgVisible;
        // withBg forces the background on; the old setting is put back after.
        mPaintParams.bgVisible = withBg || bgVisible;
        // maxSide 160 allows 25600 pixels, so a 1000 by 1000 canvas gives a 160 by 160 picture.
        Bitmap bitmap = readCanvasBitmap(maxSide <= 0 ? 0 : maxSide * maxSide);
        mPaintParams.bgVisible = bgVisible;
        changeLayersInfoBySelFrameId(previous);
        return bitmap;
    }

    public void finishGenGifFrame() {
        changeLayersInfoBySelFrameId(mGifMakeData.getSelectedFrameId());
    }

    // ---------------------------------------------------------------- capture and export

    /** The composed canvas as a bitmap, scaled down to at most maxPixels pixels (0: full size). */
    private Bitmap readCanvasBitmap(int maxPixels) {
        // Composes the layers, then reads the composed target back.
        composeLayers();
        IntBuffer rgba = mCanvas.readPixelsInt(0, 0, mWidth, mHeight);
        // flipPixels turns the GL read into the order Bitmap.createBitmap takes.
        int[] argb = CacheStore.flipPixels(rgba.array(), mWidth, mHeight, true);
        Bitmap bitmap = Bitmap.createBitmap(argb, mWidth, mHeight, Bitmap.Config.ARGB_8888);
        // A long product keeps the size test exact for large canvases.
        if (maxPixels > 0 && (long) mWidth * mHeight > maxPixels) {
            // The ratio keeps the aspect: 4000 by 3000 in 3000000 pixels gives sqrt(0.25) = 0.5,
            // so 2000 by 1500.
            double ratio = Math.sqrt(maxPixels / (double) ((long) mWidth * mHeight));
            // A pixel canvas is scaled without filtering, so its pixels stay sharp.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (mWidth * ratio)), Math.max(1, (int) (mHeight * ratio)), !pixelCanvas);
            bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * Captures the canvas on the GL thread, sized by type within maxPixels (ORIGINAL keeps the canvas
     * size, PIXEL scales a pixel canvas up by whole steps), and hands it to the listener on the
     * main thread.
     */
    public void captureBitmap(final ExportPictureView3.ExportPictureSizeType type, final int maxPixels, final boolean withBg,
                              final boolean hideSelection, final BitmapExportListener listener, boolean keepSelection) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    boolean bgVisible = mPaintParams.bgVisible;
                    if (!withBg && type != ExportPictureView3.ExportPictureSizeType.ORIGINAL) {
                        mPaintParams.bgVisible = bgVisible;
                    }
                    // ORIGINAL raises the limit to at least the canvas pixel count, so it is never
                    // scaled down.
                    int limit = type == ExportPictureView3.ExportPictureSizeType.ORIGINAL ? Math.max(maxPixels, mWidth * mHeight) : maxPixels;
                    Bitmap captured = readCanvasBitmap(limit);
                    if (type == ExportPictureView3.ExportPictureSizeType.PIXEL && pixelCanvas) {
                        // A pixel canvas grows by a whole factor: 64 by 64 with 1000000 gives
                        // sqrt(244.1) = 15.6, so 15 and 960 by 960.
                        int factor = (int) Math.max(1, Math.floor(Math.sqrt(maxPixels / (double) (mWidth * mHeight))));
                        Bitmap scaled = Bitmap.createScaledBitmap(captured, mWidth * factor, mHeight * factor, false);
                        captured.recycle();
                        captured = scaled;
                    }
                    bitmap = captured;
                } catch (RuntimeException e) {
                    final String message = e.getMessage() == null ? e.toString() : e.getMessage();
                    longHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onExportMessage(message);
                        }
                    });
                    return;
                }
                longHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The same bitmap goes to both calls, on the main thread.
                        listener.onExportProgress(bitmap, bitmap.getWidth(), bitmap.getHeight());
                        listener.onBitmapReady(bitmap);
                    }
                });
            }
        });
    }

    public void captureBitmap(ExportPictureView3.ExportPictureSizeType type, int maxPixels, boolean withBg, boolean hideSelection,
                              BitmapExportListener listener) {
        captureBitmap(type, maxPixels, withBg, hideSelection, listener, false);
    }

    /** Writes the layers as a PSD file with the bitmap as its preview; the listener gets the path. */
    public void writeToPSD(final int sizeParam, final Bitmap bitmap, final ExportResultListener listener) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // PsdCodec reads the GL layers, so it runs on the GL thread; the path is then
                // posted to the main thread.
                final String path = app.image.PsdCodec.save(-1, sizeParam, mDrawInfo, layerManager, bitmap, mCanvas);
                longHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onExportResult(path);
                        listener.onExportCancelled();
                    }
                });
            }
        });
    }

    // ---------------------------------------------------------------- selection

    public SelectArea getSelectArea() {
        return mPaintParams.get(MINE_KEY).selectionArea;
    }

    public boolean isLayerSelectAreaEmpty(int key) {
        return mPaintParams.get(key).selectionArea.isEmpty();
    }

    /** Starts the selection tool of painter key; its mask layer follows the selection. */
    public void beginLayerSelection(int key, boolean fromReplay) {
        UserParams params = mPaintParams.get(key);
        params.specialState = SPECIAL_STATE.LAYER_SELECTION;
        // The mask layer is made once per painter, and only when the canvas has a size.
        if (params.selectionLayer == null && mWidth > 0) {
            params.selectionLayer = scratchLayer(null);
        }
        // The selection needs the canvas size for its mask and inversions.
        params.selectionArea.setCanvasSize(mWidth, mHeight);
        if (paintEventListener != null && !fromReplay) {
            paintEventListener.onSelectionChanged(1);
        }
    }

    public PaintLayer getSelectionLayer(int key) {
        return mPaintParams.get(key).selectionLayer;
    }

    /** Moves the selected pixels of the current layer by (dx, dy). */
    public void moveSelection(final int dx, final int dy) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                SelectArea area = getSelectArea();
                PaintLayer layer = layerManager.getLayer(MINE_KEY);
                // Nothing moves without a selection or with a layer that has no GL pixels.
                if (area.isEmpty() || layer == null || !layer.hasNativeLayer()) {
                    return;
                }
                Rect from = area.getBounds();
                // The selection's bounding box is copied, cleared and drawn back shifted; this
                // move is not recorded.
                net.evretro.hsj.paint.PaintLayer copy = scratchCopy(layer.getNativeLayer());
                layer.getNativeLayer().clearRegion(from);
                layer.getNativeLayer().blitQuad(copy, from.left, from.top, from.right, from.bottom, from.left + dx, from.top + dy,
                        from.right + dx, from.bottom + dy, 0, GLES30.GL_NEAREST);
                copy.releaseTarget();
                // The selection moves with the pixels.
                area.offset(dx, dy);
                requestRenderForce();
            }
        });
    }

    /** Ends the selection tool; apply keeps what was moved or changed inside it. */
    public void endLayerSelection(int key, int userId, int frameId, boolean apply, boolean saveHistory, boolean copy, boolean refresh,
                                  boolean notify) {
        endLayerSelectionState(key);
        if (paintEventListener != null && notify) {
            paintEventListener.onSelectionChanged(0);
        }
        requestRenderForce();
    }

    public void endLayerSelectionState(int key) {
        UserParams params = mPaintParams.get(key);
        // Only a selection state is left; other tools keep theirs.
        if (params.specialState == SPECIAL_STATE.LAYER_SELECTION) {
            params.specialState = SPECIAL_STATE.NONE;
        }
    }

    /** Drops the selection of painter key. */
    public void clearSelectionArea(int key, int userId, int frameId, boolean doubleUndo, boolean saveHistory, boolean notify) {
        UserParams params = mPaintParams.get(key);
        SelectArea cleared = new SelectArea();
        // A copy of the selection before clearing, kept for undo.
        cleared.set(params.selectionArea);
        params.selectionArea.clear();
        if (params.selectionLayer != null) {
            // The mask is cleared along with the selection.
            params.selectionLayer.getNativeLayer().clearAll();
        }
        ActionFragment fragment = recordAction(key, userId, frameId, LayerAction.ClearSelectionArea.newBuilder().setDoubleUndo(doubleUndo).build(),
                null, saveHistory);
        if (fragment != null) {
            keptSelections.put(fragment.getNumber(), cleared);
        }
        if (paintEventListener != null && notify) {
            paintEventListener.onSelectionVisibilityChanged(true);
        }
        requestRenderForce();
    }

    /** Turns the selection inside out within the canvas. */
    public void reverseSelectionArea(Rect newBounds, int key, int userId, int frameId, boolean saveHistory, boolean notify) {
        SelectArea area = mPaintParams.get(key).selectionArea;
        // The selection needs the canvas size to invert within it.
        area.setCanvasSize(mWidth, mHeight);
        area.revert();
        Rect bounds = area.getBounds();
        // The bounds recorded are those after inverting, not the ones passed in.
        recordAction(key, userId, frameId, LayerAction.ReverseSelectionArea.newBuilder().setNewLeft(bounds.left).setNewTop(bounds.top)
                .setNewRight(bounds.right).setNewBottom(bounds.bottom).build(), null, saveHistory);
        uploadSelectionMask(key);
        requestRenderForce();
    }

    /** Writes the selection of painter key into its mask layer (white inside). */
    public void uploadSelectionMask(int key) {
        UserParams params = mPaintParams.get(key);
        if (params.selectionLayer == null || mWidth <= 0) {
            return;
        }
        // The mask covers the whole canvas and replaces the selection layer's pixels.
        int[] mask = params.selectionArea.buildMask(mWidth, mHeight);
        params.selectionLayer.getNativeLayer().uploadIntBuffer(IntBuffer.wrap(mask), 0, 0, mWidth, mHeight);
    }

    public void beginLayerSelectionMove(int key, boolean copy) {
        beginLayerSelection(key, false);
    }

    /** Moves and scales the selected pixels to the four corners given (x, y pairs). */
    public void moveAndScaleLayerSelection(PaintLayer layer, float[] vertices, int moveType) {
        // Goes to the whole-layer move, unrecorded.
        moveAndScaleLayerV3(MINE_KEY, mMineUserId, mGifMakeData.getSelectedFrameId(), null, layer, vertices, false);
    }

    public void moveAndScaleLayerSelectionV3(int key, int userId, int frameId, LayerAction.PlacePhotoActionV3 photo, PaintLayer layer,
                                             float[] vertices, int moveType, boolean saveHistory) {
        moveAndScaleLayerV3(key, userId, frameId, photo, layer, vertices, saveHistory);
    }

    public void LayerSelectionDeformation(int key, int userId, int frameId, Any action, LayerAction.DeformationAction deformation,
                                          PaintLayer layer, boolean copy, boolean saveHistory, boolean refresh) {
        layerDeformation(key, userId, frameId, action, deformation, layer, saveHistory, refresh);
    }

    // ---------------------------------------------------------------- photos and deformation

    /** Puts a bitmap on the canvas to be placed with placePhotoView; endPlacePhoto draws it into a layer. */
    public void beginPlacePhoto(Bitmap bitmap, int type, PlacePhotoView placePhotoView, boolean isSticker, float[] vertices, boolean fromReplay) {
        placedPhoto = bitmap;
        photoType = LayerAction.PhotoDeformationType.Standard;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // The photo is only ever shrunk to fit: 4000 by 3000 on a 2000 by 2000 canvas gives 0.5,
        // 2000 by 1500, top 250.
        float fit = Math.min(1f, Math.min(mWidth / w, mHeight / h));
        float left = (mWidth - w * fit) / 2, top = (mHeight - h * fit) / 2;
        // Vertices given by the caller win over the fitted corners.
        photoVertices = vertices != null ? vertices : new float[]{left, top, left + w * fit, top, left + w * fit, top + h * fit, left, top + h * fit};
    }

    public void beginPlacePhoto(Bitmap bitmap, int type, PaintActivity activity, boolean isSticker, float[] vertices, boolean fromReplay) {
        beginPlacePhoto(bitmap, type, (PlacePhotoView) null, isSticker, vertices, fromReplay);
    }

    /**
     * Chooses where a placed photo goes: a new layer, or (selected) the current layer; a current
     * layer that is locked or hidden cannot take it, and the choice goes back.
     */
    public void photoTargetChange(int key, boolean selected, PlacePhotoView.PhotoActionCallback callback) {
        PaintLayer current = layerManager.getLayer(key);
        // A locked or hidden current layer refuses the photo and the panel's choice is reset.
        if (selected && (current == null || !current.isEditable())) {
            placeIntoCurrentLayer = false;
            if (callback != null) {
                callback.onReset();
            }
            return;
        }
        placeIntoCurrentLayer = selected;
    }

    public void beginMoveAndScaleLayer(PlacePhotoView placePhotoView, final PlaceMoveListener listener) {
        placeMoveListener = listener;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Checked on the GL thread, where the layers are changed.
                PaintLayer layer = layerManager.getLayer(MINE_KEY);
                if (layer != null && layer.isEditable()) {
                    listener.onConfirm();
                } else {
                    placeMoveListener = null;
                    listener.onCancel();
                }
            }
        });
    }

    /** Ends placing: confirm draws the photo into a new layer (and keeps it for the draft). */
    public void endPlacePhoto(final boolean confirm, final Runnable done) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (confirm && placedPhoto != null) {
                    // The new layer's add is not recorded; the placement below is.
                    PaintLayer layer = placeIntoCurrentLayer && layerManager.getLayer(MINE_KEY) != null ? layerManager.getLayer(MINE_KEY)
                            : addLayer(MINE_KEY, mMineUserId, mGifMakeData.getSelectedFrameId(), null, false);
                    // The photo is kept under a random name with no extension, which getPhotosPath
                    // counts as a photo.
                    String name = java.util.UUID.randomUUID().toString();
                    if (mDrawInfo != null) {
                        FileHelper.saveBitmap(mDrawInfo.getPhotoFolderPath() + File.separator + name, placedPhoto, false, 100, 100);
                    }
                    float[] v = photoVertices;
                    // Recorded over the whole canvas with the corners and the kept file name.
                    ActionFragment fragment = recordAction(MINE_KEY, mMineUserId, mGifMakeData.getSelectedFrameId(), LayerAction.PlacePhotoActionV3.newBuilder()
                            .setLayerId(layer.getId()).setVersion(3).setX1(v[0]).setY1(v[1]).setX2(v[2]).setY2(v[3]).setX3(v[4]).setY3(v[5])
                            .setX4(v[6]).setY4(v[7]).setType(photoType.getNumber()).setImagePath(name).build(),
                            new Rect(0, 0, mWidth, mHeight), true);
                    // Before pixels, draw, after pixels: the order the undo data needs.
                    saveRectDataSync(MINE_KEY, fragment, fragment.getPreDataName(), layer, fragment.getRect(), false);
                    drawBitmapToLayer(layer, placedPhoto, photoVertices);
                    saveRectDataSync(MINE_KEY, fragment, fragment.getAfterDataName(), layer, fragment.getRect(), true);
                }
                // Placing state is dropped whether or not the photo was confirmed.
                placedPhoto = null;
                placeMoveListener = null;
                photoUndo.clear();
                photoRedo.clear();
                requestRenderForce();
                if (done != null) {
                    longHandler.post(done);
                }
            }
        });
    }

    public void endPlacePhoto(boolean confirm) {
        endPlacePhoto(confirm, null);
    }

    /** Draws the bitmap into the layer with its corners at the vertices (axis aligned bounds). */
    private void drawBitmapToLayer(PaintLayer layer, Bitmap bitmap, float[] v) {
        if (layer == null || !layer.hasNativeLayer() || bitmap == null) {
            return;
        }
        net.evretro.hsj.paint.PaintLayer source = new net.evretro.hsj.paint.PaintLayer(mHSJCanvasBufferManager, mVao, 0);
        source.resize(bitmap.getWidth(), bitmap.getHeight());
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap's pixels are put into GL order before upload.
        int[] rgba = CacheStore.flipPixels(argb, bitmap.getWidth(), bitmap.getHeight(), true);
        source.uploadIntBuffer(IntBuffer.wrap(rgba), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bounding box of the four corners, as left, top, right and bottom.
        float left = Math.min(Math.min(v[0], v[2]), Math.min(v[4], v[6])), right = Math.max(Math.max(v[0], v[2]), Math.max(v[4], v[6]));
        float top = Math.min(Math.min(v[1], v[3]), Math.min(v[5], v[7])), bottom = Math.max(Math.max(v[1], v[3]), Math.max(v[5], v[7]));
        layer.getNativeLayer().blitQuad(source, 0, 0, bitmap.getWidth(), bitmap.getHeight(), left, top, right, bottom, 0, GLES30.GL_LINEAR);
        source.releaseTarget();
    }

    /** A placed photo of a replayed draft: the saved image drawn at the vertices. */
    public void loadBitmapToLayer(int key, int userId, int frameId, LayerAction.PlacePhotoActionV3 photo, PaintLayer layer, String imagePath,
                                  float[] vertices, int version, boolean saveHistory) {
        // A file that does not decode draws nothing.
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return;
        }
        drawBitmapToLayer(layer, bitmap, vertices);
        bitmap.recycle();
        requestRenderForce();
    }

    /** Moves and scales the whole layer to the corners given. */
    public void moveAndScaleLayerV3(int key, int userId, int frameId, LayerAction.PlacePhotoActionV3 photo, PaintLayer layer, float[] vertices,
                                    boolean saveHistory) {
        if (layer == null || !layer.hasNativeLayer() || vertices == null) {
            return;
        }
        net.evretro.hsj.paint.PaintLayer copy = scratchCopy(layer.getNativeLayer());
        layer.getNativeLayer().clearAll();
        // The box's left and top come from corners 0 and 2, its right from corners 1 and 2, its
        // bottom from corners 1 and 3; the whole canvas is drawn into it.
        float left = Math.min(vertices[0], vertices[4]), top = Math.min(vertices[1], vertices[5]);
        float right = Math.max(vertices[2], vertices[4]), bottom = Math.max(vertices[3], vertices[7]);
        layer.getNativeLayer().blitQuad(copy, 0, 0, mWidth, mHeight, left, top, right, bottom, 0, GLES30.GL_LINEAR);
        copy.releaseTarget();
        requestRenderForce();
    }

    public void layerDeformation(int key, int userId, int frameId, Any action, LayerAction.DeformationAction deformation, PaintLayer layer,
                                 boolean saveHistory, boolean refresh) {
        if (deformation == null || deformation.getPointsCount() < 4) {
            return;
        }
        // The first four points become the corners.
        float[] v = new float[8];
        for (int i = 0; i < 4; i++) {
            v[i * 2] = deformation.getPoints(i).getX();
            v[i * 2 + 1] = deformation.getPoints(i).getY();
        }
        // Recorded over the whole canvas with before and after pixels around the move.
        ActionFragment fragment = recordAction(key, userId, frameId, deformation, new Rect(0, 0, mWidth, mHeight), saveHistory);
        if (fragment != null) {
            saveRectDataSync(key, fragment, fragment.getPreDataName(), layer, fragment.getRect(), false);
        }
        moveAndScaleLayerV3(key, userId, frameId, null, layer, v, false);
        if (fragment != null) {
            saveRectDataSync(key, fragment, fragment.getAfterDataName(), layer, fragment.getRect(), true);
        }
    }

    public void imgDeformation(Any action, int key, int userId, int frameId, LayerAction.DeformationAction deformation, PaintLayer layer,
                               String imagePath, int version, boolean saveHistory, boolean refresh) {
        if (deformation == null || deformation.getPointsCount() < 4) {
            return;
        }
        // The first four points become the corners the image is drawn to.
        float[] v = new float[8];
        for (int i = 0; i < 4; i++) {
            v[i * 2] = deformation.getPoints(i).getX();
            v[i * 2 + 1] = deformation.getPoints(i).getY();
        }
        loadBitmapToLayer(key, userId, frameId, null, layer, imagePath, v, version, saveHistory);
    }

    public void photoDeformationTypeChange(LayerAction.PhotoDeformationType type) {
        // The state is kept before the type changes.
        keepPhotoState();
        photoType = type;
    }

    public LayerAction.PhotoDeformationType getPhotoType() {
        return photoType;
    }

    /** The placing panel's undo: the placed photo as it was before its last change. */
    public void photoDeformationUndo() {
        swapPhotoState(photoUndo, photoRedo);
    }

    public void photoDeformationRedo() {
        swapPhotoState(photoRedo, photoUndo);
    }

    /** Keeps the placed photo as it is before a change, for the placing panel's undo. */
    private void keepPhotoState() {
        // A new change drops the redo list.
        photoUndo.push(new Object[]{placedPhoto, photoVertices, photoType});
        photoRedo.clear();
    }

    /** Brings back the placed photo's last state from one list, keeping the present one on the other. */
    private void swapPhotoState(ArrayDeque<Object[]> from, ArrayDeque<Object[]> to) {
        // Nothing happens while no photo is placed or the list is empty.
        if (placedPhoto == null || from.isEmpty()) {
            return;
        }
        to.push(new Object[]{placedPhoto, photoVertices, photoType});
        Object[] state = from.pop();
        placedPhoto = (Bitmap) state[0];
        photoVertices = (float[]) state[1];
        photoType = (LayerAction.PhotoDeformationType) state[2];
        requestRender();
    }

    /** Puts the placed photo back at its first fit. */
    public void resetPhotoMatrix() {
        if (placedPhoto != null) {
            keepPhotoState();
            // Refits from scratch, with the old state kept for undo.
            beginPlacePhoto(placedPhoto, 0, (PlacePhotoView) null, false, null, false);
        }
    }

    /** Mirrors the placed photo left to right (or top to bottom). */
    public void flipPhotoSelected(boolean horizontal) {
        if (placedPhoto == null) {
            return;
        }
        keepPhotoState();
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // A negative scale on x (horizontal) or y mirrors; the old bitmap stays in the undo list.
        matrix.setScale(horizontal ? -1 : 1, horizontal ? 1 : -1);
        placedPhoto = Bitmap.createBitmap(placedPhoto, 0, 0, placedPhoto.getWidth(), placedPhoto.getHeight(), matrix, true);
    }

    /** Shows a reference picture over the canvas while placing. */
    public void previewPic() {
        requestRender();
    }

    public void releasePreviewPic() {
        placedPhoto = null;
        requestRender();
    }

    // ---------------------------------------------------------------- filters and liquefy

    /** Starts a filter on the layer: its pixels are kept aside so the setting can be tried and taken back. */
    public void beginSettingFilter(PaintLayer layer, LayerAction.FilterAction.FilterType type, Message.Builder params, boolean penMode) {
        UserParams user = mPaintParams.get(MINE_KEY);
        // Pen mode is PERSISTENT_FILTER, which still lets strokes through.
        user.specialState = penMode ? SPECIAL_STATE.PERSISTENT_FILTER : SPECIAL_STATE.SETTING_FILTER;
        user.filterTarget = layer;
        user.filterType = type;
        // The parameters are packed as they are now, for the recorded step.
        user.filterParams = Any.pack(params.build());
        user.filterPenMode = penMode;
        // The copy is taken only once; a second begin keeps the first copy.
        if (user.filterLayer == null && layer != null && layer.hasNativeLayer()) {
            user.filterLayer = scratchLayer(layer);
        }
        requestRender();
    }

    public void beginSettingFilter(PaintLayer layer, LayerAction.FilterAction.FilterType type, Message.Builder params) {
        beginSettingFilter(layer, type, params, false);
    }

    public void beginFilter(int key) {
        mPaintParams.get(key).specialState = SPECIAL_STATE.SETTING_FILTER;
    }

    public void beginReplaySettingFilter(int key, PaintLayer layer, LayerAction.FilterAction.FilterType type, Any params, boolean penMode) {
        UserParams user = mPaintParams.get(key);
        // Unlike beginSettingFilter no copy of the layer is taken.
        user.specialState = penMode ? SPECIAL_STATE.PERSISTENT_FILTER : SPECIAL_STATE.SETTING_FILTER;
        user.filterTarget = layer;
        user.filterType = type;
        user.filterParams = params;
        user.filterPenMode = penMode;
    }

    public void replaySettingFilter(int key, int userId, Any action, PaintLayer layer, LayerAction.FilterAction.FilterType type, Any params,
                                    int step, boolean preview, Rect rect) {
        beginReplaySettingFilter(key, layer, type, params, false);
        requestRender(rect, key);
    }

    public PaintLayer getFilterLayer(int key) {
        return mPaintParams.get(key).filterLayer;
    }

    /** Ends the filter: apply records it, otherwise the kept pixels come back. */
    public void endSettingFilter(Any action, boolean penMode, int key, boolean apply, boolean saveHistory) {
        UserParams user = mPaintParams.get(key);
        // A cancelled filter gets the kept pixels back.
        if (!apply && user.filterLayer != null && user.filterTarget != null && user.filterTarget.hasNativeLayer()) {
            user.filterTarget.getNativeLayer().blitToTarget(user.filterLayer.getNativeLayer().getTarget(), 1.0f, false, BlitType.BLIT_TYPE_DIRECT, 0);
        }
        // The step is recorded with the kept copy as before and the layer as after, before the
        // copy is destroyed.
        if (apply && user.filterTarget != null && user.filterType != null) {
            LayerAction.FilterAction.Builder filter = LayerAction.FilterAction.newBuilder().setLayerId(user.filterTarget.getId())
                    .setType(user.filterType).setPenMode(penMode);
            if (user.filterParams != null) {
                filter.setParams(user.filterParams);
            }
            keepStepPixels(key, recordAction(key, mMineUserId, mGifMakeData.getSelectedFrameId(), filter.build(), new Rect(0, 0, mWidth, mHeight),
                    saveHistory), user.filterLayer, user.filterTarget);
        }
        // The copy goes in both cases.
        if (user.filterLayer != null) {
            user.filterLayer.destroy();
            user.filterLayer = null;
        }
        user.filterTarget = null;
        user.specialState = SPECIAL_STATE.NONE;
        requestRenderForce();
    }

    public void endSettingFilter(int key, boolean apply, boolean saveHistory) {
        endSettingFilter(null, mPaintParams.get(key).filterPenMode, key, apply, saveHistory);
    }

    public void setFilterPenMode(boolean penMode) {
        mPaintParams.get(MINE_KEY).filterPenMode = penMode;
    }

    public boolean canFilterDrawUndo() {
        return filterUndoCount > 0;
    }

    public boolean canFilterDrawRedo() {
        return filterRedoCount > 0;
    }

    /** Starts liquefying the layer (the current one when null): its pixels are kept to reset to. */
    public void liquefyBegin(PaintLayer layer, int key, int ver, boolean fromReplay) {
        UserParams user = mPaintParams.get(key);
        // With no layer given the group's current layer is liquefied.
        PaintLayer target = layer != null ? layer : layerManager.getLayer(key);
        user.specialState = SPECIAL_STATE.LIQUEFY;
        user.filterTarget = target;
        if (target != null && target.hasNativeLayer()) {
            // A copy to go back to.
            user.liquefyLayer = scratchLayer(target);
        }
        liquefyUndoCount = 0;
        liquefyRedoCount = 0;
    }

    public PaintLayer getLiquefyLayer(int key) {
        return mPaintParams.get(key).liquefyLayer;
    }

    /** Ends liquefying: apply keeps the result and records it, otherwise the kept pixels return. */
    public void liquefyEnd(Any action, PaintLayer layer, int key, int userId, boolean fromReplay, boolean apply, boolean saveHistory) {
        UserParams user = mPaintParams.get(key);
        // With no layer given the target from liquefyBegin is used.
        PaintLayer target = layer != null ? layer : user.filterTarget;
        // A cancelled liquefy gets the kept pixels back.
        if (!apply && user.liquefyLayer != null && target != null && target.hasNativeLayer()) {
            target.getNativeLayer().blitToTarget(user.liquefyLayer.getNativeLayer().getTarget(), 1.0f, false, BlitType.BLIT_TYPE_DIRECT, 0);
        }
        // The step is recorded with the kept copy as before and the layer as after, before the
        // copy is destroyed.
        if (apply && target != null) {
            keepStepPixels(key, recordAction(key, userId, mGifMakeData.getSelectedFrameId(), LayerAction.LiquefyAction.newBuilder()
                    .setLayerId(target.getId()).setVer(1).build(), new Rect(0, 0, mWidth, mHeight), saveHistory), user.liquefyLayer, target);
        }
        if (user.liquefyLayer != null) {
            user.liquefyLayer.destroy();
            user.liquefyLayer = null;
        }
        user.specialState = SPECIAL_STATE.NONE;
        requestRenderForce();
    }

    public void liquefyResetBegin() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                liquefyResetEnd(MINE_KEY, mMineUserId, false, true);
            }
        });
    }

    /** Puts the liquefied layer back as it was when liquefy began. */
    public void liquefyResetEnd(int key, int userId, boolean fromReplay, boolean saveHistory) {
        UserParams user = mPaintParams.get(key);
        // The kept copy is drawn back over the layer; it stays for further resets.
        if (user.liquefyLayer != null && user.filterTarget != null && user.filterTarget.hasNativeLayer()) {
            user.filterTarget.getNativeLayer().blitToTarget(user.liquefyLayer.getNativeLayer().getTarget(), 1.0f, false, BlitType.BLIT_TYPE_DIRECT, 0);
        }
        liquefyUndoCount = 0;
        liquefyRedoCount = 0;
        actionManager.notifyPrimary();
        requestRenderForce();
    }

    public void liquefyRecreate(final float percent) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                liquefyRecreateDecide(true, percent, MINE_KEY, mMineUserId, false, true);
            }
        });
    }

    /** Takes back part of the liquefy (percent of the way to the kept pixels). */
    public void liquefyRecreateDecide(boolean apply, float percent, int key, int userId, boolean fromReplay, boolean saveHistory) {
        UserParams user = mPaintParams.get(key);
        if (apply && user.liquefyLayer != null && user.filterTarget != null && user.filterTarget.hasNativeLayer()) {
            // The kept copy is drawn over the layer at opacity percent, clamped to 0..1.
            user.filterTarget.getNativeLayer().blitToTarget(user.liquefyLayer.getNativeLayer().getTarget(), Math.max(0f, Math.min(1f, percent)), true,
                    BlitType.BLIT_TYPE_DIRECT, 0);
        }
        requestRenderForce();
    }

    public void liquidBrushPreview(boolean show) {
        requestRender();
    }

    public boolean canLiquefyUndo() {
        return liquefyUndoCount > 0;
    }

    public boolean canLiquefyRedo() {
        return liquefyRedoCount > 0;
    }

    public void perspSettingBegin() {
        if (paintEventListener != null) {
            paintEventListener.setPerspectiveVisible(true);
        }
    }

    /** Keeps the perspective guide settings with the draft. */
    public void perspSettingEnd(DrawModel.PerspInfo perspInfo) {
        // The guide settings are kept with the draft's personal info.
        if (mDrawInfo != null && perspInfo != null) {
            mDrawInfo.getPersonalInfoBuilder().setPerspInfo(perspInfo);
        }
        if (paintEventListener != null) {
            paintEventListener.setPerspectiveVisible(false);
        }
    }

    // ---------------------------------------------------------------- colour picking

    public void showPickColor() {
        if (paintEventListener != null) {
            // The indicator starts at the view centre.
            paintEventListener.showColorIndicator(windowWidth / 2f, windowHeight / 2f, 1);
        }
    }

    public void cancelGetColor() {
        if (paintEventListener != null) {
            paintEventListener.onColorPickerClosed();
        }
    }

    // ---------------------------------------------------------------- painting rooms

    public WebSocketDataEntity.RoomInitData getRoomData() {
        return roomData;
    }

    public boolean isMultiPlayerDraft() {
        return paintVariables.isMultiPlayer();
    }

    public boolean isMPHistoryDraft() {
        return paintVariables.isMpRoomHistory();
    }

    public boolean isReplayDraft() {
        return paintVariables.getLoadMode() == 4;
    }

    /** True while this painter may paint in the room (always outside rooms). */
    public boolean inMyControl() {
        if (!isMultiPlayerDraft() || roomData == null) {
            return true;
        }
        // True only when a control entry names this painter's group key.
        for (WebSocketDataEntity.ControlLayerInfo info : roomData.getControls()) {
            if (info.getLayerId() == MINE_KEY) {
                return true;
            }
        }
        return false;
    }

    /** Switches this painter to another layer group of the room. */
    public void changeMineKey(int key) {
        // A static field, so the change holds for every PaintView.
        MINE_KEY = key;
        // An empty group gets an unrecorded first layer once the canvas has a size.
        if (layerManager.getLayers(key).isEmpty() && mWidth > 0) {
            addLayer(key, mMineUserId, mGifMakeData.getSelectedFrameId(), null, false);
        }
        // A group without a current layer gets its first one.
        if (layerManager.getLayer(key) == null && !layerManager.getLayers(key).isEmpty()) {
            layerManager.setCurrentLayer(key, layerManager.getLayers(key).get(0));
        }
        if (paintEventListener != null) {
            paintEventListener.onLayerManagerChanged(layerManager);
        }
    }

    /** Sets up the room canvas from the room data (or the room of paintVariables when null). */
    public void initMultiPlayerCanvas(WebSocketDataEntity.RoomInitData data, boolean fromDraft) {
        // Room data is kept even when the canvas is already set up.
        if (data != null) {
            roomData = data;
        }
        // The canvas is set up only once per view.
        if (mHasInitMultiPlayerCanvas) {
            return;
        }
        mHasInitMultiPlayerCanvas = true;
        // The user id is 0 when no user is signed in.
        mMineUserId = AppState2.currentUser == null ? 0 : AppState2.currentUser.getId();
        // The size comes from the paint variables, else the window.
        int width = paintVariables.getWidth() > 0 ? paintVariables.getWidth() : windowWidth;
        int height = paintVariables.getHeight() > 0 ? paintVariables.getHeight() : windowHeight;
        if (!hasInitCanvas) {
            setDraftSize(width, height, DrawModel.DrawData.CanvasRateType.SELF_DEFINE, true);
        }
        // The replayer shares the layers, labels and buffers of this view.
        replayManager = new PaintReplayer();
        replayManager.setPaintView(this);
        replayManager.setDrawInfo(mDrawInfo);
        replayManager.setLayerManager(layerManager);
        replayManager.setUserLabels(userLabels);
        replayManager.setRenderAssists(renderAssists);
        replayManager.initLiveSync();
        // Ready first, then the kept messages are replayed.
        mReadyToReceiveMsg = true;
        addAllPaintDataReceiveWhenNotReady(true);
    }

    public void initMultiPlayerCanvas(WebSocketDataEntity.RoomInitData data) {
        initMultiPlayerCanvas(data, false);
    }

    public void reconnect(WebSocketDataEntity.RoomInitData data) {
        roomData = data;
        // Every action still in the send queue is sent again.
        mSentTransferNumber = 0;
        sendTransferActions();
        mReadyToReceiveMsg = true;
        addAllPaintDataReceiveWhenNotReady(true);
    }

    public void joinPlayer(WebSocketDataEntity.Member member) {
        // A member already in the list, by equals, is not added twice.
        if (roomData != null && roomData.getMembers() != null && !roomData.getMembers().contains(member)) {
            roomData.getMembers().add(member);
        }
        if (paintEventListener != null) {
            paintEventListener.onLayerManagerRefresh();
        }
    }

    public void offlinePlayer(WebSocketDataEntity.OffLineMsg msg) {
        UserLabel label = userLabels.get(msg.getUserId());
        if (label != null) {
            // The label is kept, only its position cleared.
            label.positioned = false;
        }
        if (paintEventListener != null) {
            paintEventListener.onLayerManagerRefresh();
        }
    }

    /** The owner removes a player: their layers go. */
    public void kickMember(final int userId) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Every group whose assist belongs to the user loses all its layers; they are
                // destroyed, not parked, so this cannot be undone.
                for (int i = 0; i < renderAssists.size(); i++) {
                    if (renderAssists.valueAt(i).userId == userId) {
                        int key = renderAssists.keyAt(i);
                        for (PaintLayer layer : new ArrayList<>(layerManager.getLayers(key))) {
                            layerManager.removeLayer(key, layer);
                            layer.destroy();
                        }
                    }
                }
                afterLayerChange();
            }
        });
    }

    /** A room message with other painters' actions: replayed now, or kept until the canvas is ready. */
    public void receiveOtherPaintMsg(WebSocketDataEntity.PaintData data, boolean history) {
        // Messages wait while the canvas is not ready or has no replayer.
        if (!mReadyToReceiveMsg || replayManager == null) {
            synchronized (pendingPaintData) {
                pendingPaintData.add(data);
            }
            return;
        }
        // The content comes base64 encoded.
        byte[] payload = Base64.decode(data.getPaintContent(), Base64.DEFAULT);
        addPaintData(new HistoryPaintData(data.getSenderId(), data.getPaintSeq(), payload));
    }

    /** The server took our actions up to endId: they leave the send queue. */
    public void onReceiveSendPaintMsgResponse(WebSocketDataEntity.SendPaintDataResponse response) {
        // Actions up to the server's end id leave the send queue; the number is also saved with
        // the draft.
        actionManager.confirmTransfer(response.getEndId());
        if (mDrawInfo != null) {
            mDrawInfo.getAutoSaveDrawDataBuilder().setTransferNumber(response.getEndId());
        }
    }

    /**
     * Hands this painter's room actions not sent yet to the room socket (BrushMessageCodec chunks), with the brushes
     * their strokes use; the server's answer (onReceiveSendPaintMsgResponse) takes them off the queue.
     */
    private void sendTransferActions() {
        ArrayList<ActionFragment> actions = new ArrayList<>();
        ArrayList<BrushMessageCodec.BrushEntry> brushes = new ArrayList<>();
        java.util.HashSet<String> batchPens = new java.util.HashSet<>();
        for (ActionFragment fragment : actionManager.getTransferActions()) {
            // Actions already handed to the socket are skipped: with 5 sent and 4 to 7 queued, 6
            // and 7 go.
            if (fragment.transferNumber <= mSentTransferNumber) {
                continue;
            }
            actions.add(fragment);
            try {
                // A non-PaintMsg action is logged but still sent.
                Any msg = fragment.getAction().unpack(LayerAction.PaintMsg.class).getMsg();
                String penId = msg.is(DrawModel.DrawLine.class) ? msg.unpack(DrawModel.DrawLine.class).getPenId() : null;
                BrushModel.Brush brush = penId == null || mDrawInfo == null ? null
                        : mDrawInfo.getBrushByCertificate(mDrawInfo.getAutoSaveBrushDataBuilder(), penId);
                // A pen gets its room number the first time it is sent.
                if (brush != null && !roomBrushIds.containsKey(penId)) {
                    roomBrushIds.put(penId, roomBrushIds.size() + 1);
                }
                // Each brush goes once per batch.
                if (brush != null && batchPens.add(penId)) {
                    brushes.add(new BrushMessageCodec.BrushEntry(brush, roomBrushIds.get(penId)));
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        // Nothing is sent without a listener or without new actions.
        ArrayList<byte[]> chunks = actions.isEmpty() || paintEventListener == null ? null : BrushMessageCodec.encodeActions(brushes, actions);
        if (chunks == null) {
            return;
        }
        for (byte[] chunk : chunks) {
            // At the first failure sending stops and the sent number is not advanced, so the whole
            // batch goes again next time.
            if (!paintEventListener.onSocketDataReceived(chunk)) {
                return;
            }
        }
        // The last action's number becomes the sent mark.
        mSentTransferNumber = actions.get(actions.size() - 1).transferNumber;
    }

    /** Replays the actions of a room message (an MPSendMsg) on the canvas. */
    public void addPaintData(HistoryPaintData data) {
        // Held while a save runs.
        if (mIsSaveDraft) {
            mHisPDatas.add(data);
            return;
        }
        try {
            // A message lists several actions; each is queued on its own in order.
            LayerAction.MPSendMsg msg = LayerAction.MPSendMsg.parseFrom(data.data);
            for (final Any action : msg.getActionsList()) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (replayManager != null) {
                            // Each action is kept with the others' history, then done.
                            replayManager.addOtherReplayAction(action);
                            replayManager.executeAction(action, false);
                        }
                    }
                });
            }
        } catch (InvalidProtocolBufferException e) {
            // Bytes that do not parse are dropped.
            e.printStackTrace();
        }
    }

    public void addPaintData(WebSocketDataEntity.HistoryPaintItem item) {
        // An item without content is ignored.
        if (item.getMsg() == null) {
            return;
        }
        addPaintData(new HistoryPaintData(item.getUserId(), item.getSeq(), Base64.decode(item.getMsg(), Base64.DEFAULT)));
    }

    public void addPaintData(PaintDataPacket packet) {
        addPaintData(new HistoryPaintData(packet.location, packet.seq, packet.data));
    }

    /** Takes in the room messages kept while the canvas was busy. */
    public void addAllPaintDataReceiveWhenNotReady(boolean clear) {
        ArrayList<WebSocketDataEntity.PaintData> waiting;
        synchronized (pendingPaintData) {
            // Copied under the lock, replayed outside it; with clear false the messages stay and
            // will be taken again next time.
            waiting = new ArrayList<>(pendingPaintData);
            if (clear) {
                pendingPaintData.clear();
            }
        }
        for (WebSocketDataEntity.PaintData data : waiting) {
            receiveOtherPaintMsg(data, true);
        }
    }

    public void notifyStartReplayMultiPaint() {
        if (replayManager != null) {
            replayManager.start();
        }
    }

    // ---------------------------------------------------------------- replay

    /** Replays the loaded draft's history on the canvas (the replay screen). */
    public void prepareReplay() {
        if (mDrawInfo == null) {
            return;
        }
        DrawModel.DrawData.Builder data = mDrawInfo.getDrawDataBuilder();
        // Replay starts at the draft's first size, or its present one when no first size was kept.
        setDraftSize(data.getInitCanvasWidth() > 0 ? data.getInitCanvasWidth() : data.getCanvasWidth(),
                data.getInitCanvasHeight() > 0 ? data.getInitCanvasHeight() : data.getCanvasHeight(), data.getInitRateType(), false);
        replayManager = new PaintReplayer();
        replayManager.setPaintView(this);
        replayManager.setDrawInfo(mDrawInfo);
        replayManager.setLayerManager(layerManager);
        replayManager.setUserLabels(userLabels);
        replayManager.setRenderAssists(renderAssists);
        replayManager.setProgressListener(replayListener);
        if (replayTestListener != null) {
            replayManager.setActionCountListener(replayTestListener);
        }
        replayManager.setCanvasWidth(mWidth).setCanvasHeight(mHeight).setViewWidth(windowWidth).setViewHeight(windowHeight);
        replayManager.setReplayMode(replayMode);
        replayManager.prepareAndStart(false, true);
    }

    public PaintReplayer getReplayManager() {
        return replayManager;
    }

    public void setReplayMode(REPLAY_MODE mode) {
        replayMode = mode;
        if (replayManager != null) {
            replayManager.setReplayMode(mode);
        }
    }

    public void setOnReplayListener(PaintReplayer.ProgressListener listener) {
        replayListener = listener;
        if (replayManager != null) {
            replayManager.setProgressListener(listener);
        }
    }

    public void setReplayTestListener(ReplayTestListener listener) {
        replayTestListener = listener;
    }

    public void pauseReplay() {
        if (replayManager != null) {
            replayManager.pause();
        }
    }

    public void resumeReplay() {
        if (replayManager != null) {
            replayManager.resume();
        }
    }

    public void speedReplay(int speed) {
        if (replayManager != null) {
            replayManager.setSpeed(speed);
        }
    }

    /** After a replay, the painter's own brushes come back from the draft. */
    public void restoreBrushes(int version) {
        if (mDrawInfo != null) {
            mDrawInfo.restoreBrushes(version);
        }
    }

    /** The replay's draft folder finished downloading: it is read, then replayed. */
    public void notifyDownloadEnd(String folderName) {
        // A new replay DrawInfo for the downloaded folder.
        DrawInfo info = new DrawInfo(true);
        info.getExportDraftInfo().setFolderName(folderName);
        setDrawInfo(info);
        loadReplayDraft();
    }

    /** Reads the replay's draft on the GL thread; PaintView$ReplayLoadCallback replays it once GL is ready too. */
    private void loadReplayDraft() {
        final DraftLoadListener listener = new PaintView$ReplayLoadCallback(this, true);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Load mode 3 is passed to load; a result above 0 means success.
                if (mDrawInfo != null && mDrawInfo.load(paintVariables.getLoadMode() == 3) > 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
                // onComplete runs in every case.
                listener.onComplete();
            }
        });
    }

    /** The flood fill the paint pot uses: same-coloured pixels (within tolerance) reached from the start. */
    static final class FloodFill {
        /**
         * Bounds of the last fill, shared across calls: lastBounds must follow fill, and fills
         * must not run at once.
         */
        private static int minX, minY, maxX, maxY;

        static int[] fill(int[] pixels, int w, int h, int sx, int sy, int color, int tolerance, int expand) {
            // The input is never changed; the result is a copy.
            int[] out = pixels.clone();
            // Bounds start empty.
            minX = minY = Integer.MAX_VALUE;
            maxX = maxY = -1;
            // A seed outside the region gives an unchanged copy and empty bounds.
            if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
                return out;
            }
            // The seed colour every neighbour is compared with.
            int seed = pixels[sy * w + sx];
            // Each pixel is queued at most once.
            boolean[] done = new boolean[w * h];
            java.util.ArrayDeque<Integer> queue = new java.util.ArrayDeque<>();
            // A breadth-first walk over four neighbours.
            queue.add(sy * w + sx);
            done[sy * w + sx] = true;
            while (!queue.isEmpty()) {
                int i = queue.poll();
                int x = i % w, y = i / w;
                out[i] = color;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                // Neighbours off the edge are -1.
                int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
                for (int n : next) {
                    // Neighbours are compared in the original pixels, not the filled ones.
                    if (n >= 0 && !done[n] && close(pixels[n], seed, tolerance)) {
                        done[n] = true;
                        queue.add(n);
                    }
                }
            }
            // Each step grows the fill one pixel into the four neighbours; any pixel already of
            // the fill colour in the window counts as filled.
            for (int step = 0; step < expand && maxX >= 0; step++) {
                int[] grown = out.clone();
                for (int y = Math.max(0, minY - 1); y <= Math.min(h - 1, maxY + 1); y++) {
                    for (int x = Math.max(0, minX - 1); x <= Math.min(w - 1, maxX + 1); x++) {
                        int i = y * w + x;
                        if (out[i] != color && ((x > 0 && out[i - 1] == color) || (x < w - 1 && out[i + 1] == color)
                                || (y > 0 && out[i - w] == color) || (y < h - 1 && out[i + w] == color))) {
                            grown[i] = color;
                        }
                    }
                }
                out = grown;
                // Bounds grow one pixel per step, within the region.
                minX = Math.max(0, minX - 1);
                minY = Math.max(0, minY - 1);
                maxX = Math.min(w - 1, maxX + 1);
                maxY = Math.min(h - 1, maxY + 1);
            }
            return out;
        }

        private static boolean close(int a, int b, int tolerance) {
            // All four bytes, alpha included, must be within tolerance: 0 means an exact match, 10
            // lets 0x80 match 0x8A.
            for (int shift = 0; shift < 32; shift += 8) {
                if (Math.abs(((a >>> shift) & 0xFF) - ((b >>> shift) & 0xFF)) > tolerance) {
                    return false;
                }
            }
            return true;
        }

        static Rect lastBounds(int offsetX, int offsetY) {
            // Right and bottom are exclusive: one pixel at (3, 4) with offset (10, 20) gives
            // Rect(13, 24, 14, 25).
            return maxX < 0 ? new Rect() : new Rect(minX + offsetX, minY + offsetY, maxX + offsetX + 1, maxY + offsetY + 1);
        }
    }
}
