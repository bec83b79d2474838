/*
 * Four size steps listed from MIN up to MAX, carrying no values.
 */
package net.evretro.hsj.enums;

public enum HeadPendantSize {
    MIN, MIDDLE, LARGE, MAX
}
