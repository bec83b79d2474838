/*
 * Lets the user pick a step from 0 to max with a seek bar and left and right arrows, and shows the
 * choice as a 1-based position out of max+1. The progress field mirrors the seek bar, and
 * updateProgress keeps the field, the bar and the label in step. buildDialog calls it once, so the
 * label is filled before the first show.
 */
package net.evretro.hsj.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

public class ProgressSeekDialog {

    private Context context;
    private AlertDialog dialog;
    private TextView progressText;
    private SeekBar seekBar;
    private int progress;
    private int max;

    public ProgressSeekDialog(Context context, int current,int max) {
        this.context = context;
        this.progress = current;
        this.max = max;

        buildDialog();
    }

    private void buildDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_seek_bar, null);

        progressText = view.findViewById(R.id.progress_text);
        ImageView ivLeft = view.findViewById(R.id.iv_left);
        ImageView ivRight = view.findViewById(R.id.iv_right);
        seekBar = view.findViewById(R.id.seek_bar);

        seekBar.setMax(max);
        seekBar.setProgress(progress);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read from the seek bar, not from the field, so a drag made since
                // the last click counts. The result is clamped at 0.
                progress = seekBar.getProgress() - 1;
                if (progress < 0) {
                    progress = 0;
                }
                updateProgress(progress);
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress = seekBar.getProgress() + 1;
                // The value is clamped at max. For example, with max 9, a click at 9 stays at 9.
                if (progress > max) {
                    progress = max;
                }
                updateProgress(progress);
            }
        });

        updateProgress(progress);

        dialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setView(view)
                .create();
        dialog.getWindow().setDimAmount(0);
    }

    public void setSeekListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void updateProgress(int progress) {
        this.progress = progress;
        seekBar.setProgress(progress);
        // The shown numbers are shifted by one: progress 0 with max 9 reads as 1 and 10 around the
        // decrypted separator. setProgress also reaches any listener set through setSeekListener,
        // as a change not made by the user.
        progressText.setText((progress + 1) + StringDecrypter.decrypt("SFpB") + (max + 1));
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
