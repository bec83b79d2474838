/*
 * Reads the brush name typed in the edit field and checks its length against maxLength. The
 * outcome goes to SaveResultCallback, which reads this listener's fields to save the brush on
 * success.
 */
package net.evretro.hsj.view;

import android.view.View;
import android.widget.EditText;

import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.draw.utils.InputValidator;

class SaveClickListener implements View.OnClickListener {
    final SelectPenView selectPenView;
    final EditText nameEdit;
    final int maxLength;
    final BrushModel.Brush.Builder brushBuilder;

    SaveClickListener(SelectPenView selectPenView, EditText nameEdit, int maxLength, BrushModel.Brush.Builder brushBuilder) {
        this.selectPenView = selectPenView;
        this.nameEdit = nameEdit;
        this.maxLength = maxLength;
        this.brushBuilder = brushBuilder;
    }

    @Override
    public void onClick(View v) {
        String brushName = nameEdit.getText().toString();
        // The typed text goes to the callback, which records it as the brush creator once
        // validation succeeds.
        InputValidator.validateLength(brushName, maxLength, new SaveResultCallback(this, brushName));
    }
}
