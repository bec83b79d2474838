package net.evretro.paintlib.filter.curves;

/** The channel a curve adjusts. */
public enum CurvesChannel {
    RgbChannel,
    RedChannel,
    GreenChannel,
    BlueChannel
}
