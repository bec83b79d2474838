/*
 * Looks up each view that ReportActivity needs inside the given source view, stores it in the
 * activity's fields, and clears those fields again on unbind. Most ids are numeric literals run
 * through decodeResId, which splits the int into four bytes, XORs each byte with a key and
 * reassembles them. Three ids come straight from R. Every lookup is required, so the layout must
 * already be inflated into source when the constructor runs on the UI thread. A binding may be
 * unbound only once.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.AddImageViewContainer;
import net.evretro.hsj.view.TopBar;

public class ReportActivity_ViewBinding implements Unbinder {
   private ReportActivity activity;

   @UiThread
   public ReportActivity_ViewBinding(ReportActivity target, View source) {
      // The activity is kept so unbind can reach it later, and a non-null value marks the binding
      // as still live.
      this.activity = target;
      int tid = 609375081;
      // findRequiredViewAsType throws when the id is absent from source or the view has another
      // type. A layout change that drops or retypes any of these views therefore fails at binding
      // time instead of leaving a null field.
      target.rl_top_content = Utils.findRequiredViewAsType(source, decodeResId(tid), StringDecrypter.decrypt(""), TopBar.class);
      int tid2 = 609374529;
      target.textView_user = Utils.findRequiredViewAsType(source, decodeResId(tid2), StringDecrypter.decrypt(""), TextView.class);
      int tid3 = 609377335;
      target.radioButton1 = Utils.findRequiredViewAsType(source, decodeResId(tid3), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
      int tid4 = 609377334;
      target.radioButton2 = Utils.findRequiredViewAsType(source, decodeResId(tid4), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
      int tid5 = 609377333;
      target.radioButton3 = Utils.findRequiredViewAsType(source, decodeResId(tid5), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
      int tid6 = 609377332;
      target.radioButton4 = Utils.findRequiredViewAsType(source, decodeResId(tid6), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
      int tid7 = 609377323;
      target.radioButton5 = Utils.findRequiredViewAsType(source, decodeResId(tid7), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
      int tid8 = 609377322;
      target.radioButton6 = Utils.findRequiredViewAsType(source, decodeResId(tid8), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
      int tid9 = 609377321;
      target.radioButton7 = Utils.findRequiredViewAsType(source, decodeResId(tid9), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
      // Ids taken from R are used as they are; only the numeric literals pass through decodeResId.
      target.editText_reason = Utils.findRequiredViewAsType(source, R.id.editText_reason, StringDecrypter.decrypt(""), EditText.class);
      target.img_container = Utils.findRequiredViewAsType(source, R.id.img_container, StringDecrypter.decrypt(""), AddImageViewContainer.class);
      int tid12 = 609374281;
      target.tv_img_report = Utils.findRequiredViewAsType(source, decodeResId(tid12), StringDecrypter.decrypt(""), TextView.class);
      // button_report is bound as a plain View, so no type check is made for it.
      target.button_report = Utils.findRequiredView(source, R.id.button_report, StringDecrypter.decrypt(""));
   }

   // Decodes an obfuscated resource id by XOR-ing each of its bytes.
   private static int decodeResId(int value) {
      int[] bytes = new int[]{0,0,0,0};
      int index = 3;

      while (true) {
         if (index < 0) {
            int i = 0;

            while (true) {
               if (i >= bytes.length) {
                  byte b0 = 0;
                  bytes[b0] &= 255;
                  byte b1 = 1;
                  bytes[b1] &= 255;
                  byte b2 = 2;
                  bytes[b2] &= 255;
                  byte b3 = 3;
                  bytes[b3] &= 255;
                  // The bytes are rebuilt in the same order they were split: byte 0 becomes bits
                  // 0-7 and byte 3 becomes bits 24-31.
                  value = bytes[b0] | bytes[b1] << 8 | bytes[b2] << 16 | bytes[b3] << 24;
                  break;
               }

               // The key is a full int, but only its low eight bits survive the 255 masks that
               // follow, so in effect each byte is XOR-ed with a single byte value.
               bytes[i] = bytes[i] ^ 0x23cd75b;
               ++i;
            }

            break;
         }

         int shift = index * 8;
         // The right shift is arithmetic, so for index 3 a set top bit leaves a negative number
         // here. The later masks with 255 remove those sign bits before the bytes are recombined.
         bytes[index] = (value & 255 << shift) >> shift;
         --index;
      }

      return value;
   }

   @Override
   @CallSuper
   public void unbind() {
      // The field is copied to a local and nulled before the views are cleared, so a second unbind
      // call reaches the exception branch.
      ReportActivity target = this.activity;
      if (target != null) {
         this.activity = null;
         target.rl_top_content = null;
         target.textView_user = null;
         target.radioButton1 = null;
         target.radioButton2 = null;
         target.radioButton3 = null;
         target.radioButton4 = null;
         target.radioButton5 = null;
         target.radioButton6 = null;
         target.radioButton7 = null;
         target.editText_reason = null;
         target.img_container = null;
         target.tv_img_report = null;
         target.button_report = null;
      } else {
         // Calling unbind again after the binding was cleared throws instead of passing silently.
         throw new IllegalStateException(StringDecrypter.decrypt(""));
      }
   }
}
