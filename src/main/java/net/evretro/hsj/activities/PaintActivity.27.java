package net.evretro.hsj.activities;

import android.view.View;

import java.lang.ref.WeakReference;

import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaletteView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener
        , LayerSettingView.LayerActionListener, CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener
        , PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener
        , ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {
    /**
     * Holds both the activity and the palette weakly, so an open dialog's listener never keeps
     * either alive. The palette colour is refreshed only if both are still reachable at dismissal.
     */
    static class PaletteActionCallback implements BaseDialogFragment.DismissListener {
        private final WeakReference<PaintActivity> activityRef;

        private final WeakReference<PaletteView> paletteRef;

        public PaletteActionCallback(
                WeakReference<PaintActivity> activityRef,
                WeakReference<PaletteView> paletteRef) {
            this.activityRef = activityRef;
            this.paletteRef = paletteRef;
        }

        /**
         * The same key is XORed into all four bytes, but the & 0xFF on reassembly keeps only its
         * low byte, so every byte flips by one value and calling this twice returns the input.
         */
        private static int xorMixInt(int in) {
            int[] bytes = new int[4];
            bytes[0] = in & 0xFF;
            bytes[1] = (in >> 8) & 0xFF;
            bytes[2] = (in >> 16) & 0xFF;
            bytes[3] = (in >> 24) & 0xFF;
            int key = 0x0F60FF53;

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = bytes[i] ^ key;
            }

            return bytes[0] & 0xFF
                    | (bytes[1] & 0xFF) << 8
                    | (bytes[2] & 0xFF) << 16
                    | (bytes[3] & 0xFF) << 24;
        }

        @Override
        public void onDismissed() {
            if (activityRef.get() != null) {
                PaintActivity activity = activityRef.get();
                if (paletteRef.get() != null) {
                    activity.updatePaletteColor(paletteRef.get());
                }
            }
        }
    }
    /**
     * If the activity has been collected while the dialog was open, dismissal does nothing.
     */
    static class ActivityActionCallback implements BaseDialogFragment.DismissListener {
        private final WeakReference<PaintActivity> activityRef;

        public ActivityActionCallback(WeakReference<PaintActivity> activityRef) {
            this.activityRef = activityRef;
        }
        /**
         * As in PaletteActionCallback, only the key's low byte survives the masking, so applying
         * this to its own output gives back the original int.
         */
        private static int xorDecodeInt(int encoded) {
            int[] bytes = new int[4];
            bytes[0] = encoded & 0xFF;
            bytes[1] = (encoded >> 8) & 0xFF;
            bytes[2] = (encoded >> 16) & 0xFF;
            bytes[3] = (encoded >> 24) & 0xFF;
            int key = 0x6C0B8A18;

            for (int i = 0; i < bytes.length; i++)
                bytes[i] = bytes[i] ^ key;

            return bytes[0] & 0xFF | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
        }

        @Override
        public void onDismissed() {
            if (activityRef.get() != null) {
                PaintActivity activity = activityRef.get();
                activity.handleDialogDismissed();

            }
        }
    }

    /**
     * The pen value is fixed when the dialog is built. It reaches applyPenSelection only if the
     * activity still exists when the dialog closes.
     */
    static class IntActionCallback implements BaseDialogFragment.DismissListener {
        private final WeakReference<PaintActivity> activityRef;
        private final int intValue;

        public IntActionCallback(WeakReference<PaintActivity> activityRef, int value) {
            this.activityRef = activityRef;
            this.intValue = value;
        }
        /**
         * Bytes are read high-first but rebuilt in the same little-endian positions, so the order
         * has no effect. Only the key's low byte matters, and the method undoes itself.
         */
        private static int decodeXorA(int encoded) {
            int[] bytes = new int[4];
            bytes[3] = (encoded >> 24) & 0xFF;
            bytes[2] = (encoded >> 16) & 0xFF;
            bytes[1] = (encoded >> 8) & 0xFF;
            bytes[0] = (encoded) & 0xFF;
            int key = 0xD2C006A9;

            for (int i = 0; i < bytes.length; i++)
                bytes[i] = bytes[i] ^ key;

            return bytes[0] & 0xff
                    | (bytes[1] & 0xFF) << 8
                    | (bytes[2] & 0xFF) << 16
                    | (bytes[3] & 0xFF) << 24;
        }

        @Override
        public void onDismissed() {
            if (activityRef.get() != null) {
                activityRef.get().applyPenSelection(intValue);
            }
        }
    }
}
