package net.evretro.hsj.paint.module;

import net.evretro.hsj.paint.model.DrawModel;

/**
 * The perspective guide: its kind (one, two or three vanishing points, or isometric), whether the
 * strokes keep to it, and its colour and opacity. Settings change while the panel is open;
 * applySetting keeps them, cancelSetting goes back to those at preShow. The listener hears each
 * change.
 */
public class PerspectiveModule {
    public enum PerspType {
        ONE_POINT,
        TWO_POINT,
        THREE_POINT,
        ISOMETRIC
    }

    public interface StateListener {
        void onStateChanged(PerspType type, boolean assistOpen, int color, float opacity);
    }

    private PerspType type = PerspType.ONE_POINT;
    private boolean assistOpen;
    private int color = 0xFF3D7BFF;
    private float opacity = 1.0f;
    private PerspType savedType = type;
    private boolean savedAssistOpen;
    private int savedColor = color;
    private float savedOpacity = opacity;
    private StateListener stateListener;

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** The panel opens: the settings now are what cancelSetting returns to. */
    public void preShow() {
        savedType = type;
        savedAssistOpen = assistOpen;
        savedColor = color;
        savedOpacity = opacity;
    }

    public void setPerspType(PerspType type) {
        this.type = type;
        notifyState();
    }

    public void setAssistOpen(boolean assistOpen) {
        this.assistOpen = assistOpen;
        notifyState();
    }

    public void setColor(int color) {
        this.color = color;
        notifyState();
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        notifyState();
    }

    public void applySetting() {
        preShow();
    }

    public void finishSetting() {
        applySetting();
    }

    public void cancelSetting() {
        type = savedType;
        assistOpen = savedAssistOpen;
        color = savedColor;
        opacity = savedOpacity;
        notifyState();
    }

    /** The settings as the draft keeps them. */
    public DrawModel.PerspInfo buildPerspInfo() {
        return DrawModel.PerspInfo.newBuilder().setPerspType(DrawModel.PerspType.forNumber(type.ordinal())).build();
    }

    public DrawModel.PerspInfo getPerspData() {
        return buildPerspInfo();
    }

    /** Takes the settings a draft kept. */
    public void restorePerspInfo(DrawModel.PerspInfo info) {
        if (info != null && info.getPerspTypeValue() >= 0 && info.getPerspTypeValue() < PerspType.values().length) {
            type = PerspType.values()[info.getPerspTypeValue()];
        }
        preShow();
        notifyState();
    }

    private void notifyState() {
        if (stateListener != null) {
            stateListener.onStateChanged(type, assistOpen, color, opacity);
        }
    }
}
