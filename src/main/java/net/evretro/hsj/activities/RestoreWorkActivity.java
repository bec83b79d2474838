/*
 * Shows the current user's works by adding a HomeFragment in USER_WORKS mode to this activity's
 * container; the activity has no listeners or data of its own. Both the layout id and the
 * container id are numeric literals passed through decodeResId, which XORs each byte of the int
 * and reassembles it. start launches it from any Context.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.fragments.HomeFragment;

public class RestoreWorkActivity extends BaseActivity {
   // Decodes an obfuscated resource id by XOR-ing each of its bytes.
   private static int decodeResId(int value) {
      int[] bytes = new int[]{0,0,0,0};
      int index = 3;

      while (true) {
         if (index < 0) {
            int i = 0;

            while (i < bytes.length) {
               // Only the key's low byte matters, because the recombination below masks each
               // shifted byte back to eight bits.
               bytes[i] = bytes[i] ^ 0xd6a2af66;
               ++i;
            }

            value = bytes[0] & 255 | bytes[1] << 8 & '\uff00' | bytes[2] << 16 & 16711680 | bytes[3] << 24 & -16777216;
            break;
         }

         int shift = index * 8;
         bytes[index] = ((value & 255 << shift) >> shift) & 255;
         --index;
      }

      return value;
   }

   public static void start(Context context) {
      context.startActivity(new Intent(context, RestoreWorkActivity.class));
   }

   @Override
   protected void bindListener() {
   }

   @Override
   protected void initData(Bundle bundle) {
   }

   @Override
   protected void initView() {
      // AppState2.currentUser must be set here, and the same id is passed as both id arguments of
      // newInstance.
      int userId = AppState2.currentUser.getId();
      HomeFragment fragment = HomeFragment.newInstance(HomeFragment.HOME_SHOW_TYPE.USER_WORKS, userId, userId);
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      int containerId = 426729878;
      String tag = StringDecrypter.decrypt("");
      // commit runs the transaction later, so the decoded container id must exist in the layout
      // set by setActiContentView by the time it executes.
      transaction.add(decodeResId(containerId), fragment, tag).commit();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void setActiContentView() {
      this.setContentView(decodeResId(426403580));
   }
}
