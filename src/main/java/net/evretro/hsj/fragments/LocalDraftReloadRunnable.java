/*
 * Closes the progress dialog of a LocalDraftFragment when the runnable is run.
 */
package net.evretro.hsj.fragments;

class LocalDraftReloadRunnable implements Runnable {

    final LocalDraftFragment fragment;

    LocalDraftReloadRunnable(LocalDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {


        // Delegates to the fragment, which owns the dialog's lifecycle.
        this.fragment.dismissProgressDialog();
    }
}
