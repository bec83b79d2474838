package net.evretro.hsj.utils;

import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.SafeTipModel;

/**
 * The safety tips the dictionary carries.
 */
public class TipsUtil {

    /** The anti-fraud tip shown on works flagged for it; empty until the dictionary has one. */
    public static String getAntiFraudTip() {
        SafeTipModel tip = Dictionary.INSTANCE.getSafeTip();
        return tip == null || tip.getProventionDeceive() == null ? "" : tip.getProventionDeceive();
    }
}
