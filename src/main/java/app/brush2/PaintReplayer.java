/*
 * Replays a recorded drawing, one protobuf action at a time, onto a PaintView. Work runs on the GL
 * thread, and a main-looper Handler sets the pace. nextAction picks the next action, either from a
 * saved draft's action lists or, during live sync, from a queue of other users' actions;
 * shouldSkip filters it and executeAction dispatches it by message type. Almost every branch ends
 * in scheduleNext, which chooses the next step runnable from the multi-part action still open
 * (selection, liquefy, filter or none). Lines are drawn over several frames by drawLineStep, which
 * re-posts lineStepOnGl. The state field is 1 while running, 2 when paused and 3 when finished;
 * pause drops pending posts and resume re-runs currentRunnable.
 */
package app.brush2;

import app.AppState2;
import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.protobuf.Any;
import com.google.protobuf.BoolValue;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.brush.BrushUtils;
import layer.PaintLayer;
import app.text.TextCodec;
import file.FileUtils2;

import net.evretro.hsj.model.CanvasSizeChangeRet;
import net.evretro.hsj.paint.HSJPath;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.model.ActionFragment;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.LayerAction;

/**
 * Every step runnable reads and writes these public fields directly. Only saving is volatile; the
 * other fields are read and written without synchronization, whichever thread calls into the
 * class. prepare, startAsync or initLiveSync must create handler before the steps can post to it.
 */
public class PaintReplayer {
    public BrushModel.Brush currentBrush;
    public PaintView paintView;
    public SparseArray<PaintView.UserLabel> userLabels;
    public DrawInfo drawInfo;
    public SparseArray<PaintView.RenderAssist> renderAssists;
    public LayerManager layerManager;
    /**
     * Passed to mergeLineToLayer each time a finished line is merged into its layer.
     */
    public net.evretro.hsj.paint.PaintLayer mergeBuffer;
    public BrushModel.Brush.Builder brushBuilder;
    public DrawModel.DrawLine currentLine;
    public ActionCountListener actionCountListener;
    public ProgressListener progressListener;
    /**
     * Milliseconds to wait before the next step is posted when the view reports no render in
     * progress. setSpeed and setFastMode set it.
     */
    public long frameDelay;
    /**
     * Base segment budget for one frame of line drawing. setSpeed sets it from pointsForSpeed.
     */
    public int pointsPerFrame;
    /**
     * Index of the next point of currentLine to add to path. Zero means the line has not started,
     * and drawLineStep treats that batch as the first.
     */
    public int pointIndex;
    public float canvasHeight;
    public Runnable currentRunnable;
    /**
     * Path segments added since the last render. It is compared with the per-frame budget in
     * drawLineStep and reset to zero after each rendered batch.
     */
    public int segmentCount;
    /**
     * Scale the replay draws at. scaleAction and the brush width use scale divided by recordScale,
     * while photo vertices, mirror centres and canvas sizes multiply by scale directly.
     */
    public float scale;
    public float canvasWidth;
    /**
     * Canvas size given through setCanvasHeight/setCanvasWidth. applyCanvasSize copies it back
     * into canvasWidth/canvasHeight, which ChangeCanvasSize actions can change during a replay.
     */
    public float originalHeight;
    public float originalWidth;
    public float viewWidth;
    public boolean restoreCanvasSize;
    public float viewHeight;
    /**
     * When true, live sync also replays the local user's own PaintMsg actions, and start replays
     * at speed 16.
     */
    public boolean includeOwnActions;
    /**
     * allActionCount and redoUndoCount split the action index: indices below allActionCount read
     * the all-actions list, and the next redoUndoCount indices read redoUndoActions.
     */
    public int allActionCount;
    public int redoUndoCount;
    public List<Any> redoUndoActions;
    public String brushTrackingTag;
    public boolean trackBrushes;
    public int userId;
    public int userKey;
    public int frameId;
    /**
     * processedCount over totalActionCount gives the progress percentage. Every action fetched,
     * skipped ones included, adds one, and each multi-part action adds one more when it closes.
     */
    public int processedCount;
    public int totalActionCount;
    /**
     * The local user's brush and line type saved before the replay overwrites them, and put back
     * by finish.
     */
    public BrushModel.Brush.Builder savedBrushBuilder;
    public DrawModel.DrawLine.LineType savedLineType;
    /**
     * Open multi-part actions. While one is non-null, scheduleNext runs its sub-action step
     * instead of the main step, and isSelectionLayerId treats every layer id as the selection
     * layer.
     */
    public LayerAction.LayerSelectionMove selectionMove;
    public LayerAction.LayerSelectionMoveV2 selectionMoveV2;
    public LayerAction.LayerSelectionDeformation selectionDeformation;
    public LayerAction.LiquefyAction liquefyAction;
    /**
     * The liquefy action as received, with the user key and id captured at its start. Its
     * sub-actions overwrite userKey and userId, so liquefyEnd needs these copies.
     */
    public Any liquefyAny;
    public int liquefyUserKey;
    public int liquefyUserId;
    /**
     * Start and target canvas transform for the ScaleAction animation, filled in by executeAction
     * and read by animateCanvas.
     */
    public float targetSkewY;
    public float startTransX;
    public float startScaleX;
    public float startScaleY;
    public float startSkewX;
    public float startTransY;
    public float startSkewY;
    public float targetScaleX;
    public float targetScaleY;
    public float targetTransY;
    public float targetSkewX;
    public float targetTransX;
    /**
     * Frame id of the opacity action being faded, passed on every intermediate opacity call.
     */
    public int opacityFrameId;
    /**
     * Highest percentage already reported, so the listener never sees the same or a lower value
     * twice.
     */
    public int lastProgress;
    public LayerAction.FilterAction filterAction;
    public int filterUserKey;
    public int filterUserId;
    public PaintLayer filterLayer;
    public Any selectionDeformationAny;
    public float targetOpacity;
    public PaintLayer opacityLayer;
    public PaintLayer liquefyLayer;
    public float currentOpacity;
    public Any filterAny;
    public HSJPath path = new HSJPath();
    /**
     * Only REPLAY_MODE_STRENGTHEN keeps ScaleAction in an ordinary replay, and REPLAY_MODE_NORMAL
     * cancels canvas animations as they run.
     */
    public PaintView.REPLAY_MODE replayMode = PaintView.REPLAY_MODE.REPLAY_MODE_NORMAL;
    /**
     * Set by initLiveSync. It switches nextAction to the other-users queue, turns off progress
     * reports and turns off the animated opacity and scale effects.
     */
    public boolean liveSync = false;
    /**
     * Number of executed actions per user id. It is handed to actionCountListener after each
     * action.
     */
    public SparseIntArray userActionCounts = new SparseIntArray();
    public int speed = 1;
    public boolean replayingRedoUndo = false;
    /**
     * Written from whatever thread saves the draft and read by replayStep on the GL thread, hence
     * volatile.
     */
    public volatile boolean saving;
    public int unsavedSteps;
    /**
     * Ids of tracked brushes used by each user id, collected only for PaintMsg lines while
     * trackBrushes is set.
     */
    public SparseArray<HashSet<String>> usedBrushIds = new SparseArray<>();
    public List<Runnable> finishCallbacks = new ArrayList<>();
    public boolean fromAutoSave = false;
    /**
     * Position in the combined action sequence. subActionIndex is shared by the filter, liquefy
     * and selection iterators, and each of those actions resets it to 0 when it begins.
     */
    public int actionIndex = 0;
    public int subActionIndex = 0;
    // 1 = running, 2 = paused, 3 = finished
    public int state = 0;
    /**
     * The action nextAction returned last. Live sync compares it by identity with the head of its
     * queue to know whether that head has already run.
     */
    public Any lastAction = null;
    /**
     * Main-looper handler created by prepare or initLiveSync. It stays null before that, which is
     * why setSaving and pause test it.
     */
    public Handler handler = null;
    /**
     * An action to run again on the next main step without rescaling. It is set when a line
     * targets a selection that is not active yet, or when an undo or redo reports failure.
     */
    public Any retryAction = null;
    /**
     * Main step: runs at most one top-level action per call and does nothing unless the state is
     * running and no save is in progress.
     */
    public Runnable replayStep = new Runnable() {
        @Override
        public void run() {
            int currentState = state;
            boolean isRetry = true;
            if (currentState != 1 || saving) {
                return;
            }
            // While the GL context is invalid, no action is taken. The runnable waits 300 ms on
            // the handler and then re-queues itself onto the GL thread, retrying until the context
            // is valid or the state changes.
            if (paintView.checkGLContextValid()) {
                Any any;
                // A retried action has already been counted and scaled, so it bypasses nextAction
                // and the counter, and isRetry stays true.
                if (retryAction != null) {
                    any = retryAction;
                    retryAction = null;
                } else {
                    any = nextAction();
                    processedCount += 1;
                    // Skipped actions still advance processedCount, so the progress can reach 100
                    // percent even when scale actions are filtered out.
                    while (any != null && shouldSkip(any)) {
                        any = nextAction();
                        processedCount += 1;
                    }
                    isRetry = false;
                }
                // A null action means both lists, or the live queue, are used up.
                if (any == null) {
                    finish();
                } else {
                    // Live sync has no fixed total, so no percentage is reported.
                    if (!liveSync) {
                        updateProgress();
                    }
                    PaintReplayer.this.executeAction(any, isRetry);
                }
            } else {
                Runnable self = this;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paintView.queueEvent(self);
                    }
                }, 300L);
            }
        }
    };
    /**
     * handler callbacks run on the main thread. This wrapper runs the step at once only when it is
     * already on the GL thread, and otherwise queues it there. The other *OnGl runnables follow
     * the same rule.
     */
    public Runnable replayStepOnGl = new Runnable() {
        @Override
        public void run() {
            if (paintView.glThread()) {
                replayStep.run();
            } else {
                paintView.queueEvent(replayStep);
            }
        }
    };
    /**
     * Feeds the open filter's sub-actions, such as pen lines, through executeAction one per step.
     * When the list runs out it closes the filter and returns control to the main flow.
     */
    public Runnable filterStep = new Runnable() {
        @Override
        public void run() {
            if (state != 1) {
                return;
            }
            if (paintView.checkGLContextValid()) {
                Any any;
                // Skipped sub-actions are dropped without adding to processedCount.
                for (any = nextFilterAction(); any != null && shouldSkip(any); any = nextFilterAction()) {}
                if (any == null) {
                    // History is written only for actions not already in the local history: other
                    // users' live actions (unless own actions are included) and entries of the
                    // redo/undo list. executeAction uses the same rule.
                    boolean saveHistory = liveSync && !PaintReplayer.this.includeOwnActions
                            || replayingRedoUndo;
                    renderAssists.get(userKey).filtering = false;
                    // A filter not in pen mode is applied once to the whole layer at the end (mode
                    // 0). In pen mode it was applied line by line in replayFilterOnLine.
                    if (!filterAction.getPenMode()) {
                        paintView.replaySettingFilter(userKey, userId, filterAny, filterLayer,
                                filterAction.getType(), filterAction.getParams(), 0, false, null);
                    }
                    paintView.endSettingFilter(filterAny, filterAction.getPenMode(), filterUserKey, true,
                            saveHistory);
                    // These must be cleared before scheduleNext, which would otherwise pick
                    // filterStepOnGl again while filterAction is still set.
                    filterAny = null;
                    filterAction = null;
                    filterLayer = null;
                    processedCount += 1;
                    updateProgress();
                    scheduleNext();
                } else {
                    PaintReplayer.this.executeAction(any, false);
                }
            } else {
                Runnable self = this;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paintView.queueEvent(self);
                    }
                }, 300L);
            }
        }
    };
    public Runnable filterStepOnGl = new Runnable() {
        @Override
        public void run() {
            if (paintView.glThread()) {
                filterStep.run();
            } else {
                paintView.queueEvent(filterStep);
            }
        }
    };
    /**
     * Liquefy counterpart of filterStep: it replays the recorded sub-actions and then closes the
     * session with liquefyEnd, using the user key and id captured when the liquefy began.
     */
    public Runnable liquefyStep = new Runnable() {
        @Override
        public void run() {
            if (state != 1) {
                return;
            }
            if (paintView.checkGLContextValid()) {
                Any any;
                for (any = nextLiquefyAction(); any != null && shouldSkip(any); any = nextLiquefyAction()) {}
                if (any == null) {
                    boolean saveHistory = liveSync && !PaintReplayer.this.includeOwnActions
                            || replayingRedoUndo;
                    paintView.liquefyEnd(liquefyAny, liquefyLayer, liquefyUserKey, liquefyUserId, true, true,
                            saveHistory);
                    // Cleared before scheduleNext so the next step is the main step again.
                    liquefyAction = null;
                    liquefyLayer = null;
                    liquefyAny = null;
                    processedCount += 1;
                    updateProgress();
                    scheduleNext();
                } else {
                    PaintReplayer.this.executeAction(any, false);
                }
            } else {
                Runnable self = this;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paintView.queueEvent(self);
                    }
                }, 300L);
            }
        }
    };
    public Runnable liquefyStepOnGl = new Runnable() {
        @Override
        public void run() {
            if (paintView.glThread()) {
                liquefyStep.run();
            } else {
                paintView.queueEvent(liquefyStep);
            }
        }
    };
    /**
     * Replays the sub-actions of an open selection move or deformation. Once they run out it
     * executes the message's final move parameters. Those parameters arrive as a
     * PlacePhotoActionV2, V3 or DeformationAction of type 3, and that branch clears the open
     * field, which ends the selection phase.
     */
    public Runnable selectionStep = new Runnable() {
        @Override
        public void run() {
            if (state != 1) {
                return;
            }
            if (paintView.checkGLContextValid()) {
                Any any;
                for (any = nextSelectionAction(); any != null && shouldSkip(any); any = nextSelectionAction()) {}
                if (any == null) {
                    // all sub actions replayed, apply the final move parameters
                    if (selectionMove != null) {
                        // The two move messages carry their parameters already packed as Any. The
                        // deformation's parameters are a plain message, so they are packed here.
                        any = selectionMove.getMoveParams();
                    } else if (selectionMoveV2 != null) {
                        any = selectionMoveV2.getMoveParams();
                    } else if (selectionDeformation != null) {
                        any = Any.pack(selectionDeformation.getMoveParams());
                    }
                    processedCount += 1;
                    updateProgress();
                }
                // Runs both sub-actions and the final parameters. Each goes through scaleAction on
                // the way, so every sub-action is rescaled on its own.
                PaintReplayer.this.executeAction(any, false);
            } else {
                Runnable self = this;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paintView.queueEvent(self);
                    }
                }, 300L);
            }
        }
    };
    public Runnable selectionStepOnGl = new Runnable() {
        @Override
        public void run() {
            if (paintView.glThread()) {
                selectionStep.run();
            } else {
                paintView.queueEvent(selectionStep);
            }
        }
    };
    /**
     * Continues the current line with its next batch of points. A line whose points fit into one
     * batch never reaches this runnable, because executeAction calls drawLineStep directly.
     */
    public Runnable lineStep = new Runnable() {
        @Override
        public void run() {
            if (state != 1) {
                return;
            }
            if (paintView.checkGLContextValid()) {
                drawLineStep();
            } else {
                Runnable self = this;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paintView.queueEvent(self);
                    }
                }, 300L);
            }
        }
    };
    public Runnable lineStepOnGl = new Runnable() {
        @Override
        public void run() {
            if (paintView.glThread()) {
                lineStep.run();
            } else {
                paintView.queueEvent(lineStep);
            }
        }
    };
    /**
     * Fades a layer's opacity in steps of 0.1, one step per main-loop turn, so the change is
     * visible during a normal replay. The handler posts the outer runnable, which moves the real
     * work onto the GL thread.
     */
    public Runnable opacityStep = new Runnable() {
        @Override
        public void run() {
            paintView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    int currentState = state;
                    boolean done = true;
                    if (currentState != 1) {
                        return;
                    }
                    if (paintView.checkGLContextValid()) {
                        // step the opacity by 0.1 towards the target
                        if (currentOpacity < targetOpacity) {
                            currentOpacity += 0.1F;
                            if (currentOpacity >= targetOpacity) {
                                currentOpacity = targetOpacity;
                            } else {
                                done = false;
                            }
                        } else {
                            currentOpacity -= 0.1F;
                            if (currentOpacity <= targetOpacity) {
                                currentOpacity = targetOpacity;
                            } else {
                                done = false;
                            }
                        }
                        paintView.changeLayerOpacity(userKey, userId, opacityLayer, targetOpacity, false,
                                opacityFrameId, false, done);
                        if (!done) {
                            // currentRunnable is updated each time, so a pause can resume the
                            // fade, or the main step after it.
                            handler.post(opacityStep);
                            currentRunnable = opacityStep;
                        } else {
                            handler.post(replayStepOnGl);
                            currentRunnable = replayStepOnGl;
                        }
                    } else {
                        // Here this is the inner GL runnable, so a retry after an invalid context
                        // skips the outer handler post.
                        Runnable self = this;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                paintView.queueEvent(self);
                            }
                        }, 300L);
                    }
                }
            });
        }
    };
    /**
     * Scale the actions were recorded at. getScaleRatio divides scale by it.
     */
    public float recordScale = 1.0F;
    /**
     * Any line with a point outside ±50000 on either axis is not drawn. For example, a point at
     * (60000, 10) fails the check.
     */
    public final RectF validBounds = new RectF(-50000.0F, -50000.0F, 50000.0F, 50000.0F);
    /**
     * Property names that link each PropertyValuesHolder built in startCanvasAnimation to the
     * value read back in onCanvasAnimationUpdate. Both sides must use these same fields.
     */
    public final String propScale = TextCodec.decode("");
    public final String propTransX = TextCodec.decode("");
    public final String propTransY = TextCodec.decode("");
    public final String propSkewX = TextCodec.decode("");
    public final String propSkewY = TextCodec.decode("");
    /**
     * lineRect holds the bounds of the latest draw call, renderRect the union for the current
     * frame, and dirtyRect the union over the whole line. dirtyRect is used for merging and
     * history and is emptied after each merge.
     */
    public Rect lineRect = new Rect();
    public Rect renderRect = new Rect();
    public Rect dirtyRect = new Rect();

    /**
     * Animates from the start transform to the targets stored by the ScaleAction branch. One scale
     * pair drives both axes, taken from the X values.
     */
    private void animateCanvas(long duration) {
        startCanvasAnimation(startScaleX, targetScaleX, startTransX, targetTransX, startTransY, targetTransY,
                startSkewX, targetSkewX, startSkewY, targetSkewY, duration);
    }

    /**
     * animator and updated are the same object. Cancelling when the mode is normal also ends the
     * animation, and Android's cancel calls onAnimationEnd, so scheduleNext still moves the replay
     * on.
     */
    private void onCanvasAnimationUpdate(ValueAnimator animator, ValueAnimator updated) {
        if (replayMode == PaintView.REPLAY_MODE.REPLAY_MODE_NORMAL) {
            animator.cancel();
            paintView.setCanvasState(1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            return;
        }
        float scaleValue = (Float) updated.getAnimatedValue(propScale);
        float transX = (Float) updated.getAnimatedValue(propTransX);
        float transY = (Float) updated.getAnimatedValue(propTransY);
        float skewX = (Float) updated.getAnimatedValue(propSkewX);
        float skewY = (Float) updated.getAnimatedValue(propSkewY);
        // The single animated scale is applied to both X and Y.
        paintView.setCanvasState(scaleValue, scaleValue, transX, transY, skewX, skewY);
    }

    /** While the draft is saved no new action starts; the replay goes on when saving ends. */
    public void setSaving(boolean saving) {
        // Only replayStep checks this flag, so a filter, liquefy, selection, line or opacity step
        // already running carries on during a save.
        this.saving = saving;
        if (!saving && state == 1 && handler != null) {
            // replayStep returned early without posting anything while saving, so the chain has to
            // be restarted here.
            scheduleNext();
        }
    }

    /** No action is half done (a line, a filter, a liquefy or a selection move). */
    public boolean isIdle() {
        // The opacity fade and the canvas animation are not counted here.
        return currentLine == null && filterAction == null && liquefyAction == null && selectionMove == null
                && selectionMoveV2 == null && selectionDeformation == null;
    }

    /** The actions replayed since the draft was last saved. */
    public void setUnsavedSteps(int unsavedSteps) {
        this.unsavedSteps = unsavedSteps;
    }

    public void addFinishCallback(Runnable runnable) {
        // Callbacks run once, in the order added, when finish runs, and the list is then cleared.
        finishCallbacks.add(runnable);
    }

    public void addOtherReplayAction(Any any) {
        // Appends to the live-sync queue that nextAction consumes from the front.
        drawInfo.getAutoSaveDrawDataBuilder().addOtherReplayActions(any);
    }

    /**
     * Returns a copy of a recorded action with its coordinates multiplied by scale over
     * recordScale. A PaintMsg wrapper is kept and only its inner message is replaced. The result
     * is null for types this method does not rescale and when parsing fails, and executeAction
     * then uses the action unchanged.
     */
    public final GeneratedMessageV3 scaleAction(Any any) {
        try {
            LayerAction.PaintMsg.Builder builder;
            Any msg;
            if (any.is(LayerAction.PaintMsg.class)) {
                builder = Any.newBuilder(any).build().unpack(LayerAction.PaintMsg.class).toBuilder();
                msg = builder.getMsg();
            } else {
                msg = Any.newBuilder(any).build();
                builder = null;
            }
            GeneratedMessageV3 scaled;
            // Example with ratio 2: the point (10, 20) becomes (20, 40). Pressure and the other
            // point fields are left as they are.
            if (msg.is(DrawModel.DrawLine.class)) {
                float ratio = getScaleRatio();
                DrawModel.DrawLine.Builder lineBuilder = msg.unpack(DrawModel.DrawLine.class).toBuilder();
                for (DrawModel.DrawPoint.Builder pointBuilder : lineBuilder.getPointsBuilderList()) {
                    pointBuilder.setX(pointBuilder.getX() * ratio).setY(pointBuilder.getY() * ratio);
                }
                scaled = lineBuilder.build();
            } else if (msg.is(LayerAction.PlacePhotoAction.class)) {
                float ratio = getScaleRatio();
                LayerAction.PlacePhotoAction.Builder photoBuilder = msg.unpack(LayerAction.PlacePhotoAction.class)
                        .toBuilder();
                photoBuilder.setLeft(photoBuilder.getLeft() * ratio).setTop(photoBuilder.getTop() * ratio)
                        .setWidth(photoBuilder.getWidth() * ratio).setHeight(photoBuilder.getHeight() * ratio);
                scaled = photoBuilder.build();
            } else if (!msg.is(LayerAction.LayerSelectionMove.class) && !msg.is(LayerAction.LayerSelectionMoveV2.class)
                    && !msg.is(LayerAction.LayerSelectionDeformation.class)) {
                if (msg.is(LayerAction.PaintPotAction.class)) {
                    float ratio = getScaleRatio();
                    LayerAction.PaintPotAction.Builder potBuilder = msg.unpack(LayerAction.PaintPotAction.class)
                            .toBuilder();
                    // The fill bounds are truncated to int and the expand count is rounded. With
                    // ratio 1.5, minX 15 becomes 22 and an expand count of 3 becomes 5.
                    potBuilder.setX(potBuilder.getX() * ratio).setY(potBuilder.getY() * ratio)
                            .setMinX((int) (potBuilder.getMinX() * ratio)).setMinY((int) (potBuilder.getMinY() * ratio))
                            .setMaxX((int) (potBuilder.getMaxX() * ratio)).setMaxY((int) (potBuilder.getMaxY() * ratio))
                            .setExpandPixelCount(Math.round(potBuilder.getExpandPixelCount() * ratio));
                    scaled = potBuilder.build();
                } else if (msg.is(LayerAction.DeformationAction.class)) {
                    float ratio = getScaleRatio();
                    LayerAction.DeformationAction.Builder deformBuilder = msg.unpack(LayerAction.DeformationAction.class)
                            .toBuilder();
                    LayerAction.DeformationParams.Builder paramsBuilder = deformBuilder.getDeforParams().toBuilder();
                    paramsBuilder.setBmH(paramsBuilder.getBmH() * ratio).setBmW(paramsBuilder.getBmW() * ratio)
                            .setCanvasH(paramsBuilder.getCanvasH() * ratio).setCanvasW(paramsBuilder.getCanvasW() * ratio)
                            .setLeft(paramsBuilder.getLeft() * ratio).setRight(paramsBuilder.getRight() * ratio)
                            .setTop(paramsBuilder.getTop() * ratio).setBottom(paramsBuilder.getBottom() * ratio);
                    deformBuilder.setDeforParams(paramsBuilder);
                    for (LayerAction.MsgPoint.Builder pointBuilder : deformBuilder.getPointsBuilderList()) {
                        pointBuilder.setX(pointBuilder.getX() * ratio).setY(pointBuilder.getY() * ratio);
                    }
                    scaled = deformBuilder.build();
                } else {
                    scaled = null;
                }
            } else {
                scaled = null;
            }
            // The scaled inner message is wrapped again so that user key, user id and frame id
            // survive the rescale.
            if (builder != null && scaled != null) {
                return builder.setMsg(Any.pack(scaled)).build();
            }
            return scaled;
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public void restartWithScale(float newScale) {
        // The restart runs on the GL thread. It stops the current replay, clears layers and
        // counters, and replays from the first action at the new scale.
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                PaintReplayer.this.pause();
                scale = newScale;
                resetState();
                state = 1;
                PaintReplayer.this.startAsync(fromAutoSave, true);
            }
        });
    }

    public void setMergeBuffer(net.evretro.hsj.paint.PaintLayer buffer) {
        mergeBuffer = buffer;
    }

    public void start() {
        // Replaying one's own actions runs at speed 16 and keeps the local brush and line type so
        // that finish can put them back. Draft replays skip the save.
        if (includeOwnActions) {
            setSpeed(16);
            if (!paintView.isReplayDraft()) {
                savedBrushBuilder = AppState2.brushBuilders.get(paintView.MINE_KEY);
                PaintView view = paintView;
                savedLineType = view.getmLineType(view.MINE_KEY);
            }
        } else {
            resetSpeed();
        }
        // Calling start while already running does nothing. After a pause, the step that was
        // interrupted continues; the first start begins with the main step.
        if (state != 1) {
            state = 1;
            if (currentRunnable == null) {
                currentRunnable = replayStepOnGl;
            }
            currentRunnable.run();
        }
    }

    public final boolean isSideAction(Any any) {
        // View-only actions. compactActions keeps them outside the undo stack and commits them
        // together with the oldest undoable action.
        return any.is(LayerAction.ScaleAction.class) || any.is(LayerAction.HideShowAction.class)
                || any.is(LayerAction.LockLayerAlphaAction.class) || any.is(LayerAction.ChangeBgVisibleAction.class);
    }

    public final boolean isLiquefyLayerId(String layerId) {
        // Compares with a fixed layer id decoded by TextCodec. isSelectionLayerId and
        // isFilterLayerId do the same with their own ids.
        return TextCodec.decode("").equals(layerId);
    }

    public final boolean isSelectionLayerId(String layerId) {
        // Also true for any id while a selection move or deformation is open, so resolveLayer then
        // sends every line to the selection layer.
        return TextCodec.decode("").equals(layerId) || selectionDeformation != null || selectionMove != null
                || selectionMoveV2 != null;
    }

    public boolean isLiveSync() {
        return liveSync;
    }

    public boolean isRunning() {
        return state == 1;
    }

    public final boolean shouldSkip(Any any) {
        // Only the outer type is checked. In live sync the local user's own PaintMsg actions are
        // skipped unless includeOwnActions is set, and one that fails to parse is not skipped.
        // Outside live sync a top-level ScaleAction is dropped, except in strengthen mode when the
        // replay is not from the auto-save.
        if (liveSync) {
            if (any.is(LayerAction.PaintMsg.class)) {
                try {
                    LayerAction.PaintMsg msg = Any.newBuilder(any).build().unpack(LayerAction.PaintMsg.class);
                    if (!includeOwnActions && msg.getUserId() == AppState2.currentUser.getId()) {
                        return true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        } else if (fromAutoSave) {
            if (any.is(LayerAction.ScaleAction.class)) {
                return true;
            }
        } else if (replayMode != PaintView.REPLAY_MODE.REPLAY_MODE_STRENGTHEN && any.is(LayerAction.ScaleAction.class)) {
            return true;
        }
        return false;
    }

    public void pause() {
        // Only a running replay pauses. Pending handler posts are removed, events already queued
        // on the GL thread see state 2 and return, and currentRunnable is kept for resume.
        if (state == 1) {
            state = 2;
            Handler currentHandler = handler;
            if (currentHandler != null) {
                currentHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public void prepareAndStart(boolean useAutoSave, boolean autoStart) {
        // Runs synchronously on the caller's thread, where startAsync does the same preparation on
        // a new thread.
        applyCanvasSize();
        paintView.requestRenderForce();
        prepare(useAutoSave, autoStart);
    }

    public void executeAction(Any any, boolean isRetry) {
        try {
            Any action;
            GeneratedMessageV3 scaled;
            // A retried action was already rescaled the first time, so it is not scaled again.
            if (scale != recordScale && !isRetry && (scaled = scaleAction(any)) != null) {
                action = Any.pack(scaled);
            } else {
                action = any;
            }
            Any msg;
            boolean isPaintMsg;
            if (action.is(LayerAction.PaintMsg.class)) {
                LayerAction.PaintMsg paintMsg = Any.newBuilder(action).build().unpack(LayerAction.PaintMsg.class);
                msg = paintMsg.getMsg();
                userId = paintMsg.getUserId();
                // Drafts that are neither multiplayer nor multiplayer-history draw every user into
                // key 0.
                if (!paintView.isMultiPlayerDraft() && !paintView.isMPHistoryDraft()) {
                    userKey = 0;
                } else {
                    userKey = paintMsg.getKey();
                }
                int msgFrameId = frameId = paintMsg.getFrameId();
                // For animated drafts, the layers of the action's frame are loaded before the
                // action runs.
                if (paintView.shouldChangeGifSelFrame(msgFrameId)) {
                    paintView.changeLayersInfoBySelFrameId(frameId);
                }
                isPaintMsg = true;
            } else {
                msg = Any.newBuilder(action).build();
                // A bare message is treated as the local user's. While a selection deformation is
                // open, its sub-actions keep the user of the deformation.
                if (selectionDeformation == null) {
                    userKey = paintView.MINE_KEY;
                    userId = AppState2.currentUser.getId();
                }
                frameId = 0;
                isPaintMsg = false;
            }
            boolean saveHistory;
            if (liveSync && !includeOwnActions || replayingRedoUndo) {
                saveHistory = true;
            } else {
                saveHistory = false;
            }
            if (actionCountListener != null) {
                // SparseIntArray.get returns 0 for a user id not seen yet, so the first action of
                // a user counts as 1.
                int count = userActionCounts.get(userId);
                userActionCounts.put(userId, count + 1);
                actionCountListener.onActionCountChanged(userActionCounts);
            }
            // Each user key gets a render assist the first time it appears, labelled with the nick
            // from the auto-save users or an empty string.
            if (renderAssists.get(userKey) == null) {
                DrawModel.UserInfo userInfo = drawInfo.getAutoSaveDrawDataBuilder()
                        .getUsersOrDefault(userId, null);
                String nick = userInfo == null || userInfo.getNick() == null ? ""
                        : userInfo.getNick();
                paintView.addRenderAssist(userKey, nick, userId);
            }
            if (msg.is(DrawModel.DrawLine.class)) {
                dirtyRect.setEmpty();
                path.reset();
                DrawModel.DrawLine line = currentLine = msg.unpack(DrawModel.DrawLine.class);
                paintView.setLineType(line.getLineType(), userKey);
                DrawInfo info = drawInfo;
                // The auto-save brush table is searched first and the draft's brush table second.
                // A line whose brush is in neither is not drawn.
                BrushModel.Brush brush = info.getBrushByCertificate(info.getAutoSaveBrushDataBuilder(),
                        currentLine.getPenId());
                if (brush == null) {
                    brush = info.getBrushByCertificate(info.getBrushDataBuilder(), currentLine.getPenId());
                }
                if (brush != null) {
                    brushBuilder = brush.toBuilder();
                } else {
                    brushBuilder = null;
                }
                BrushModel.Brush.Builder builder = brushBuilder;
                if (builder != null) {
                    // Brush widths follow the same ratio as the points. For example, a width of 20
                    // becomes 10 at ratio 0.5.
                    if (scale != recordScale) {
                        builder.setSmallWidth(builder.getSmallWidth() * getScaleRatio());
                        brushBuilder.setWidth(brushBuilder.getWidth() * getScaleRatio());
                    }
                    if (isPaintMsg && trackBrushes && BrushUtils.isTrackedBrush(brushBuilder)) {
                        HashSet<String> ids = usedBrushIds.get(userId);
                        if (ids == null) {
                            ids = new HashSet<>();
                            usedBrushIds.put(userId, ids);
                        }
                        ids.add(brushBuilder.getId());
                    }
                    // Read before resolveLayer, because resolveLayer itself begins a layer
                    // selection for selection ids.
                    boolean layerSelection = paintView.isLayerSelection(userKey);
                    PaintLayer layer = resolveLayer(userKey, currentLine.getLayerId(), true);
                    boolean onSelectionLayer = false;
                    if (isSelectionLayerId(currentLine.getLayerId())) {
                        onSelectionLayer = true;
                    } else if (!isLiquefyLayerId(currentLine.getLayerId()) && !isFilterLayerId(currentLine.getLayerId())) {
                        layerManager.setCurrentLayer(userKey, layer);
                    }
                    // The line waits for the selection, and the retry on the next step skips
                    // rescaling.
                    if (onSelectionLayer && !layerSelection) {
                        retryAction = action;
                        scheduleNext();
                        return;
                    }
                    // Stored per user key so that later batches of the line and replayFilterOnLine
                    // use this brush.
                    AppState2.brushBuilders.put(userKey, brushBuilder);
                    // Brushes recorded without the rgbToAlpha flag are drawn as if it were true.
                    if (!brushBuilder.hasRgbToAlpha()) {
                        brushBuilder.setRgbToAlpha(BoolValue.newBuilder().setValue(true));
                    }
                    path.setRandomSeed(currentLine.getRandomSeed(), brushBuilder.getUseTexOffset());
                    renderAssists.get(userKey).drawingLine = true;
                    // A line inside the bounds draws its first batch in this same step. An
                    // out-of-bounds line is not drawn, and the replay moves on.
                    if (isLineInBounds(currentLine)) {
                        drawLineStep();
                        return;
                    }
                    scheduleNext();
                    return;
                }
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.LiquefyAction.class)) {
                liquefyAny = action;
                LayerAction.LiquefyAction liquefy = liquefyAction = msg.unpack(LayerAction.LiquefyAction.class);
                // The liquefy's own user key and id are kept, because its sub-actions overwrite
                // userKey and userId.
                int key = liquefyUserKey = userKey;
                liquefyUserId = userId;
                PaintLayer layer = liquefyLayer = getLayer(key, liquefy.getLayerId());
                subActionIndex = 0;
                paintView.liquefyBegin(layer, userKey, liquefyAction.getVer(), true);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.LiquefyReset.class)) {
                msg.unpack(LayerAction.LiquefyReset.class);
                paintView.liquefyResetEnd(liquefyUserKey, liquefyUserId, true, saveHistory);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.LiquefyRecreate.class)) {
                LayerAction.LiquefyRecreate recreate = msg.unpack(LayerAction.LiquefyRecreate.class);
                paintView.liquefyRecreateDecide(true, recreate.getPercent(), liquefyUserKey, liquefyUserId, true,
                        saveHistory);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.AddLayerAction.class)) {
                LayerAction.AddLayerAction addLayer = msg.unpack(LayerAction.AddLayerAction.class);
                paintView.insertLayer(userKey, userId, frameId, addLayer.getLayerId(), addLayer.getSrcLayerId(),
                        saveHistory, false);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.CopyLayerAction.class)) {
                LayerAction.CopyLayerAction copyLayer = msg.unpack(LayerAction.CopyLayerAction.class);
                // getLayer creates the source layer if it does not exist yet, so the findLayer
                // call after it can find it.
                getLayer(userKey, copyLayer.getSrcLayerId());
                PaintLayer srcLayer = layerManager.findLayer(userKey, copyLayer.getSrcLayerId());
                paintView.copyLayer(userKey, userId, frameId, copyLayer.getLayerId(), srcLayer, saveHistory,
                        copyLayer.getVer(), false);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.DeleteLayerAction.class)) {
                LayerAction.DeleteLayerAction deleteLayer = msg.unpack(LayerAction.DeleteLayerAction.class);
                PaintLayer layer = layerManager.findLayer(userKey, deleteLayer.getLayerId());
                // Deleting a layer that is not found does nothing.
                if (layer != null) {
                    paintView.deleteLayer(userKey, userId, frameId, deleteLayer.getClipMasklayerInfosList(), false,
                            false, layer, saveHistory, false);
                }
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ClearLayerAction.class)) {
                LayerAction.ClearLayerAction clearLayer = msg.unpack(LayerAction.ClearLayerAction.class);
                PaintLayer layer = getLayer(userKey, clearLayer.getLayerId());
                paintView.clearLayer(userKey, userId, frameId, layer, saveHistory, false);
                scheduleNext();
                return;
            }
            // Types 0 and 1 load an image file onto the layer and type 2 moves and scales the
            // existing layer content. Other types only make the layer current.
            if (msg.is(LayerAction.PlacePhotoAction.class) || msg.is(LayerAction.PlacePhotoActionV2.class)) {
                if (msg.is(LayerAction.PlacePhotoAction.class)) {
                    LayerAction.PlacePhotoAction photo = msg.unpack(LayerAction.PlacePhotoAction.class);
                    int version = photo.getVersion();
                    PaintLayer layer = getLayer(userKey, photo.getLayerId());
                    float left = photo.getLeft();
                    float top = photo.getTop();
                    // Example: left 10, top 20, width 100 and height 50 give right 110 and bottom
                    // 70.
                    float right = photo.getWidth() + left;
                    float bottom = photo.getHeight() + top;
                    // two triangles covering the photo rectangle
                    float[] vertices = {left, top, 0.0F, left, bottom, 0.0F, right, top, 0.0F, right, top, 0.0F, left,
                            bottom, 0.0F, right, bottom, 0.0F};
                    if (photo.getType() != 0 && photo.getType() != 1) {
                        if (photo.getType() == 2) {
                            paintView.moveAndScaleLayerV3(userKey, userId, frameId, null, layer, vertices, false);
                        }
                    } else {
                        String imagePath = drawInfo.getPhotoFolderPath() + File.separator + photo.getImagePath();
                        // The image must exist and resolve inside the photo folder. Otherwise a
                        // fixed substring is removed from the path and the same checks are tried
                        // again. If both fail, nothing is loaded.
                        if (isInPhotoFolder(imagePath) && new File(imagePath).exists()) {
                            paintView.loadBitmapToLayer(userKey, userId, frameId, null, layer, imagePath, vertices,
                                    version, false);
                        } else {
                            String plainPath = imagePath.replace(TextCodec.decode(""), "");
                            if (isInPhotoFolder(plainPath) && new File(plainPath).exists()) {
                                paintView.loadBitmapToLayer(userKey, userId, frameId, null, layer, plainPath,
                                        vertices, version, false);
                            }
                        }
                    }
                    layerManager.setCurrentLayer(userKey, layer);
                } else {
                    LayerAction.PlacePhotoActionV2 photo = msg.unpack(LayerAction.PlacePhotoActionV2.class);
                    PaintLayer layer = getLayer(userKey, photo.getLayerId());
                    // The nine values fill the 3x3 matrix row by row. It maps the six corner
                    // points of the two canvas triangles, and those points are then multiplied by
                    // scale.
                    float[] values = {photo.getScalex(), photo.getSkewx(), photo.getTransx(), photo.getSkewy(),
                            photo.getScaley(), photo.getTransy(), photo.getPersp0(), photo.getPersp1(),
                            photo.getPersp2()};
                    Matrix matrix = new Matrix();
                    matrix.setValues(values);
                    float width = canvasWidth;
                    float height = canvasHeight;
                    float[] corners = {0.0F, 0.0F, 0.0F, height, width, 0.0F, width, 0.0F, 0.0F, height, width,
                            height};
                    matrix.mapPoints(corners);
                    float[] vertices = new float[18];
                    float ratio = scale;
                    for (int k = 0; k < 6; k++) {
                        vertices[k * 3] = corners[k * 2] * ratio;
                        vertices[k * 3 + 1] = corners[k * 2 + 1] * ratio;
                        vertices[k * 3 + 2] = 0.0F;
                    }
                    if (photo.getType() != 0 && photo.getType() != 1) {
                        if (photo.getType() == 2) {
                            paintView.moveAndScaleLayerV3(userKey, userId, frameId, null, layer, vertices, false);
                        } else if (photo.getType() == 3) {
                            LayerAction.LayerSelectionMove move = selectionMove;
                            if (move != null) {
                                paintView.moveAndScaleLayerSelection(layer, vertices, move.getMoveType());
                                selectionMove = null;
                            }
                        }
                    } else {
                        String imagePath = drawInfo.getPhotoFolderPath() + File.separator + photo.getImagePath();
                        if (isInPhotoFolder(imagePath) && new File(imagePath).exists()) {
                            paintView.loadBitmapToLayer(userKey, userId, frameId, null, layer, imagePath, vertices, 1,
                                    false);
                        } else {
                            String plainPath = imagePath.replace(TextCodec.decode(""), "");
                            if (isInPhotoFolder(plainPath) && new File(plainPath).exists()) {
                                paintView.loadBitmapToLayer(userKey, userId, frameId, null, layer, plainPath,
                                        vertices, 1, false);
                            }
                        }
                    }
                    layerManager.setCurrentLayer(userKey, layer);
                }
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.DeformationAction.class)) {
                LayerAction.DeformationAction deformation = msg.unpack(LayerAction.DeformationAction.class);
                PaintLayer layer = getLayer(userKey, deformation.getLayerId());
                // Versions below 1 are treated as 1.
                int version = Math.max(1, deformation.getVersion());
                if (deformation.getType() != 0 && deformation.getType() != 1) {
                    if (deformation.getType() == 2) {
                        paintView.layerDeformation(userKey, userId, frameId, action, deformation, layer, saveHistory,
                                false);
                    } else if (deformation.getType() == 3) {
                        LayerAction.LayerSelectionDeformation pending = selectionDeformation;
                        if (pending != null) {
                            paintView.LayerSelectionDeformation(userKey, userId, frameId, selectionDeformationAny,
                                    deformation, layer, pending.getCopy(), saveHistory, false);
                            if (selectionDeformation.getAllActionsCount() > 0) {
                                paintView.endLayerSelection(userKey, userId, frameId, true, true, false, true, false);
                            }
                            selectionDeformation = null;
                            selectionDeformationAny = null;
                        }
                    }
                } else {
                    String imagePath = drawInfo.getPhotoFolderPath() + File.separator + deformation.getImagePath();
                    if (!isInPhotoFolder(imagePath) || !new File(imagePath).exists()) {
                        imagePath = imagePath.replace(TextCodec.decode(""), "");
                        if (!isInPhotoFolder(imagePath) || !new File(imagePath).exists()) {
                            imagePath = null;
                        }
                    }
                    // imagePath is null when neither path passes the folder and existence checks,
                    // and the deformation is still replayed.
                    paintView.imgDeformation(action, userKey, userId, frameId, deformation, layer, imagePath, version,
                            saveHistory, false);
                }
                // When the deformation created a new layer, that layer becomes current instead of
                // the source layer.
                PaintLayer targetLayer = deformation.getNewLayer() ? getLayer(userKey, deformation.getNewLayerId())
                        : layer;
                layerManager.setCurrentLayer(userKey, targetLayer);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.PlacePhotoActionV3.class)) {
                LayerAction.PlacePhotoActionV3 photo = msg.unpack(LayerAction.PlacePhotoActionV3.class);
                PaintLayer layer = getLayer(userKey, photo.getLayerId());
                int version = Math.max(1, photo.getVersion());
                Matrix matrix = new Matrix();
                float width = canvasWidth;
                float height = canvasHeight;
                float[] src = {0.0F, 0.0F, width, 0.0F, width, height, 0.0F, height};
                float ratio = scale;
                // setPolyToPoly from the canvas rectangle to the same rectangle times scale gives
                // a plain scaling. With scale 2, the corner (100, 50) maps to (200, 100).
                float[] dst = {0.0F, 0.0F, width * ratio, 0.0F, width * ratio, height * ratio, 0.0F,
                        height * ratio};
                matrix.setPolyToPoly(src, 0, dst, 0, 4);
                float[] mapped = new float[8];
                matrix.mapPoints(mapped,
                        new float[]{photo.getX1(), photo.getY1(), photo.getX2(), photo.getY2(), photo.getX3(),
                        photo.getY3(), photo.getX4(), photo.getY4()});
                // The four mapped corners make the two triangles (1,2,3) and (3,2,4).
                float[] vertices = {mapped[0], mapped[1], 0.0F, mapped[2], mapped[3], 0.0F, mapped[4], mapped[5],
                        0.0F, mapped[4], mapped[5], 0.0F, mapped[2], mapped[3], 0.0F, mapped[6], mapped[7], 0.0F};
                if (photo.getType() != 0 && photo.getType() != 1) {
                    if (photo.getType() == 2) {
                        paintView.moveAndScaleLayerV3(userKey, userId, frameId, photo, layer, vertices, false);
                        // A type 2 placement also closes any open LayerSelectionMoveV2.
                        selectionMoveV2 = null;
                    } else if (photo.getType() == 3) {
                        LayerAction.LayerSelectionMoveV2 move = selectionMoveV2;
                        if (move != null) {
                            paintView.moveAndScaleLayerSelectionV3(userKey, userId, frameId, photo, layer, vertices,
                                    move.getMoveType(), false);
                            selectionMoveV2 = null;
                        }
                    }
                } else {
                    String imagePath = drawInfo.getPhotoFolderPath() + File.separator + photo.getImagePath();
                    File file = new File(imagePath);
                    boolean found;
                    if (!isInPhotoFolder(imagePath) || !file.exists()) {
                        imagePath = imagePath.replace(TextCodec.decode(""), "");
                        file = new File(imagePath);
                        if (!isInPhotoFolder(imagePath) || !file.exists()) {
                            file = null;
                            imagePath = null;
                            found = false;
                        } else {
                            found = true;
                        }
                    } else {
                        found = true;
                    }
                    // An MD5 that is empty on either side is not a mismatch, so such images still
                    // load.
                    if (found && !isMd5Mismatch(file, photo.getMd5())) {
                        paintView.loadBitmapToLayer(userKey, userId, frameId, photo, layer, imagePath, vertices,
                                version, false);
                    }
                }
                layerManager.setCurrentLayer(userKey, layer);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ReorderLayerAction.class)) {
                LayerAction.ReorderLayerAction reorder = msg.unpack(LayerAction.ReorderLayerAction.class);
                paintView.swapLayer(userKey, userId, frameId, action, reorder, false, reorder.getSrcLayerIndex(),
                        reorder.getDstLayerIndex(), true, saveHistory, false);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ChangeLayerOpacityAction.class)) {
                LayerAction.ChangeLayerOpacityAction opacity = msg.unpack(LayerAction.ChangeLayerOpacityAction.class);
                PaintLayer layer = getLayer(userKey, opacity.getLayerId());
                // Normal replays fade the opacity over several steps, and auto-save or live
                // replays apply it at once. The fade branch returns without scheduleNext, because
                // opacityStep posts the next main step when it is done.
                if (!fromAutoSave && !liveSync) {
                    opacityLayer = layer;
                    currentOpacity = layer.getOpacity();
                    targetOpacity = opacity.getOpacity();
                    handler.post(opacityStep);
                    currentRunnable = opacityStep;
                    opacityFrameId = frameId;
                    return;
                }
                paintView.changeLayerOpacity(userKey, userId, layer, opacity.getOpacity(), saveHistory, frameId, false,
                        true);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ChangeLayerBlendModelAction.class)) {
                LayerAction.ChangeLayerBlendModelAction blend = msg.unpack(LayerAction.ChangeLayerBlendModelAction.class);
                PaintLayer layer = getLayer(userKey, blend.getLayerId());
                // Any number at or above values().length - 1 falls back to NORMAL. For example, if
                // values() has six entries, 5 and above become NORMAL.
                DrawModel.LayerInfo.BlendMode mode = blend.getDstBlendMode()
                        >= DrawModel.LayerInfo.BlendMode.values().length - 1 ? DrawModel.LayerInfo.BlendMode.NORMAL
                        : DrawModel.LayerInfo.BlendMode.forNumber(blend.getDstBlendMode());
                paintView.changeLayerBlendMode(userKey, userId, frameId, layer, mode, saveHistory, false);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.HideShowAction.class)) {
                LayerAction.HideShowAction hideShow = msg.unpack(LayerAction.HideShowAction.class);
                PaintLayer layer = layerManager.findLayer(userKey, hideShow.getLayerId());
                if (layer != null) {
                    paintView.layerHideShow(userKey, userId, layer, hideShow.getIsHide(), saveHistory, frameId, false);
                }
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ScaleAction.class)) {
                // Only a normal, non-live replay animates the view. Other replays ignore the
                // action.
                if (!fromAutoSave && !liveSync) {
                    // Android matrix layout: index 0 is scale X, 1 skew X, 2 translate X, 3 skew
                    // Y, 4 scale Y and 5 translate Y.
                    float[] matrixValues = paintView.getMatrixValues();
                    startScaleX = matrixValues[0];
                    startScaleY = matrixValues[4];
                    startTransX = matrixValues[2];
                    startTransY = matrixValues[5];
                    startSkewX = matrixValues[1];
                    startSkewY = matrixValues[3];
                    LayerAction.ScaleAction scaleMsg = msg.unpack(LayerAction.ScaleAction.class);
                    targetScaleX = scaleMsg.getScalex();
                    targetScaleY = scaleMsg.getScaley();
                    float fitRatio;
                    // The ratio of the dimension that limits the fit converts recorded
                    // translations to view pixels. For example, a 1080x1920 view showing a
                    // 2000x2000 canvas uses 1080/2000 = 0.54.
                    if (viewHeight / viewWidth < canvasHeight / canvasWidth) {
                        fitRatio = viewHeight / canvasHeight;
                    } else {
                        fitRatio = viewWidth / canvasWidth;
                    }
                    targetTransX = scaleMsg.getTransx() * fitRatio;
                    targetTransY = scaleMsg.getTransy() * fitRatio;
                    targetSkewX = scaleMsg.getSkewX();
                    targetSkewY = scaleMsg.getSkewY();
                    float startScale = (float) Math.sqrt(startScaleX * startScaleX + startSkewY * startSkewY);
                    float targetScale = (float) Math.sqrt(targetScaleX * targetScaleX + targetSkewY * targetSkewY);
                    // The zoom change is always at least 1. Zooming from 1 to 4 and from 4 to 1
                    // both give 4.
                    double scaleChange = targetScale >= startScale ? targetScale / startScale : startScale / targetScale;
                    // The zoom part of the duration is (sqrt(change) - 1) * 300 ms, clamped to
                    // 300..1200. A change of 9 gives 600 ms.
                    float scaleDuration = Math.max(Math.min((float) ((Math.sqrt(scaleChange) - 1.0) * 300.0), 1200.0F),
                            300.0F);
                    float dx = targetTransX - startTransX;
                    float dy = targetTransY - startTransY;
                    // The move part is the larger offset divided by 15 and by sqrt(change). For
                    // example, 9000 px with a zoom change of 4 gives 300 ms, and the final
                    // duration is the larger of the two parts.
                    double moveDistance = (Math.abs(dx) > Math.abs(dy) ? Math.abs(dx) : Math.abs(dy)) / 15.0F;
                    double scaleRoot = Math.sqrt(scaleChange);
                    // duration between 300 and 1200 ms, depending on move distance and zoom change
                    long duration = (long) Math.max(Math.max(Math.min((float) (moveDistance / scaleRoot), 1200.0F),
                            300.0F), scaleDuration);
                    // The replay waits here; the animation's end listener calls scheduleNext.
                    handler.post(() -> animateCanvas(duration));
                    return;
                }
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.FlipAction.class)) {
                LayerAction.FlipAction flip = msg.unpack(LayerAction.FlipAction.class);
                int type = flip.getType();
                paintView.flipCanvas(userKey, userId, frameId, saveHistory, flip.getLayerId(), false, type);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.MergeLayerDownAction.class)) {
                LayerAction.MergeLayerDownAction merge = msg.unpack(LayerAction.MergeLayerDownAction.class);
                PaintLayer srcLayer = layerManager.findLayer(userKey, merge.getSrcLayerId());
                PaintLayer dstLayer = layerManager.findLayer(userKey, merge.getDstLayerId());
                int version = merge.getVersion();
                paintView.mergeLayerDown(userKey, userId, frameId, merge, false, srcLayer, dstLayer, version, false,
                        saveHistory, false);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.LockLayerAlphaAction.class)) {
                LayerAction.LockLayerAlphaAction lock = msg.unpack(LayerAction.LockLayerAlphaAction.class);
                PaintLayer layer = layerManager.findLayer(userKey, lock.getLayerId());
                if (layer != null) {
                    paintView.lockLayerAlpha(userKey, userId, frameId, layer, lock.getIsLock(), saveHistory, false);
                }
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ChangeBgColorAction.class)) {
                LayerAction.ChangeBgColorAction bgColor = msg.unpack(LayerAction.ChangeBgColorAction.class);
                paintView.changeBgColor(userKey, userId, frameId, bgColor.getNewColor(), saveHistory, false);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ChangeBgVisibleAction.class)) {
                LayerAction.ChangeBgVisibleAction bgVisible = msg.unpack(LayerAction.ChangeBgVisibleAction.class);
                // The action's visible flag is inverted before it is passed to changeBgVisible.
                paintView.changeBgVisible(userKey, userId, frameId, !bgVisible.getIsVisible(), saveHistory, false);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.LayerSelectionMove.class)) {
                // Opening a selection makes scheduleNext hand the following steps to selectionStep
                // until the final parameters close it.
                selectionMove = msg.unpack(LayerAction.LayerSelectionMove.class);
                paintView.beginLayerSelection(userKey, true);
                subActionIndex = 0;
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.LayerSelectionMoveV2.class)) {
                selectionMoveV2 = msg.unpack(LayerAction.LayerSelectionMoveV2.class);
                paintView.beginLayerSelection(userKey, true);
                subActionIndex = 0;
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.LayerSelectionDeformation.class)) {
                selectionDeformationAny = action;
                selectionDeformation = msg.unpack(LayerAction.LayerSelectionDeformation.class);
                paintView.beginLayerSelection(userKey, true);
                subActionIndex = 0;
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.PaintPotAction.class)) {
                LayerAction.PaintPotAction pot = msg.unpack(LayerAction.PaintPotAction.class);
                // A paint-bucket fill may target the selection layer, so selection is allowed
                // here.
                PaintLayer layer = resolveLayer(userKey, pot.getLayerId(), true);
                int minX = pot.getMinX();
                int minY = pot.getMinY();
                int maxX = pot.getMaxX();
                int maxY = pot.getMaxY();
                PaintView view = paintView;
                int key = userKey;
                view.paintPotFillColor(action, key, userId, frameId, layer, renderAssists.get(key).drawBuffer,
                        (int) pot.getX(), (int) pot.getY(), minX, minY, maxX, maxY, pot.getNewColor(),
                        pot.getSampleForAll(), saveHistory, pot.getVer(), false, false, pot.getIsEraser(),
                        pot.getExpandPixelCount(), pot.getTolerance(), pot.getAntiAlias(), true, false,
                        false);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.WindowSizeChangeAction.class)) {
                // Window size changes are passed over.
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ChangeCanvasSize.class)) {
                LayerAction.ChangeCanvasSize size = msg.unpack(LayerAction.ChangeCanvasSize.class);
                CanvasSizeChangeRet ret = new CanvasSizeChangeRet();
                ret.setValue(size, scale);
                // The canvas size after the change is kept, so later photo placements compute
                // their vertices from it.
                paintView.changeCanvasSize(userKey, userId, ret, saveHistory, null, false);
                canvasWidth = ret.width;
                canvasHeight = ret.height;
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.FilterAction.class)) {
                // The filter's user key and id are kept, because its sub-actions overwrite userKey
                // and userId.
                filterAny = action;
                LayerAction.FilterAction filter = filterAction = msg.unpack(LayerAction.FilterAction.class);
                int key = filterUserKey = userKey;
                filterUserId = userId;
                PaintLayer layer = filterLayer = getLayer(key, filter.getLayerId());
                layerManager.setCurrentLayer(userKey, layer);
                paintView.beginFilter(userKey);
                renderAssists.get(userKey).filtering = true;
                paintView.beginReplaySettingFilter(userKey, filterLayer, filterAction.getType(), filterAction.getParams(),
                        filterAction.getPenMode());
                subActionIndex = 0;
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ClipMaskAction.class)) {
                LayerAction.ClipMaskAction clipMask = msg.unpack(LayerAction.ClipMaskAction.class);
                paintView.layerClipMask(userKey, userId, frameId, action, clipMask, false, null, false, saveHistory,
                        false);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.RedoUndoMsg.class)) {
                // If the undo or redo reports failure, the same action is tried again on every
                // main step until it succeeds.
                if (msg.unpack(LayerAction.RedoUndoMsg.class).getUndo() ? !paintView.undo(userKey, false, true, false)
                        : !paintView.redo(userKey, false, true, false)) {
                    retryAction = action;
                }
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ModifyLayerNameAct.class)) {
                LayerAction.ModifyLayerNameAct rename = msg.unpack(LayerAction.ModifyLayerNameAct.class);
                paintView.modifyLayerName(userKey, userId, rename.getLayerId(), rename.getName(), saveHistory);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.AddFrameAction.class)) {
                LayerAction.AddFrameAction addFrame = msg.unpack(LayerAction.AddFrameAction.class);
                paintView.addNewGifFrame(userKey, addFrame.getSrcFrameId(), addFrame.getFrameId(), null,
                        addFrame.getBgVisible(), saveHistory);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.DeleteFrameAction.class)) {
                LayerAction.DeleteFrameAction deleteFrame = msg.unpack(LayerAction.DeleteFrameAction.class);
                paintView.deleteGifFrame(userKey, deleteFrame.getFrameId(), deleteFrame.getBgVisible(), saveHistory);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.SwitchTouguangtaiAction.class)) {
                LayerAction.SwitchTouguangtaiAction lightTable = msg.unpack(LayerAction.SwitchTouguangtaiAction.class);
                paintView.switchTouguangtai(userKey, lightTable.getOn(), saveHistory);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ReorderFrameAction.class)) {
                LayerAction.ReorderFrameAction reorderFrame = msg.unpack(LayerAction.ReorderFrameAction.class);
                paintView.swapGifFrame(userKey, reorderFrame.getSrcIndex(), reorderFrame.getDstIndex(), false,
                        saveHistory);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.LayerVisibleInAllFramesAction.class)) {
                LayerAction.LayerVisibleInAllFramesAction visible = msg.unpack(LayerAction.LayerVisibleInAllFramesAction.class);
                paintView.setLayerVisibleInAllFrames(userKey, visible.getLayerId(), visible.getFrameIdsList(),
                        visible.getVisible(), saveHistory);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.LayerToFrameAction.class)) {
                LayerAction.LayerToFrameAction layerToFrame = msg.unpack(LayerAction.LayerToFrameAction.class);
                paintView.layerToFrames(userKey, layerToFrame.getSrcFrameId(), null, saveHistory);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ClearSelectionArea.class)) {
                LayerAction.ClearSelectionArea area = msg.unpack(LayerAction.ClearSelectionArea.class);
                paintView.clearSelectionArea(userKey, userId, frameId, area.getDoubleUndo(), saveHistory, false);
                scheduleNext();
                return;
            }
            if (msg.is(LayerAction.ReverseSelectionArea.class)) {
                // Resolving the selection id first begins a layer selection for this user.
                resolveLayer(userKey, TextCodec.decode(""), true);
                LayerAction.ReverseSelectionArea area = msg.unpack(LayerAction.ReverseSelectionArea.class);
                paintView.reverseSelectionArea(new Rect(area.getNewLeft(), area.getNewTop(), area.getNewRight(),
                        area.getNewBottom()), userKey, userId, frameId, saveHistory, false);
                scheduleNext();
                return;
            }
            // Types not handled above are passed over.
            scheduleNext();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public PaintReplayer setScale(float newScale) {
        scale = newScale;
        return this;
    }

    public void resume() {
        int currentState = state;
        // A paused replay continues with the step that was interrupted. A finished live sync
        // starts stepping the queue again, and a finished normal replay starts over from the first
        // action.
        if (currentState == 2) {
            Runnable runnable = currentRunnable;
            if (runnable != null) {
                state = 1;
                runnable.run();
            }
        } else if (currentState == 3) {
            if (liveSync) {
                start();
            } else {
                resetState();
                state = 1;
                startAsync(fromAutoSave, true);
            }
        }
    }

    private void finish() {
        // Only replays that changed the local user's state restore its brush and line type and end
        // its selection state.
        if (!liveSync || includeOwnActions) {
            if (!paintView.isReplayDraft()) {
                AppState2.brushBuilders.put(paintView.MINE_KEY, savedBrushBuilder);
                PaintView view = paintView;
                view.setLineType(savedLineType, view.MINE_KEY);
            }
            PaintView view = paintView;
            view.endLayerSelectionState(view.MINE_KEY);
        }
        // The state is set to 3 before the listeners run, so isFinished is already true inside
        // them.
        state = 3;
        ProgressListener listener = progressListener;
        if (listener != null) {
            listener.onFinished();
        }
        for (Runnable runnable : finishCallbacks) {
            if (runnable != null) {
                runnable.run();
            }
        }
        finishCallbacks.clear();
    }

    public final void startCanvasAnimation(float fromScale, float toScale, float fromTransX, float toTransX,
            float fromTransY, float toTransY, float fromSkewX, float toSkewX, float fromSkewY, float toSkewY,
            long duration) {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat(propScale, fromScale, toScale),
                PropertyValuesHolder.ofFloat(propTransX, fromTransX, toTransX),
                PropertyValuesHolder.ofFloat(propTransY, fromTransY, toTransY),
                PropertyValuesHolder.ofFloat(propSkewX, fromSkewX, toSkewX),
                PropertyValuesHolder.ofFloat(propSkewY, fromSkewY, toSkewY));
        animator.setDuration(duration);
        animator.addUpdateListener(updated -> onCanvasAnimationUpdate(animator, updated));
        // Both onAnimationEnd overloads call scheduleNext, so the replay continues whichever
        // overload the platform version invokes.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                scheduleNext();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {}
        });
        animator.start();
    }

    public PaintReplayer setRestoreCanvasSize(boolean restore) {
        restoreCanvasSize = restore;
        return this;
    }

    public void setDrawInfo(DrawInfo info) {
        drawInfo = info;
    }

    public void setLayerManager(LayerManager manager) {
        layerManager = manager;
    }

    public void initLiveSync() {
        // Live sync reports no progress, reads no auto-save lists and draws at the normal speed.
        progressListener = null;
        path.reset();
        pointIndex = 0;
        segmentCount = 0;
        fromAutoSave = false;
        liveSync = true;
        resetSpeed();
        handler = new Handler(Looper.getMainLooper());
    }

    public void setFastMode(boolean fast) {
        if (fast) {
            // Fast mode uses speed 8 with a 10 ms frame delay. Normal mode uses speed 1 with 20
            // ms. Neither value comes from pointsForSpeed, unlike setSpeed.
            speed = 8;
            pointsPerFrame = 4;
            frameDelay = 10L;
            paintView.setmRenderRate(8);
        } else {
            speed = 1;
            pointsPerFrame = 8;
            frameDelay = 20L;
            paintView.setmRenderRate(1);
        }
    }

    public final void resetSpeed() {
        setFastMode(false);
    }

    public void setUserLabels(SparseArray<PaintView.UserLabel> labels) {
        userLabels = labels;
    }

    public final void scheduleNext() {
        // Open multi-part actions take priority in this order: selection, liquefy, filter, then
        // the main step. With no render in progress, the step is delayed by frameDelay on the
        // handler; otherwise it goes straight into the GL queue after the render already in
        // progress.
        int renderCount = paintView.getmCurRenderCount();
        LayerAction.LayerSelectionMove move = selectionMove;
        boolean hasSelection = move != null || selectionMoveV2 != null || selectionDeformation != null;
        boolean hasLiquefy = liquefyAction != null;
        boolean hasFilter = filterAction != null;
        if (hasSelection) {
            if (renderCount == 0) {
                handler.postDelayed(selectionStepOnGl, frameDelay);
            } else {
                paintView.queueEvent(selectionStepOnGl);
            }
            // Remembered so that pause and resume continue with the same kind of step.
            currentRunnable = selectionStepOnGl;
        } else if (hasLiquefy) {
            if (renderCount == 0) {
                handler.postDelayed(liquefyStepOnGl, frameDelay);
            } else {
                paintView.queueEvent(liquefyStepOnGl);
            }
            currentRunnable = liquefyStepOnGl;
        } else if (hasFilter) {
            if (renderCount == 0) {
                handler.postDelayed(filterStepOnGl, frameDelay);
            } else {
                paintView.queueEvent(filterStepOnGl);
            }
            currentRunnable = filterStepOnGl;
        } else {
            if (renderCount == 0) {
                handler.postDelayed(replayStepOnGl, frameDelay);
            } else {
                paintView.queueEvent(replayStepOnGl);
            }
            currentRunnable = replayStepOnGl;
        }
    }

    public void setRenderAssists(SparseArray<PaintView.RenderAssist> assists) {
        renderAssists = assists;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setPaintView(PaintView view) {
        paintView = view;
    }

    public void setIncludeOwnActions(boolean include) {
        includeOwnActions = include;
    }

    public final void applyCanvasSize() {
        if (restoreCanvasSize) {
            // A restored canvas also gets a white background (-1 as ARGB) that is shown.
            DrawModel.DrawData.Builder autoSaveDrawDataBuilder = drawInfo.getAutoSaveDrawDataBuilder();
            autoSaveDrawDataBuilder.setBgColor(-1).setBgIsHide(false);
            canvasWidth = originalWidth;
            canvasHeight = originalHeight;
            DrawModel.DrawData.CanvasRateType initRateType = autoSaveDrawDataBuilder.getInitRateType();
            // The rate type recorded at creation is used unless it is Unknown, in which case the
            // current type is used.
            DrawModel.DrawData.CanvasRateType type = initRateType == DrawModel.DrawData.CanvasRateType.Unknown
                    ? autoSaveDrawDataBuilder.getCanvasRateType() : initRateType;
            PaintView view = paintView;
            float width = canvasWidth;
            float ratio = scale;
            // Sizes are truncated to int. For example, 1000x1500 at scale 0.75 gives a 750x1125
            // draft.
            view.setDraftSize((int) (width * ratio), (int) (canvasHeight * ratio), type, false);
        }
    }

    public void setActionCountListener(ActionCountListener listener) {
        actionCountListener = listener;
    }

    public void setBrushTracking(String tag, boolean restricted, boolean force) {
        brushTrackingTag = tag;
        // Tracking is on only for a non-empty tag, and then only if the tag is forced or not
        // restricted.
        trackBrushes = (force || !restricted) && !TextUtils.isEmpty(tag);
    }

    public void setCurrentBrush(BrushModel.Brush brush) {
        currentBrush = brush;
    }

    public final void resetState() {
        // Resets everything a replay from the first action depends on. subActionIndex and the open
        // multi-part fields are left as they are. The selection cleanup uses the userKey of the
        // last action executed.
        layerManager.reset();
        path.reset();
        currentLine = null;
        pointIndex = 0;
        segmentCount = 0;
        currentRunnable = null;
        actionIndex = 0;
        processedCount = 0;
        lastProgress = 0;
        for (int i = 0; i < userLabels.size(); i++) {
            userLabels.valueAt(i).positioned = false;
        }
        userActionCounts.clear();
        paintView.endLayerSelectionState(userKey);
        paintView.clearSelectionArea(userKey, userId, 0, false, false, false);
    }

    public PaintReplayer setViewHeight(float height) {
        viewHeight = height;
        return this;
    }

    public PaintReplayer setViewWidth(float width) {
        viewWidth = width;
        return this;
    }

    public final void updateProgress() {
        // Truncated and only ever increasing. For example, 37 of 120 actions gives 30, and a later
        // 30 is not reported again.
        int progress = (int) (processedCount * 1.0F / totalActionCount * 100.0F);
        if (progress > lastProgress) {
            lastProgress = progress;
            ProgressListener listener = progressListener;
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    public PaintReplayer setCanvasHeight(float height) {
        canvasHeight = height;
        // Stored twice so that applyCanvasSize can restore the size after ChangeCanvasSize
        // actions.
        originalHeight = height;
        return this;
    }

    public void startAsync(boolean useAutoSave, boolean autoStart) {
        // Only the view reference is weak in the worker; applyCanvasSize and the render request
        // still run on the calling thread.
        WeakReference<PaintView> reference = new WeakReference<>(paintView);
        applyCanvasSize();
        paintView.requestRenderForce();
        new Thread(new PaintViewEvent(this, reference, useAutoSave, autoStart)).start();
    }

    public void setReplayMode(PaintView.REPLAY_MODE mode) {
        replayMode = mode;
        // Switching to normal mode immediately resets the view to the identity transform.
        if (mode == PaintView.REPLAY_MODE.REPLAY_MODE_NORMAL) {
            paintView.setCanvasState(1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
    }

    public void setActionIndex(int index) {
        actionIndex = index;
    }

    public final boolean isFilterLayerId(String layerId) {
        return TextCodec.decode("").equals(layerId);
    }

    // Drops actions that can no longer be undone per user and keeps only the replayable redo/undo history.
    public void compactActions() {
        // Every user key gets four lists: the undo stack, the redo stack, pending side actions,
        // and the fragments still kept in the redo/undo history.
        SparseArray<List<ActionFragment>> undoStacks = new SparseArray<>();
        SparseArray<List<ActionFragment>> sideActionLists = new SparseArray<>();
        SparseArray<List<ActionFragment>> redoStacks = new SparseArray<>();
        SparseArray<List<ActionFragment>> keptLists = new SparseArray<>();
        DrawModel.DrawData.Builder autoSaveDrawDataBuilder = drawInfo.getAutoSaveDrawDataBuilder();
        List<Any> redoUndoActionsList = autoSaveDrawDataBuilder.getRedoUndoActionsList();
        List<Any> otherReplayActionsList = autoSaveDrawDataBuilder.getOtherReplayActionsList();
        // The redo/undo actions come first, then the live queue. The number is the position in
        // this merged list, starting at 1, and it also advances for entries that are not PaintMsg
        // and are dropped.
        List<Any> list = new ArrayList<>();
        list.addAll(redoUndoActionsList);
        list.addAll(otherReplayActionsList);
        int number = 1;
        for (Any any : list) {
            if (any.is(LayerAction.PaintMsg.class)) {
                try {
                    LayerAction.PaintMsg msg = Any.newBuilder(any).build().unpack(LayerAction.PaintMsg.class);
                    Any inner = msg.getMsg();
                    int key = msg.getKey();
                    List<ActionFragment> redoStack = redoStacks.get(key);
                    if (redoStack == null) {
                        redoStack = new ArrayList<>();
                        redoStacks.put(key, redoStack);
                    }
                    List<ActionFragment> undoStack = undoStacks.get(key);
                    if (undoStack == null) {
                        undoStack = new ArrayList<>();
                        undoStacks.put(key, undoStack);
                    }
                    List<ActionFragment> sideActions = sideActionLists.get(key);
                    if (sideActions == null) {
                        sideActions = new ArrayList<>();
                        sideActionLists.put(key, sideActions);
                    }
                    List<ActionFragment> kept = keptLists.get(key);
                    if (kept == null) {
                        kept = new ArrayList<>();
                        keptLists.put(key, kept);
                    }
                    ActionFragment fragment = new ActionFragment(null, number, any);
                    // Every fragment starts out as kept, undo and redo messages included. Trimming
                    // below drops the ones that precede the oldest action still undoable.
                    kept.add(fragment);
                    if (inner.is(LayerAction.RedoUndoMsg.class)) {
                        // An undo moves the newest undo entry to the redo stack, and a redo moves
                        // it back. With nothing to move, the message only stays in the kept list.
                        if (inner.unpack(LayerAction.RedoUndoMsg.class).getUndo()) {
                            if (undoStack.size() > 0) {
                                redoStack.add(undoStack.remove(undoStack.size() - 1));
                            }
                        } else if (redoStack.size() > 0) {
                            undoStack.add(redoStack.remove(redoStack.size() - 1));
                        }
                    } else if (isSideAction(inner)) {
                        sideActions.add(fragment);
                    } else {
                        // A new action clears redo. When undo plus redo is larger than the maximum
                        // undo count, the oldest undo entry is committed to all actions, after the
                        // side actions numbered at or before it. For example, with a maximum of 2
                        // and actions 1, 2, 3, action 1 is committed when action 3 arrives.
                        redoStack.clear();
                        undoStack.add(fragment);
                        while (redoStack.size() + undoStack.size() > paintView.getActionManager().getMaxUndoCount()) {
                            ActionFragment oldest = undoStack.get(0);
                            while (sideActions.size() > 0) {
                                ActionFragment sideAction = sideActions.get(0);
                                if (sideAction.getNumber() > oldest.getNumber()) {
                                    break;
                                }
                                autoSaveDrawDataBuilder.addAllActions(sideAction.getAction());
                                sideActions.remove(0);
                            }
                            autoSaveDrawDataBuilder.addAllActions(oldest.getAction());
                            undoStack.remove(0);
                        }
                        int firstKept = Integer.MAX_VALUE;
                        if (undoStack.size() > 0) {
                            firstKept = undoStack.get(0).getNumber();
                        } else if (redoStack.size() > 0) {
                            firstKept = redoStack.get(redoStack.size() - 1).getNumber();
                        }
                        while (kept.size() > 0 && kept.get(0).getNumber() < firstKept) {
                            kept.remove(0);
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
            number++;
        }
        List<ActionFragment> fragments = new ArrayList<>();
        for (int i = 0; i < keptLists.size(); i++) {
            fragments.addAll(keptLists.valueAt(i));
        }
        Collections.sort(fragments, paintView.mFragComparator);
        // The history is rebuilt from the kept fragments and the live queue is emptied. The counts
        // are recomputed so nextAction and the progress see the compacted lists.
        autoSaveDrawDataBuilder.clearRedoUndoActions();
        for (ActionFragment fragment : fragments) {
            autoSaveDrawDataBuilder.addRedoUndoActions(fragment.getAction());
        }
        autoSaveDrawDataBuilder.clearOtherReplayActions();
        allActionCount = autoSaveDrawDataBuilder.getAllActionsCount();
        int count = redoUndoCount = autoSaveDrawDataBuilder.getRedoUndoActionsCount();
        totalActionCount = allActionCount + count;
        redoUndoActions = autoSaveDrawDataBuilder.getRedoUndoActionsList();
    }

    public PaintReplayer setCanvasWidth(float width) {
        canvasWidth = width;
        originalWidth = width;
        return this;
    }

    public void setSpeed(int newSpeed) {
        speed = newSpeed;
        // Example: speed 16 gives 122 points per frame, a 1 ms frame delay (floor of 1) and a
        // render rate of 5. Speed 1 gives 2 points, 16 ms and a rate of 1, since round(1/3) = 0 is
        // raised to 1.
        pointsPerFrame = pointsForSpeed(newSpeed);
        float value = newSpeed;
        frameDelay = (long) Math.max(Math.floor(1.0F / value * 16.0F), 1.0);
        paintView.setmRenderRate(Math.max(Math.round(value / 3.0F), 1));
    }

    public final boolean isLineInBounds(DrawModel.DrawLine line) {
        // A null line is out of bounds. A line with no points passes.
        if (line == null) {
            return false;
        }
        for (DrawModel.DrawPoint point : line.getPointsList()) {
            if (!validBounds.contains(point.getX(), point.getY())) {
                return false;
            }
        }
        return true;
    }

    public final void replayFilterOnLine(DrawModel.DrawLine.BrushType type, boolean salixLeaf, Rect rect) {
        LayerAction.FilterAction filterAction = this.filterAction;
        if (filterAction != null) {
            int mode;
            if (filterAction.getPenMode()) {
                BrushModel.Brush.Builder builder = AppState2.brushBuilders.get(userKey);
                // Pen-mode filters use mode 3 for smear brushes, 2 for erasers and 1 otherwise.
                // Mode 0 applies the filter without the pen.
                mode = type == DrawModel.DrawLine.BrushType.BRU_SMEAR ? 3 : builder.getEraser() ? 2 : 1;
            } else {
                mode = 0;
            }
            paintView.replaySettingFilter(userKey, userId, filterAny, filterLayer, this.filterAction.getType(),
                    this.filterAction.getParams(), mode, salixLeaf, rect);
        }
    }

    // Draws the next batch of points of the current line and merges it into its layer when done.
    public final void drawLineStep() {
        if (currentLine != null) {
            PaintView.RenderAssist assist = renderAssists.get(userKey);
            net.evretro.hsj.paint.PaintLayer drawBuffer = assist.drawBuffer;
            net.evretro.hsj.paint.PaintLayer tempBuffer = assist.tempBuffer;
            net.evretro.hsj.paint.PaintLayer auxBuffer = assist.auxBuffer;
            PaintLayer layer = resolveLayer(userKey, currentLine.getLayerId(), true);
            boolean selectionLayer = isSelectionLayerId(currentLine.getLayerId());
            boolean pixelCanvas = paintView.isPixelCanvas();
            // The first batch of a line is where the layer snapshot and the path start happen.
            boolean firstPoint = pointIndex == 0;
            // The throttling below applies to this batch only; the speed is restored at the end of
            // the method.
            int previousSpeed = speed;
            float width = brushBuilder.getWidth();
            boolean spread = brushBuilder.getSpread();
            int spreadPoints = Math.max(1, brushBuilder.getSpreadPoints());
            boolean denseSpread = spread && spreadPoints > 4 && brushBuilder.getSpacing() < 0.2F;
            if (filterAction != null || denseSpread) {
                // wide or expensive brushes replay slower
                if (width < 50.0F) {
                    if (speed > 16) {
                        setSpeed(16);
                    }
                } else if (width < 100.0F) {
                    if (speed > 8) {
                        setSpeed(8);
                    }
                } else if (width < 200.0F) {
                    if (speed > 4) {
                        setSpeed(4);
                    }
                } else if (width < 400.0F) {
                    if (speed > 2) {
                        setSpeed(2);
                    }
                } else if (speed > 1) {
                    setSpeed(1);
                }
            }
            lineRect.setEmpty();
            DrawModel.DrawLine.LineType lineType = currentLine.getLineType();
            DrawModel.MirrorInfo.Builder mirror;
            if (currentLine.getMirror() != null && currentLine.getMirror().getMirrorType() != 0) {
                mirror = currentLine.getMirror().toBuilder();
                // Mirror centres are multiplied by scale. The points themselves were already
                // rescaled by scaleAction.
                mirror.setCenterX(scale * mirror.getCenterX());
                mirror.setCenterY(scale * mirror.getCenterY());
            } else {
                mirror = null;
            }
            DrawModel.DrawLine.BrushType brushType = currentLine.getBrushType();
            assist.brushType = brushType;
            boolean smear = brushType == DrawModel.DrawLine.BrushType.BRU_SMEAR;
            // Brush types with ordinals 2 to 7 inclusive are special brushes. Like smear, they
            // copy the layer into tempBuffer on the first batch and draw one segment per frame.
            boolean specialBrush = brushType.ordinal() >= 2 && brushType.ordinal() <= 7;
            if ((smear || specialBrush) && firstPoint) {
                tempBuffer.resize(layer.getWidth(), layer.getHeight());
                tempBuffer.blitToTarget(layer.getNativeLayer().getTarget(), 1.0F, false, PaintView.BlitType.BLIT_TYPE_DIRECT, 0);
            }
            renderRect.setEmpty();
            float x = 0.0F;
            float y = 0.0F;
            boolean rendered;
            // A magic-stick line is one flood fill at scaled coordinates. It uses up all points at
            // once, so it finishes in this step.
            if (currentLine.hasMagicStick()) {
                try {
                    drawBuffer.clearAll();
                    DrawModel.MagicStickInfo info = currentLine.getMagicStick().unpack(DrawModel.MagicStickInfo.class);
                    int minX = (int) (info.getMinX() * scale);
                    int minY = (int) (info.getMinY() * scale);
                    int maxX = (int) (info.getMaxX() * scale);
                    int maxY = (int) (info.getMaxY() * scale);
                    x = info.getPotX() * scale;
                    y = info.getPotY() * scale;
                    int expand = (int) (info.getExpand() * scale);
                    PaintLayer targetLayer = layerManager.findLayer(userKey, info.getLayerId());
                    if (targetLayer != null) {
                        Rect rect = paintView.paintPotFillColor(null, userKey, userId, frameId, targetLayer,
                                renderAssists.get(userKey).drawBuffer, (int) x, (int) y, minX, minY, maxX, maxY, -1,
                                info.getSampleForAll(), false, info.getVer(), false, false, info.getIsEraser(), expand,
                                info.getTolerance(), false, true, false, true);
                        if (rect != null) {
                            renderRect.union(rect);
                        }
                    }
                    pointIndex = currentLine.getPointsCount();
                    rendered = true;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    rendered = false;
                }
            } else {
                // For normal lines the budget works out to 800·p·s / ((1 + s)·w), with p the
                // points per frame, s the spacing (at least 1/w) and w the width. For example, w
                // 40, s 0.1 and p 26 give 47, which is then capped at pointsForSpeed(speed), 26 at
                // speed 4.
                int maxSegments = pointsPerFrame;
                DrawModel.DrawLine.LineType normal = DrawModel.DrawLine.LineType.NORMAL;
                if (lineType == normal) {
                    double reference = 400;
                    double spacing = Math.max(brushBuilder.getSpacing(), 1.0F / width);
                    double lineWidth = width;
                    double widthRatio = width / 400;
                    double perFrame = pointsPerFrame;
                    maxSegments = (int) Math.round(2.0 * reference * reference
                            / ((1.0 / spacing + 1.0) * lineWidth * lineWidth) * widthRatio * perFrame);
                    int limit = pointsForSpeed(speed);
                    if (maxSegments > limit) {
                        maxSegments = limit;
                    } else if (maxSegments < 1) {
                        maxSegments = 1;
                    }
                }
                if (smear || specialBrush) {
                    maxSegments = 1;
                }
                int ver = currentLine.getVer();
                if (lineType == normal || lineType == DrawModel.DrawLine.LineType.SALIXLEAF
                        || lineType == DrawModel.DrawLine.LineType.SALIXLEAF_SOLID) {
                    // The first point starts the stroke. A one-point line also gets a single dot,
                    // drawn at pressure 100 when its version is below 1.
                    if (pointIndex == 0) {
                        DrawModel.DrawPoint point = currentLine.getPoints(0);
                        int before = path.getSegmentCount();
                        path.startStroke(point.getX(), point.getY(), point.getPressure());
                        if (currentLine.getPointsCount() == 1) {
                            float pressure = currentLine.getVer() < 1 ? 100.0F : point.getPressure();
                            x = point.getX();
                            y = point.getY();
                            if (specialBrush) {
                                path.addBrushPoint(x, y, width, brushType);
                            } else {
                                path.addPoint(x, y, ver, pressure);
                            }
                        }
                        pointIndex++;
                        // The budget counts the path segments each point produced, not the points
                        // themselves.
                        segmentCount += path.getSegmentCount() - before;
                    }
                    boolean hasPerspLineInfo = currentLine.hasPerspLineInfo();
                    while (pointIndex < currentLine.getPointsCount() && segmentCount < maxSegments) {
                        int before = path.getSegmentCount();
                        DrawModel.DrawPoint point = currentLine.getPoints(pointIndex);
                        DrawModel.DrawPoint previous = currentLine.getPoints(pointIndex - 1);
                        // Perspective lines use the raw points. Other lines are smoothed: the
                        // second point adds the midpoint, middle points add a quad to the midpoint
                        // with the previous point as control, and the last point ends at its exact
                        // position. The line version decides which form is used.
                        if (hasPerspLineInfo) {
                            x = point.getX();
                            y = point.getY();
                            path.addPoint(x, y, ver, point.getPressure());
                        } else {
                            int index = pointIndex;
                            if (index == 1) {
                                x = (point.getX() + previous.getX()) / 2.0F;
                                y = (point.getY() + previous.getY()) / 2.0F;
                                if (ver <= 2) {
                                    if (specialBrush) {
                                        path.addBrushPoint(point.getX(), point.getY(), width, brushType);
                                    } else {
                                        path.addPoint(x, y, ver, point.getPressure());
                                    }
                                }
                            } else if (index == currentLine.getPointsCount() - 1) {
                                x = point.getX();
                                y = point.getY();
                                if (ver <= 3) {
                                    if (specialBrush) {
                                        path.addBrushPoint(x, y, width, brushType);
                                    } else {
                                        path.addPoint(x, y, ver, point.getPressure());
                                    }
                                } else if (specialBrush) {
                                    path.addBrushPoint(x, y, width, brushType);
                                } else {
                                    path.quadTo(previous.getX(), previous.getY(), x, y, point.getPressure(), ver);
                                }
                            } else {
                                x = (previous.getX() + point.getX()) / 2.0F;
                                y = (previous.getY() + point.getY()) / 2.0F;
                                if (ver >= 6) {
                                    float pressure = (point.getPressure() + previous.getPressure()) / 2.0F;
                                    if (specialBrush) {
                                        path.addBrushPoint(point.getX(), point.getY(), width, brushType);
                                    } else {
                                        path.quadTo(previous.getX(), previous.getY(), x, y, pressure, ver);
                                    }
                                } else if (specialBrush) {
                                    path.addBrushPoint(point.getX(), point.getY(), width, brushType);
                                } else {
                                    path.quadTo(previous.getX(), previous.getY(), x, y, point.getPressure(), ver);
                                }
                            }
                        }
                        pointIndex++;
                        segmentCount += path.getSegmentCount() - before;
                    }
                    if (segmentCount < maxSegments && pointIndex < currentLine.getPointsCount()) {
                        rendered = false;
                    } else {
                        // Non-normal types, such as the salix-leaf lines, fill a polygon. The
                        // lastBatch flag tells drawFillPolygon whether this is the line's final
                        // batch.
                        if (lineType != DrawModel.DrawLine.LineType.NORMAL) {
                            boolean lastBatch = pointIndex >= currentLine.getPointsCount();
                            lineRect = drawBuffer.drawFillPolygon(lineType.getNumber(), brushBuilder, path,
                                    currentBrush.toBuilder(), tempBuffer, lastBatch, auxBuffer, ver, mirror, null);
                        } else {
                            lineRect = drawBuffer.drawStroke(tempBuffer, path, brushBuilder,
                                    drawInfo.getTexturesFolderPath(), 1.0F, true, pixelCanvas, mirror, brushType, false,
                                    !assist.clipLayers.isEmpty(), assist.clipBaseLayer, true, false, null);
                        }
                        renderRect.union(lineRect);
                        paintView.processMirrorRect(userKey, mirror, lineRect, dirtyRect, brushType);
                        rendered = true;
                    }
                } else {
                    // Other shapes are redrawn from the start, so their path and buffer are
                    // cleared on the first step.
                    if (pointIndex == 0) {
                        path.reset();
                        drawBuffer.clearAll();
                    }
                    int pointsCount = currentLine.getPointsCount();
                    boolean incremental = false;
                    if (currentLine.hasShapeInfo()) {
                        try {
                            DrawModel.ShapeInfo info = currentLine.getShapeInfo().unpack(DrawModel.ShapeInfo.class);
                            if (lineType == DrawModel.DrawLine.LineType.ELLIPSE) {
                                // An ellipse needs exactly four points. Curves draw a straight
                                // segment for two points and a fitted curve for more.
                                if (currentLine.getPointsCount() == 4) {
                                    path.addEllipse(ver, currentLine.getPoints(0).getX(), currentLine.getPoints(0).getY(),
                                            currentLine.getPoints(1).getX(), currentLine.getPoints(1).getY(),
                                            currentLine.getPoints(2).getX(), currentLine.getPoints(2).getY(),
                                            currentLine.getPoints(3).getX(), currentLine.getPoints(3).getY());
                                }
                            } else if (lineType == DrawModel.DrawLine.LineType.CURVES) {
                                if (currentLine.getPointsCount() == 2) {
                                    path.moveTo(currentLine.getPoints(0).getX(), currentLine.getPoints(0).getY());
                                    path.lineTo(currentLine.getPoints(1).getX(), currentLine.getPoints(1).getY(), ver);
                                } else if (currentLine.getPointsCount() > 2) {
                                    ArrayList<PointF> points = new ArrayList<>();
                                    for (int i = 0; i < currentLine.getPointsCount(); i++) {
                                        DrawModel.DrawPoint point = currentLine.getPoints(i);
                                        points.add(new PointF(point.getX(), point.getY()));
                                    }
                                    path.addCurve(points, 1.0F, info.getClosed(), null);
                                }
                            } else if (currentLine.getPointsCount() > 0) {
                                // Remaining shape types add one point per step, with rectangles
                                // and polygons closed after their last point. incremental keeps
                                // pointIndex from jumping to the end.
                                DrawModel.DrawPoint first = currentLine.getPoints(0);
                                if (pointIndex == 0) {
                                    path.moveTo(first.getX(), first.getY());
                                    pointIndex++;
                                }
                                if (pointIndex < currentLine.getPointsCount()) {
                                    DrawModel.DrawPoint next = currentLine.getPoints(pointIndex);
                                    path.lineTo(next.getX(), next.getY(), ver);
                                    pointIndex++;
                                }
                                if (pointIndex >= currentLine.getPointsCount()
                                        && (lineType == DrawModel.DrawLine.LineType.RECTANGLE
                                        || lineType == DrawModel.DrawLine.LineType.POLYGON)) {
                                    // close the outline
                                    path.lineTo(first.getX(), first.getY(), ver);
                                }
                                incremental = true;
                            }
                            lineRect = drawBuffer.drawStroke(tempBuffer, path, brushBuilder,
                                    drawInfo.getTexturesFolderPath(), 1.0F, true, pixelCanvas, mirror, brushType, false,
                                    !assist.clipLayers.isEmpty(), assist.clipBaseLayer, true, false, null);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    } else {
                        DrawModel.DrawPoint first = currentLine.getPoints(0);
                        DrawModel.DrawPoint last = currentLine.getPoints(pointsCount - 1);
                        // Without shape info, the first and last points define the shape. On the
                        // selection layer, a rectangle or ellipse is drawn as the selection
                        // itself.
                        if (!selectionLayer) {
                            path.moveTo(first.getX(), first.getY());
                            path.addShape(brushBuilder.getVer(), lineType, HSJPath.SHAPE_STYLE.SHAPE_STYLE_COMPLEX,
                                    last.getX(), last.getY(), ver);
                            x = last.getX();
                            y = last.getY();
                            lineRect = drawBuffer.drawStroke(tempBuffer, path, brushBuilder,
                                    drawInfo.getTexturesFolderPath(), 1.0F, true, pixelCanvas, mirror, brushType, false,
                                    !assist.clipLayers.isEmpty(), assist.clipBaseLayer, true, false, null);
                        } else {
                            if (lineType == DrawModel.DrawLine.LineType.RECTANGLE) {
                                lineRect.set(drawBuffer.drawRectangle(first, last, mirror));
                            } else if (lineType == DrawModel.DrawLine.LineType.ELLIPSE) {
                                lineRect.set(drawBuffer.drawEllipse(first, last, mirror));
                            }
                        }
                    }
                    renderRect.union(lineRect);
                    paintView.processMirrorRect(userKey, mirror, lineRect, dirtyRect, brushType);
                    // Shapes drawn in one piece are marked complete here.
                    if (!incremental) {
                        pointIndex = pointsCount;
                    }
                    rendered = true;
                }
            }
            // The frame area is aligned to the paint border before it is added to the line's total
            // dirty area.
            paintView.alignPaintRectToBorder(renderRect);
            dirtyRect.union(renderRect);
            boolean salixLeaf = lineType == DrawModel.DrawLine.LineType.SALIXLEAF
                    || lineType == DrawModel.DrawLine.LineType.SALIXLEAF_SOLID;
            if (pointIndex >= currentLine.getPointsCount()) {
                // The user's label moves to the last point drawn. During live sync of other users
                // the view is told as well.
                PaintView.UserLabel label = userLabels.get(userId);
                if (label != null) {
                    label.x = x;
                    label.y = y;
                    label.positioned = true;
                    if (!includeOwnActions && liveSync) {
                        paintView.setUserLabelPos(userId, x, y);
                    }
                }
                // The history fragment is written only under the same rule as saveHistory, and
                // only when the line is not inside a selection deformation, liquefy or filter,
                // which write their own history when they close.
                if ((liveSync && !includeOwnActions || replayingRedoUndo) && selectionDeformation == null
                        && liquefyAction == null && filterAction == null) {
                    ActionFragment fragment = paintView.getActionManager()
                            .createLineFragment(userKey, userId, frameId, paintView.getDrawInfo(), currentLine,
                            dirtyRect, false);
                    paintView.saveRectDataSync(userKey, fragment, fragment.getPreDataName(), layer, dirtyRect, false);
                    paintView.autoSaveDraft();
                }
                if (rendered) {
                    replayFilterOnLine(brushType, salixLeaf, dirtyRect);
                }
                // The merge must come after the filter pass and before the buffers are cleared
                // below.
                paintView.mergeLineToLayer(userKey, drawBuffer, tempBuffer, mergeBuffer, brushBuilder, dirtyRect,
                        currentLine.getLineType(), smear, specialBrush, selectionLayer, layer, filterAction != null);
                if (specialBrush) {
                    assist.specialBrushRect.union(dirtyRect);
                }
                if (filterAction != null) {
                    assist.filterRect.union(dirtyRect);
                }
                dirtyRect.setEmpty();
                drawBuffer.clearAll();
                tempBuffer.clearAll();
                // pointIndex returns to 0 for the next line. segmentCount is reset only if
                // something was rendered.
                pointIndex = 0;
                if (rendered) {
                    paintView.requestRender(renderRect, userKey);
                    segmentCount = 0;
                }
                scheduleNext();
                currentLine = null;
                renderAssists.get(userKey).drawingLine = false;
            } else {
                // An unfinished line renders this batch and continues in lineStep on a later
                // frame.
                if (rendered) {
                    replayFilterOnLine(brushType, salixLeaf, renderRect);
                    paintView.requestRender(renderRect, userKey);
                    segmentCount = 0;
                }
                if (paintView.getmCurRenderCount() == 0) {
                    handler.postDelayed(lineStepOnGl, frameDelay);
                } else {
                    paintView.queueEvent(lineStepOnGl);
                }
                currentRunnable = lineStepOnGl;
            }
            // Undoes the temporary speed cap applied for expensive brushes.
            if (previousSpeed != speed) {
                setSpeed(previousSpeed);
            }
        }
    }

    public float getScale() {
        return scale;
    }

    public final Any nextFilterAction() {
        LayerAction.FilterAction filterAction = this.filterAction;
        // Each call returns the next sub-action and advances the shared subActionIndex. Null means
        // the list is used up.
        if (filterAction != null && subActionIndex < filterAction.getAllActionsCount()) {
            return this.filterAction.getAllActions(subActionIndex++);
        }
        return null;
    }

    public final Any nextAction() {
        boolean live = liveSync;
        Any any = null;
        // In live sync the queue head is removed only once it is the very object returned last
        // time, meaning it has run. For example, with queue [A, B] the first call returns A, and
        // the next call removes A and returns B.
        if (live && !includeOwnActions) {
            List<Any> otherReplayActionsList = drawInfo.getAutoSaveDrawDataBuilder().getOtherReplayActionsList();
            if (otherReplayActionsList.size() > 0) {
                Any first = otherReplayActionsList.get(0);
                Any previous = lastAction;
                if (previous != null && previous == first) {
                    // the previous action has been handled, drop it from the queue
                    drawInfo.getAutoSaveDrawDataBuilder().removeOtherReplayActions(0);
                    List<Any> remaining = drawInfo.getAutoSaveDrawDataBuilder().getOtherReplayActionsList();
                    if (remaining.size() > 0) {
                        any = remaining.get(0);
                    } else {
                        actionIndex++;
                    }
                } else {
                    any = first;
                }
                if (any != null) {
                    drawInfo.removeOtherReplayAction = true;
                }
            }
            replayingRedoUndo = false;
        } else {
            // A normal replay reads the draft's actions. An auto-save replay, or live sync that
            // includes own actions, reads the auto-save lists.
            List<Any> list = !fromAutoSave && !live ? drawInfo.getDrawDataBuilder().getAllActionsList()
                    : drawInfo.getAutoSaveDrawDataBuilder().getAllActionsList();
            int index = actionIndex;
            int allCount = allActionCount;
            // Example with 10 actions and 3 redo/undo entries: index 12 returns
            // redoUndoActions[2], and index 13 returns null, which ends the replay.
            if (index < allCount) {
                any = list.get(index);
                replayingRedoUndo = false;
            } else if (index < redoUndoCount + allCount) {
                any = redoUndoActions.get(index - allCount);
                replayingRedoUndo = true;
            }
        }
        if (any != null) {
            actionIndex++;
        }
        lastAction = any;
        return any;
    }

    public void prepare(boolean useAutoSave, boolean autoStart) {
        // Keeps the local brush and line type for finish, except in draft replays.
        if (!paintView.isReplayDraft()) {
            savedBrushBuilder = AppState2.brushBuilders.get(paintView.MINE_KEY);
            PaintView view = paintView;
            savedLineType = view.getmLineType(view.MINE_KEY);
        }
        path.reset();
        pointIndex = 0;
        segmentCount = 0;
        fromAutoSave = useAutoSave;
        if (useAutoSave) {
            // Auto-save replays run at speed 32: 250 points per frame and a 1 ms delay.
            setSpeed(32);
        } else {
            setSpeed(speed);
        }
        Handler mainHandler = handler = new Handler(Looper.getMainLooper());
        if (autoStart) {
            state = 1;
            // With autoStart the first step runs 300 ms later on the handler.
            mainHandler.postDelayed(replayStepOnGl, 300L);
            currentRunnable = replayStepOnGl;
        }
        processedCount = 0;
        DrawModel.DrawData.Builder dataBuilder;
        if (fromAutoSave) {
            // The counts come from the same builder that nextAction reads, so the progress and the
            // index bounds agree.
            dataBuilder = drawInfo.getAutoSaveDrawDataBuilder();
        } else {
            dataBuilder = drawInfo.getDrawDataBuilder();
        }
        allActionCount = dataBuilder.getAllActionsCount();
        int count = redoUndoCount = dataBuilder.getRedoUndoActionsCount();
        totalActionCount = allActionCount + count;
        redoUndoActions = dataBuilder.getRedoUndoActionsList();
        lastProgress = 0;
    }

    public boolean isFinished() {
        return state == 3;
    }

    public float getCanvasWidth() {
        return canvasWidth;
    }

    public PaintView.REPLAY_MODE getReplayMode() {
        return replayMode;
    }

    public final PaintLayer getLayer(int key, String layerId) {
        // Unlike line drawing, this never begins a layer selection for a selection id.
        return resolveLayer(key, layerId, false);
    }

    public final Any nextLiquefyAction() {
        LayerAction.LiquefyAction action = liquefyAction;
        if (action != null && subActionIndex < action.getAllActionsCount()) {
            return liquefyAction.getAllActions(subActionIndex++);
        }
        return null;
    }

    public final Any nextSelectionAction() {
        // Only one list is read, in this order: a LayerSelectionMove, then a LayerSelectionMoveV2,
        // then a deformation.
        LayerAction.LayerSelectionMove move = selectionMove;
        if (move != null) {
            if (subActionIndex < move.getAllActionsCount()) {
                return selectionMove.getAllActions(subActionIndex++);
            }
        } else {
            LayerAction.LayerSelectionMoveV2 moveV2 = selectionMoveV2;
            if (moveV2 != null) {
                if (subActionIndex < moveV2.getAllActionsCount()) {
                    return selectionMoveV2.getAllActions(subActionIndex++);
                }
            } else {
                LayerAction.LayerSelectionDeformation deformation = selectionDeformation;
                if (deformation != null && subActionIndex < deformation.getAllActionsCount()) {
                    return selectionDeformation.getAllActions(subActionIndex++);
                }
            }
        }
        return null;
    }

    public float getCanvasHeight() {
        return canvasHeight;
    }

    public final float getScaleRatio() {
        // Example: scale 0.5 with recordScale 1 gives 0.5, so a point at 100 is replayed at 50.
        return scale / recordScale;
    }

    private boolean isInPhotoFolder(String path) {
        try {
            // Canonical paths resolve ".." and symbolic links. The trailing separator keeps a
            // sibling folder such as photos2 from matching photos. Any I/O error rejects the path.
            String base = new File(drawInfo.getPhotoFolderPath() + File.separator).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return new File(path).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public final boolean isMd5Mismatch(File file, String expectedMd5) {
        String md5 = FileUtils2.getMd5(file);
        // True only when both hashes are present and differ.
        return !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(expectedMd5) && !md5.equals(expectedMd5);
    }

    public final PaintLayer resolveLayer(int key, String layerId, boolean allowSelection) {
        // Checked in order: the liquefy layer, the selection layer (only when allowed), the filter
        // layer, and then a normal layer. Resolving a normal layer ends the user's layer selection
        // first.
        if (isLiquefyLayerId(layerId)) {
            return paintView.getLiquefyLayer(key);
        }
        if (isSelectionLayerId(layerId) && allowSelection) {
            paintView.beginLayerSelection(key, true);
            return paintView.getSelectionLayer(key);
        }
        if (isFilterLayerId(layerId)) {
            return paintView.getFilterLayer(key);
        }
        paintView.endLayerSelectionState(key);
        PaintLayer layer = layerManager.findLayer(key, layerId);
        if (layer == null) {
            // A missing layer is created under the recorded id. Creating the first layer forces a
            // full render.
            layer = layerManager.createLayer(key, paintView.mHSJCanvasBufferManager, layerId);
            if (layerManager.getLayerCount() == 1) {
                paintView.requestRenderForce();
            }
        }
        return layer;
    }

    public final int pointsForSpeed(int speed) {
        // Example: speed 1 gives 2, speed 8 gives 58, speed 16 gives 122 and speed 32 gives 250.
        return (speed * 4 - 3) * 2;
    }

    public interface ActionCountListener {
        /**
         * Receives the running action count for each user id after every executed action.
         */
        void onActionCountChanged(SparseIntArray counts);
    }

    public interface ProgressListener {
        /**
         * Progress is an increasing percentage that is never reported during live sync. onFinished
         * runs before the finish callbacks.
         */
        void onProgress(int progress);

        void onFinished();
    }
}
