/*
 * Base for tasks tied to an owner and a file: attach stores both, then load checks that the file
 * exists before delegating to the subclass's tryLoad.
 */
package app.file.task;

import app.file.owner.FileTaskOwner;

import java.io.File;

public abstract class FileTask  {

    protected FileTaskOwner owner;
    protected File file;



    protected abstract boolean tryLoad() throws Exception;

    protected abstract void doRelease() throws Exception;

    // Returns false when the file is missing or loading fails
    final boolean load() {
        // A null or absent file fails here, so tryLoad only ever sees an existing file.
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            return tryLoad();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    final void attach(FileTaskOwner owner, File file) {
        this.owner = owner;
        this.file = file;

    }
}
