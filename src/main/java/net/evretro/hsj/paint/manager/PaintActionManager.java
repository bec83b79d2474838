package net.evretro.hsj.paint.manager;

import android.graphics.Rect;
import android.util.SparseArray;

import com.google.protobuf.Any;
import com.google.protobuf.Message;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.brush2.CacheManager;
import app.render.FileWriteQueue;
import file.FileUtils2;
import net.evretro.hsj.paint.model.ActionFragment;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.LayerAction;

/**
 * The painting history. Every action is an ActionFragment holding its message (a PaintMsg around
 * a DrawLine or a LayerAction message) with a running number. Each painter key has an undo list
 * and a redo list; all actions in the order done make the history a draft keeps for replay, and
 * the actions not yet sent to a room wait in the transfer queue. sequenceCounter counts the cache
 * writes still running for fragments.
 */
public class PaintActionManager {
    /** Told when one of the three histories changes: the painter's own, the liquefy one, the filter-pen one. */
    public interface HistoryListener {
        void onPrimaryHistoryChanged();

        void onSecondaryHistoryChanged();

        void onMineHistoryChanged();
    }

    public final AtomicInteger sequenceCounter = new AtomicInteger(0);
    private final SparseArray<ArrayList<ActionFragment>> undoLists = new SparseArray<>();
    private final SparseArray<ArrayList<ActionFragment>> redoLists = new SparseArray<>();
    private final ArrayList<ActionFragment> allActions = new ArrayList<>();
    private final ArrayDeque<ActionFragment> transferActions = new ArrayDeque<>();
    private final ArrayList<ActionFragment> unsavedPhotoActions = new ArrayList<>();
    private int number;
    private int transferNumber;
    private int maxUndoCount = 50;
    private HistoryListener historyListener;

    public void setHistoryListener(HistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    public int getMaxUndoCount() {
        return maxUndoCount;
    }

    public int nextNumber() {
        return ++number;
    }

    /** Wraps a message as the PaintMsg of a painter, as the history and the room keep it. */
    public static Any packPaintMsg(int userId, int key, int frameId, Message message) {
        return Any.pack(LayerAction.PaintMsg.newBuilder().setUserId(userId).setKey(key).setFrameId(frameId)
                .setMsg(Any.pack(message)).build());
    }

    /** A fragment for a stroke, added to the key's history. */
    public ActionFragment createLineFragment(int key, int userId, int frameId, DrawInfo drawInfo, DrawModel.DrawLine line,
                                             Rect dirtyRect, boolean transfer) {
        return addAction(key, dirtyRect, packPaintMsg(userId, key, frameId, line), transfer);
    }

    /**
     * Adds a done action: it goes on the key's undo list (the oldest one dropped past the limit),
     * clears the key's redo list, joins the full history and, when transfer, the room queue.
     */
    public ActionFragment addAction(int key, Rect dirtyRect, Any action, boolean transfer) {
        ActionFragment fragment = new ActionFragment(dirtyRect, nextNumber(), action);
        ArrayList<ActionFragment> undo = getUndoList(key);
        undo.add(fragment);
        while (undo.size() > maxUndoCount) {
            ActionFragment dropped = undo.remove(0);
            CacheManager.deleteActionData(CacheManager.getCacheDir(), dropped);
        }
        ArrayList<ActionFragment> redo = getRedoList(key);
        for (ActionFragment stale : redo) {
            CacheManager.deleteActionData(CacheManager.getCacheDir(), stale);
        }
        redo.clear();
        allActions.add(fragment);
        unsavedPhotoActions.add(fragment);
        if (transfer) {
            fragment.transferNumber = ++transferNumber;
            transferActions.add(fragment);
        }
        notifyMine();
        return fragment;
    }

    /** Moves the key's last action to its redo list and returns it, or null when there is none. */
    public ActionFragment undo(int key) {
        ArrayList<ActionFragment> undo = getUndoList(key);
        if (undo.isEmpty()) {
            return null;
        }
        ActionFragment fragment = undo.remove(undo.size() - 1);
        getRedoList(key).add(fragment);
        notifyMine();
        return fragment;
    }

    /** Moves the key's last undone action back to its undo list and returns it, or null. */
    public ActionFragment redo(int key) {
        ArrayList<ActionFragment> redo = getRedoList(key);
        if (redo.isEmpty()) {
            return null;
        }
        ActionFragment fragment = redo.remove(redo.size() - 1);
        getUndoList(key).add(fragment);
        notifyMine();
        return fragment;
    }

    /** Records an undo or redo in the full history and the room queue, as the replay plays it back. */
    public void addRedoUndoMsg(int key, int userId, int frameId, boolean undo, boolean transfer) {
        Any msg = packPaintMsg(userId, key, frameId, LayerAction.RedoUndoMsg.newBuilder().setUndo(undo).build());
        ActionFragment fragment = new ActionFragment(null, nextNumber(), msg);
        fragment.redoUndoType = undo ? 1 : 2;
        allActions.add(fragment);
        if (transfer) {
            fragment.transferNumber = ++transferNumber;
            transferActions.add(fragment);
        }
    }

    public boolean canUndo(int key) {
        return !getUndoList(key).isEmpty();
    }

    public boolean canRedo(int key) {
        return !getRedoList(key).isEmpty();
    }

    public ArrayList<ActionFragment> getUndoList(int key) {
        ArrayList<ActionFragment> list = undoLists.get(key);
        if (list == null) {
            list = new ArrayList<>();
            undoLists.put(key, list);
        }
        return list;
    }

    public ArrayList<ActionFragment> getRedoList(int key) {
        ArrayList<ActionFragment> list = redoLists.get(key);
        if (list == null) {
            list = new ArrayList<>();
            redoLists.put(key, list);
        }
        return list;
    }

    public ArrayList<ActionFragment> getAllActions() {
        return allActions;
    }

    public ArrayDeque<ActionFragment> getTransferActions() {
        return transferActions;
    }

    /** The actions sent to the room up to number are confirmed: they leave the queue. */
    public void confirmTransfer(int number) {
        while (!transferActions.isEmpty() && transferActions.getFirst().transferNumber <= number) {
            transferActions.removeFirst();
        }
    }

    public int getMaxNumber() {
        return number;
    }

    /**
     * Copies the cached photos of the actions done since the last save into the draft's photo
     * folder, on the write queue, or here when sync.
     */
    public void savePhotos(FileWriteQueue queue, final String photoFolderPath, boolean sync) {
        for (final ActionFragment fragment : new ArrayList<>(unsavedPhotoActions)) {
            if (fragment.getPhotoFileName() == null) {
                continue;
            }
            Runnable copy = new Runnable() {
                @Override
                public void run() {
                    String name = fragment.getPhotoFileName();
                    FileUtils2.copyFile(CacheManager.getCacheDir() + File.separator + name,
                            photoFolderPath + File.separator + name);
                }
            };
            if (sync || queue == null) {
                copy.run();
            } else {
                queue.runTracked(this, copy);
            }
        }
    }

    public void resetUnsavedActions() {
        unsavedPhotoActions.clear();
    }

    /** Forgets the whole history and deletes its cached data. */
    public void clear() {
        for (int i = 0; i < undoLists.size(); i++) {
            for (ActionFragment fragment : undoLists.valueAt(i)) {
                CacheManager.deleteActionData(CacheManager.getCacheDir(), fragment);
            }
        }
        for (int i = 0; i < redoLists.size(); i++) {
            for (ActionFragment fragment : redoLists.valueAt(i)) {
                CacheManager.deleteActionData(CacheManager.getCacheDir(), fragment);
            }
        }
        undoLists.clear();
        redoLists.clear();
        allActions.clear();
        transferActions.clear();
        unsavedPhotoActions.clear();
        notifyMine();
    }

    public void notifyMine() {
        if (historyListener != null) {
            historyListener.onMineHistoryChanged();
        }
    }

    public void notifyPrimary() {
        if (historyListener != null) {
            historyListener.onPrimaryHistoryChanged();
        }
    }
}
