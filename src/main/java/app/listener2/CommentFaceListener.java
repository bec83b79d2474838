/*
 * Listener notified when face loading starts and when a face is selected, with its index, name and
 * item.
 */
package app.listener2;

import net.evretro.hsj.model.CommentFaceModel;

public interface CommentFaceListener {
    void onLoadStart();
    void onFaceSelected(int index, String faceName, CommentFaceModel.FaceItem faceItem);
}
