/*
 * Holds one channel's curve state for the editor; the lists are stored and handed out as given, so
 * callers share them rather than copies.
 */
package net.evretro.paintlib.model.curves;

import android.graphics.PointF;

import java.util.ArrayList;

import net.evretro.paintlib.filter.CurveAdjustment;
import net.evretro.paintlib.filter.curves.CurvesChannel;

/** One channel's curve in the curves editor: its control points, the spline through them and the sampled points. */
public class ChannelData {
    private CurvesChannel channel;
    private ArrayList<PointF> ctrlPts = new ArrayList<>();
    /**
     * Null until setAllPts is called.
     */
    private ArrayList<PointF> allPts;
    /**
     * Starts at -1, which matches no list index.
     */
    private int selectedCtrlPtIdx = -1;
    private boolean changed;
    private CurveAdjustment spline;
    /**
     * A long, the type of the handles CurveAdjustment.create returns; it is held apart from the
     * spline object and is 0 until set.
     */
    private long nativeSpLine;

    public CurvesChannel getChannel() {
        return channel;
    }

    public void setChannel(CurvesChannel channel) {
        this.channel = channel;
    }

    public ArrayList<PointF> getCtrlPts() {
        return ctrlPts;
    }

    public void setCtrlPts(ArrayList<PointF> ctrlPts) {
        // Replaces the list itself; the old list is no longer held here.
        this.ctrlPts = ctrlPts;
    }

    public ArrayList<PointF> getAllPts() {
        return allPts;
    }

    public void setAllPts(ArrayList<PointF> allPts) {
        this.allPts = allPts;
    }

    public int getSelectedCtrlPtIdx() {
        return selectedCtrlPtIdx;
    }

    public void setSelectedCtrlPtIdx(int selectedCtrlPtIdx) {
        this.selectedCtrlPtIdx = selectedCtrlPtIdx;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        // Only stored here; nothing in this class sets it on its own.
        this.changed = changed;
    }

    public CurveAdjustment getSpline() {
        return spline;
    }

    public void setSpline(CurveAdjustment spline) {
        this.spline = spline;
    }

    public long getNativeSpLine() {
        return nativeSpLine;
    }

    public void setNativeSpLine(long nativeSpLine) {
        this.nativeSpLine = nativeSpLine;
    }
}
