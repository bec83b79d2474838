/*
 * Runnable that passes its fixed text to startFlashWithString on the given PushManager when run.
 */
package net.evretro.database.managers;

public final class StringCallRunnable implements java.lang.Runnable{

    public final PushManager target;

    public final String text;

    public StringCallRunnable(PushManager target, String text) {
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        target.startFlashWithString(text);
    }
}
