/*
 * Builds cover sets, CoverManager instances keyed by cover name, through a lazily created shared
 * builder. Each getInstance call overwrites the shared completeCoverEnabled flag, so the flag in
 * force is the one from the latest call. build adds a complete dialog only when the flag is set,
 * and buildCourse passes the flag to the course controller cover instead.
 */
package app.presenter;

import android.content.Context;

import com.kk.taurus.avplayer.cover.ControllerCover;
import com.kk.taurus.avplayer.cover.ControllerCoverForCourse;
import com.kk.taurus.avplayer.cover.ErrorCover;
import com.kk.taurus.avplayer.cover.GestureCover;

import cover.CoverGroupListener;
import cover.CoverManager;

import ui.CompleteDialog;

/**
 * Cover builder.
 */
public class CoverBuilder {

    public static CoverBuilder instance;
    public boolean completeCoverEnabled;

    /**
     * Creation is guarded by the class lock. The flag is then set on every call, including the
     * first.
     */
    public static CoverBuilder getInstance(boolean completeCoverEnabled) {
        if (instance == null) {
            synchronized (CoverBuilder.class) {
                if (instance == null) {
                    instance = new CoverBuilder();
                }
            }
        }
        // Because the flag lives on the shared builder, a later caller's value replaces an earlier
        // caller's.
        instance.setCompleteCoverEnabled(completeCoverEnabled);
        return instance;
    }

    /**
     * Build default cover set.
     */
    public CoverManager buildDefault(Context context) {
        return build(context, null);
    }

    /**
     * Build cover set with listener.
     */
    public CoverManager build(Context context, CoverGroupListener listener) {
        // Covers are added as controller, then complete (only when the flag is set), then error;
        // the controller cover also receives the flag.
        CoverManager manager = new CoverManager(listener);
        manager.addCover("controller_cover", new ControllerCover(context, completeCoverEnabled));
        if (completeCoverEnabled) {
            manager.addCover("complete_cover", new CompleteDialog(context));
        }
        manager.addCover("error_cover", new ErrorCover(context));
        return manager;
    }

    /**
     * Build course cover set.
     */
    public CoverManager buildCourse(Context context, CoverGroupListener listener, boolean expanded, boolean fullscreen) {
        // The course set holds only the course controller cover and a gesture cover, with no error
        // or complete cover.
        CoverManager manager = new CoverManager(listener);
        manager.addCover("controller_cover", new ControllerCoverForCourse(context, completeCoverEnabled, expanded, fullscreen));
        manager.addCover("gesture_cover", new GestureCover(context));
        return manager;
    }

    public void setCompleteCoverEnabled(boolean completeCoverEnabled) {
        this.completeCoverEnabled = completeCoverEnabled;
    }

}
