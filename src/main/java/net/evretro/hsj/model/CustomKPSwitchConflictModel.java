package net.evretro.hsj.model;

/**
 * Overrides for the panel triggers of an input panel: whether they answer clicks at all, and a tip
 * shown instead of switching the panel.
 */
public class CustomKPSwitchConflictModel {
    public boolean canClick = true;
    public String toastTips;
}
