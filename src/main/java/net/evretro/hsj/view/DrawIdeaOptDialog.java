/*
 * A dialog fragment with one title line whose text depends on an integer read from its arguments.
 * Tapping that line closes the dialog and reports the opposite index to a listener. onCreateView
 * inflates the layout, caches the title, wires the click and applies the arguments, in that order,
 * and onStart then sizes the window.
 */
package net.evretro.hsj.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.draw.utils.ResourceHelper;

public class DrawIdeaOptDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String selectionKey = StringDecrypter.decrypt("PDox");
    private int selectedIndex = 0;
    private TextView titleView;
    private OptionListener listener;

    /**
     * Splits the integer into four bytes, XORs each with the constant and reassembles them in the
     * same order; masking with 255 means only the constant's lowest byte affects the result.
     */
    private static int unscrambleInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xe495e7c5;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }

    public void applyArguments(Bundle bundle) {
        if (bundle != null) {
            this.selectedIndex = bundle.getInt(selectionKey);
        }
        // A null bundle keeps the current index, and a missing key makes getInt return 0; index 1
        // picks one string and every other value picks the other.
        if (this.selectedIndex == 1) {
            this.titleView.setText(ResourceHelper.getString(unscrambleInt(-1160460575)));
        } else {
            this.titleView.setText(ResourceHelper.getString(unscrambleInt(-1160461775)));
        }
    }

    public void setClickListeners() {
        this.titleView.setOnClickListener(this);
    }

    public void findViews(View view) {
        this.titleView = (TextView) view.findViewById(unscrambleInt(-1160982564));
    }

    @Override
    public void onClick(View view) {
        // The dialog closes on every click, before the id check, so a click from another view
        // still dismisses it without reporting anything.
        dismiss();
        if (view.getId() == unscrambleInt(-1160982564) && this.listener != null) {
            // The reported option is the inverse of the current one: 0 reports 1, and any other
            // index, including 1, reports 0. Nothing is reported while no listener is set.
            if (this.selectedIndex == 0) {
                this.listener.onOptionChosen(1);
            } else {
                this.listener.onOptionChosen(0);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Feature 1 removes the window title; it must be requested before content is attached.
        getDialog().requestWindowFeature(1);
        View inflate = layoutInflater.inflate(unscrambleInt(-1161182006), viewGroup, false);
        // findViews must run first, because setClickListeners and applyArguments both dereference
        // titleView.
        findViews(inflate);
        setClickListeners();
        applyArguments(getArguments());
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        int dialogWidth = getDialogWidth();
        Window window = getDialog().getWindow();
        if (window != null) {
            // -2 keeps the height wrapping the content while the width comes from getDialogWidth.
            window.setLayout(dialogWidth, -2);
        }
    }

    public interface OptionListener {
        private static int unscrambleInt(int i) {
            int[] iArr = new int[4];
            iArr[3] = (i >> 24) & 255;
            iArr[2] = (i >> 16) & 255;
            iArr[1] = (i >> 8) & 255;
            iArr[0] = i & 255;
            for (int i2 = 0; i2 < iArr.length; i2++) {
                iArr[i2] = iArr[i2] ^ 0x213e092f;
            }
            return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
        }

        void onOptionChosen(int i);
    }
}
