/*
 * Declares one no-argument callback that implementers receive when something finishes.
 */
package net.evretro.hsj.view;

public interface Callback2{
	void onFinished();
}
