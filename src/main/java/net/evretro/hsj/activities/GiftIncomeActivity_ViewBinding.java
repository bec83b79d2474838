/*
 * Binds GiftIncomeActivity's views from a source view. It assigns topBar, tv_count and tv_draw,
 * and attaches a debounced click listener to each of three views that forwards to target.onClick.
 * unbind reverses this: it clears the target's fields, removes the listeners and drops its own
 * references. Calling unbind a second time throws IllegalStateException because target is already
 * null.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class GiftIncomeActivity_ViewBinding implements Unbinder {

   /**
    * Set in the constructor and cleared in unbind. A null value marks the binding as already
    * released.
    */
   private GiftIncomeActivity target;
   /**
    * The three clicked views are kept only so unbind can remove their listeners.
    */
   private View viewDraw;
   private View viewGiftList;
   private View viewWithdrawHistory;


   @UiThread
   public GiftIncomeActivity_ViewBinding(GiftIncomeActivity target, View source) {
      this.target = target;
      // Each description string goes to ButterKnife's Utils and is used in its error when a
      // required view is missing or has the wrong type.
      String who = StringDecrypter.decrypt("");
      target.topBar = Utils.findRequiredViewAsType(source, decodeRes(1344677186), who, TopBar.class);
      who = StringDecrypter.decrypt("");
      target.tv_count = Utils.findRequiredViewAsType(source, decodeRes(1344677368), who, TextView.class);
      who = StringDecrypter.decrypt("");
      // The id is kept in a local because the same id feeds both the lookup and castView.
      int drawId = decodeRes(1344677339);
      View view = Utils.findRequiredView(source, drawId, who);
      target.tv_draw = Utils.castView(view, drawId, StringDecrypter.decrypt(""), TextView.class);
      this.viewDraw = view;
      // DebouncingOnClickListener drops rapid repeat taps, and the rest reach target.onClick,
      // which dispatches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
         private static int decodeRes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
               bytes[index] ^= 0x52203f10;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
         }

         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      who = StringDecrypter.decrypt("");
      // Second click target, bound without a field on the activity.
      view = Utils.findRequiredView(source, decodeRes(1344677681), who);
      this.viewGiftList = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         private static int decodeRes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
               bytes[index] ^= 0xf802f076;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
         }

         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      who = StringDecrypter.decrypt("");
      // Third click target, handled the same way as the second.
      view = Utils.findRequiredView(source, decodeRes(1344677683), who);
      this.viewWithdrawHistory = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         private static int decodeRes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
               bytes[index] ^= 0x5bcdc08;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
         }

         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
   }

   /**
    * 还原被混淆的资源 id
    */
   private static int decodeRes(int value) {
      // Splits value into four bytes, XORs each with the key and reassembles them in place. Only
      // the key's low byte 0x2f matters after the 0xff masks; for example, 0x000000ff becomes
      // 0x2f2f2fd0.
      int[] bytes = new int[4];
      bytes[3] = value >> 24 & 0xff;
      bytes[2] = value >> 16 & 0xff;
      bytes[1] = value >> 8 & 0xff;
      bytes[0] = value & 0xff;
      for (int index = 0; index < bytes.length; index++) {
         bytes[index] ^= 0x14b3ab2f;
      }
      return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
   }

   @Override
   @CallSuper
   public void unbind() {
      GiftIncomeActivity activity = this.target;
      // A null target means unbind already ran, so a second call fails rather than touching
      // released views.
      if (activity == null) {
         throw new IllegalStateException(StringDecrypter.decrypt(""));
      } else {
         // The target is cleared before the fields, so any later unbind call hits the check above.
         this.target = null;
         activity.topBar = null;
         activity.tv_count = null;
         activity.tv_draw = null;
         this.viewDraw.setOnClickListener(null);
         this.viewDraw = null;
         this.viewGiftList.setOnClickListener(null);
         this.viewGiftList = null;
         this.viewWithdrawHistory.setOnClickListener(null);
         this.viewWithdrawHistory = null;
      }
   }
}
