/*
 * Declares one no-argument dismiss() operation for implementers to supply.
 */
package net.evretro.hsj.view;

public interface Dismissible {
    void dismiss();
}
