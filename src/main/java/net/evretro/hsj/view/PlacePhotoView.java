/*
 * A RelativeLayout toolbar for placing a photo. After inflation it wires seven buttons and two
 * spinners, and forwards each user action to one PhotoSelectedListener, skipping the call when
 * none is set. The target spinner reports whether entry 1 is chosen and hands over a callback that
 * can return the spinner to entry 0. The deformation spinner maps its index to a
 * PhotoDeformationType. Undo and redo availability arrives through onStatusChange, which is posted
 * to the creating thread before it touches the buttons.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import net.evretro.hsj.R;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.LayerAction;

/**
 * It is its own click listener for all seven buttons. It is also the ImgDeformationListener that
 * receives undo and redo availability.
 */
public class PlacePhotoView extends RelativeLayout implements View.OnClickListener, ImgDeformation.ImgDeformationListener {
    /**
     * Null until setOnPhotoSelectedListener is called. Each dispatch checks it, so events that
     * come before then are dropped.
     */
    private PhotoSelectedListener onPhotoSelectedListener;

    private Spinner spinner_target;
    private View spinner_targetLayout;
    /**
     * Kept in a field so it can be detached and reattached around silent selection changes in
     * onReset and resetState.
     */
    private AdapterView.OnItemSelectedListener mSelectedListener;

    private Spinner spinner_deformation_type;
    private AdapterView.OnItemSelectedListener mDeformationListener;

    private ImageView undo;
    private ImageView redo;

    /**
     * Created during construction, so it is bound to the Looper of the thread that builds the
     * view. onStatusChange posts through it.
     */
    private Handler uiHandler = new Handler();

    public PlacePhotoView(Context context) {
        super(context);
    }

    public PlacePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlacePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getSpinner_targetLayout() {
        return spinner_targetLayout;
    }

    @Override
    public void onClick(View view) {
        // Any view id other than the seven cases falls through and does nothing.
        switch (view.getId()) {
            case R.id.imageView_confirm:
                if (onPhotoSelectedListener != null) {
                    // Confirm and cancel use the same call, with true or false. The bitmap
                    // argument is always null from this view.
                    onPhotoSelectedListener.onConfirm(true, null);
                }
                break;
            case R.id.imageView_cancel:
                if (onPhotoSelectedListener != null) {
                    onPhotoSelectedListener.onConfirm(false, null);
                }
                break;
            case R.id.imageView_full:
                if (onPhotoSelectedListener != null) {
                    onPhotoSelectedListener.onFullClick();
                }
                break;
            case R.id.imageView_flipHori:
                if (onPhotoSelectedListener != null) {
                    // The horizontal flip passes true and the vertical flip passes false.
                    onPhotoSelectedListener.onFlip(true);
                }
                break;
            case R.id.imageView_flipVert:
                if (onPhotoSelectedListener != null) {
                    onPhotoSelectedListener.onFlip(false);
                }
                break;
            case R.id.undo:
                if (onPhotoSelectedListener != null) {
                    onPhotoSelectedListener.onUndoClick();
                }
                break;
            case R.id.redo:
                if (onPhotoSelectedListener != null) {
                    onPhotoSelectedListener.onRedoClick();
                }
                break;

        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can only be looked up once inflation is done. The layout must contain every
        // id used here, because the results are used without null checks.
        View ivFull = findViewById(R.id.imageView_full);
        View ivConfirm = findViewById(R.id.imageView_confirm);
        View ivCancel = findViewById(R.id.imageView_cancel);
        View ivFlipHori = findViewById(R.id.imageView_flipHori);
        View ivFlipVert = findViewById(R.id.imageView_flipVert);
        spinner_targetLayout = findViewById(R.id.spinner_targetLayout);
        spinner_target = (Spinner) findViewById(R.id.spinner_target);
        String[] targetArray = getResources().getStringArray(R.array.target_array);
        ArrayAdapter<String> targetArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_dialog_spinner, targetArray);
        targetArrayAdapter.setDropDownViewResource(
                R.layout.item_spinner_drop_dialog);
        spinner_target.setAdapter(targetArrayAdapter);
        // Entry 0 is selected before the listener is attached below.
        spinner_target.setSelection(0);

        final Handler handler = new Handler();
        mSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (onPhotoSelectedListener != null) {
                    // The flag is true only for index 1. For example, picking entry 1 gives true,
                    // while entry 0 or 2 gives false.
                    onPhotoSelectedListener.onPhotoSelected(i == 1, new PhotoActionCallback() {
                        @Override
                        public void onReset() {
                            // The callback may be invoked from any thread. Posting runs the reset
                            // on this view's thread, after the current selection callback has
                            // returned.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // go back to the first entry without notifying the listener
                                    spinner_target.setOnItemSelectedListener(null);
                                    spinner_target.setSelection(0);
                                    // Reattaching restores notification, so later user picks reach
                                    // the listener again.
                                    spinner_target.setOnItemSelectedListener(mSelectedListener);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };

        spinner_target.setOnItemSelectedListener(mSelectedListener);

        ivFull.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        ivFlipHori.setOnClickListener(this);
        ivFlipVert.setOnClickListener(this);

        spinner_deformation_type = (Spinner) findViewById(R.id.spinner_deformation_type);
        String[] deformationArray = getResources().getStringArray(R.array.deformation_array);
        ArrayAdapter<String> deformationArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_dialog_spinner, deformationArray);
        deformationArrayAdapter.setDropDownViewResource(
                R.layout.item_spinner_drop_dialog);
        spinner_deformation_type.setAdapter(deformationArrayAdapter);
        spinner_deformation_type.setSelection(0);

        mDeformationListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (onPhotoSelectedListener != null) {
                    // The spinner index is used directly as an ordinal. Index 2 selects the third
                    // PhotoDeformationType constant, so deformation_array must list the types in
                    // enum order and have no more entries than the enum.
                    onPhotoSelectedListener.onDeformationChanged(LayerAction.PhotoDeformationType.values()[i]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };

        spinner_deformation_type.setOnItemSelectedListener(mDeformationListener);

        // undo and redo stay null until this point, which is why onStatusChange checks them before
        // use.
        undo = (ImageView) findViewById(R.id.undo);
        redo = (ImageView) findViewById(R.id.redo);
        undo.setOnClickListener(this);
        redo.setOnClickListener(this);

    }

    @Override
    public void onStatusChange(final boolean canRedo, final  boolean canUndo) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // While the view is hidden or not yet inflated, the update is skipped. The buttons
                // keep their previous state until a later status change arrives while the view is
                // visible.
                if (getVisibility() == View.VISIBLE && undo != null && redo != null) {
                    // INVISIBLE hides the button but keeps its layout space, so the other controls
                    // do not shift.
                    undo.setVisibility(canUndo ? View.VISIBLE : View.INVISIBLE);
                    redo.setVisibility(canRedo ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Returns both spinners to entry 0 without firing their listeners, by detaching each listener
     * around setSelection. Before inflation the spinners are null and nothing happens.
     */
    public void resetState() {
        if (spinner_target != null) {
            spinner_target.setOnItemSelectedListener(null);
            spinner_target.setSelection(0);
            spinner_target.setOnItemSelectedListener(mSelectedListener);
        }

        if (spinner_deformation_type != null) {
            spinner_deformation_type.setOnItemSelectedListener(null);
            spinner_deformation_type.setSelection(0);
            spinner_deformation_type.setOnItemSelectedListener(mDeformationListener);
        }

    }

    public void setOnPhotoSelectedListener(PhotoSelectedListener onPhotoSelectedListener) {
        this.onPhotoSelectedListener = onPhotoSelectedListener;
    }

    public interface PhotoSelectedListener {
        /**
         * select is true when the target spinner is at index 1. The callback lets the receiver put
         * the spinner back to entry 0 without a new notification.
         */
        void onPhotoSelected(boolean select, PhotoActionCallback callback);
        void onFullClick();
        void onFlip(boolean applyVectorFlip);
        void onConfirm(boolean confirm, Bitmap  bitmap);
        void onUndoClick();
        void onRedoClick();
        void onDeformationChanged(LayerAction.PhotoDeformationType type);
    }

    public interface PhotoActionCallback {
        /**
         * Invoking this posts a silent reset of the target spinner to entry 0.
         */
        void onReset();
    }
}
