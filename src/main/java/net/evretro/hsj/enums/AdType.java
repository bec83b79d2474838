/*
 * Plain constants naming ad types; each carries only its ordinal.
 */
package net.evretro.hsj.enums;

public enum AdType {
    NONE, OFFICAL, GDT, BEIZIS, MEISHU, LINGYE, ZHANGYU
}
