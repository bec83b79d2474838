/*
 * Adapter for FileTask callbacks with empty onStart and onFinish, leaving result handling to
 * subclasses.
 */
package app.callback3;

import a.a.b.a.e.e;

import result.FileTask;

public abstract class BaseCallback implements Callback2<FileTask>, e {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

}
