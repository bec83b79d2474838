/*
 * Inserts a picture into an AREditText at its current selection. insertImage checks a runtime
 * permission on API 23 and above, combines the caller's bitmap with a bundled resource bitmap, and
 * wraps the result in an ImagePathSpan that carries the source and category. insertImageSpan then
 * splices that span into the editable text in a centered paragraph and posts a BlockMixer event on
 * the default EventBus. setEditText must be called before any insertion, because the editor field
 * starts null and is read without a check.
 */
package net.evretro.hsj.utils.are.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.widget.ImageView;

import net.evretro.hsj.StringDecrypter;
import net.evretro.idea.events.BlockMixer;
import net.evretro.hsj.utils.are.AREditText;
import net.evretro.hsj.utils.are.AreImageUtils;
import net.evretro.hsj.utils.are.spans.ImagePathSpan;

import org.greenrobot.eventbus.EventBus;

public class ImageInserter implements ImageEditor {

    /**
     * Taken from the ImageView. It is also cast to Activity for the permission request, so the
     * view must belong to an Activity.
     */
    private Context context;
    private ImageView imageView;
    private AREditText editText;

    public ImageInserter(ImageView imageView) {
        this.imageView = imageView;
        this.context = imageView.getContext();
        int[] screenSize = AreImageUtils.getScreenSize(this.context);
        int screenWidth = screenSize[0];
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    // Asks for the permission first (request code 4); the image is only inserted once it is granted.
    public void insertImage(String source, Bitmap bitmap, String category) {
        // checkSelfPermission and requestPermissions exist only from API 23, so on older versions
        // this step is skipped and insertion goes ahead directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // A result other than 0 (PERMISSION_GRANTED) starts the request and returns without
            // inserting anything. Nothing here retries, so the caller has to call insertImage
            // again once the grant arrives.
            if (this.context.checkSelfPermission(StringDecrypter.decrypt("")) != 0) {
                ((Activity) this.context).requestPermissions(new String[]{StringDecrypter.decrypt("")}, 4);
                return;
            }
        }
        // The resource id comes from unscrambleIntA. AreImageUtils.overlay combines that decoded
        // bitmap with the caller's bitmap, and the result becomes the span's image.
        Bitmap overlay = AreImageUtils.overlay(bitmap, BitmapFactory.decodeResource(this.context.getResources(), unscrambleIntA(1563042165)));
        insertImageSpan(new ImagePathSpan(this.context, overlay, source, category));
    }

    private void insertImageSpan(ImagePathSpan imagePathSpan) {
        Editable editableText = this.editText.getEditableText();
        // When start equals end (a bare cursor), the replace below is a pure insertion; otherwise
        // the selected text is replaced.
        int selectionStart = this.editText.getSelectionStart();
        int selectionEnd = this.editText.getSelectionEnd();
        AlignmentSpan.Standard standard = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append('\n');
        spannableStringBuilder.append(StringDecrypter.decrypt(""));
        spannableStringBuilder.append('\n');
        spannableStringBuilder.append(StringDecrypter.decrypt(""));
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed later at either edge does not join
        // the span. The ranges are fixed offsets into this builder, so changing what is appended
        // above moves which characters the image and alignment spans cover.
        spannableStringBuilder.setSpan(imagePathSpan, 1, 2, 33);
        spannableStringBuilder.setSpan(standard, 1, 2, 33);
        // Gives the paragraph after the image its own normal alignment, kept separate from the
        // centered image paragraph.
        spannableStringBuilder.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 3, 4, 33);
        editableText.replace(selectionStart, selectionEnd, spannableStringBuilder);
        // Posted after the replace, so the new span is already in the text when the event goes
        // out.
        EventBus.getDefault().post(new BlockMixer());
    }

    @Override
    public boolean getIsChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean z) {
    }

    public void setEditText(AREditText aREditText) {
        this.editText = aREditText;
    }

    @Override
    public void onEditableChanged(Editable editable, int i, int i2) {
    }

    // Decodes an obfuscated int constant byte by byte.
    private static int unscrambleIntA(int n) {
        int[] basis = new int[4];
        basis[3] = (n >> 24) & 0xFF;
        basis[2] = (n >> 16) & 0xFF;
        basis[1] = (n >> 8) & 0xFF;
        basis[0] = n & 0xFF;
        // Each byte is XORed with the whole key, but the masks and the shift by 24 keep only the
        // low 8 bits of each result. In effect every byte is XORed with the key's low byte, 0x22;
        // for example, 0x41 becomes 0x63.
        int key = 0x192FB522;
        for (int i = 0; i < basis.length; i++) {
            basis[i] = basis[i] ^ key;
        }
        return (basis[3] << 24) | ((basis[2] & 0xFF) << 16) | ((basis[1] & 0xFF) << 8) | (basis[0] & 0xFF);
    }
}
