package net.evretro.hsj.enums;

public enum WaterMarkLocation {
    TOP_CENTER
}
