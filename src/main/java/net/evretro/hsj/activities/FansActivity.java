/*
 * Shows a member's fans or follows list in a FansFragment, chosen by intent extras read in
 * initData. The top bar's right icon pushes a MemberSearchFragment over the list, configured for
 * the same list type and member. initView assigns topBar, which both initData and bindListener
 * use. Back pops the search fragment, if any, before leaving the screen.
 */
package net.evretro.hsj.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.fragments.FansFragment;
import net.evretro.hsj.fragments.MemberSearchFragment;
import net.evretro.hsj.view.TopBar;

public class FansActivity extends BaseActivity {

   private TopBar topBar;
   /**
    * Package-visible so the right-icon listener can read it to choose the search type.
    */
   FansFragment.SHOWING_TYPE showingType;
   /**
    * -1 when the intent carries no member id extra.
    */
   private int memberId;

   /**
    * 还原被混淆的资源 id
    */
   private static int decodeRes(int value) {
      int[] bytes = new int[4];
      bytes[3] = value >> 24 & 0xff;
      bytes[2] = value >> 16 & 0xff;
      bytes[1] = value >> 8 & 0xff;
      bytes[0] = value & 0xff;
      for (int index = 0; index < bytes.length; index++) {
         bytes[index] ^= 0xbf843a84;
      }
      return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
   }

   @Override
   protected void bindListener() {
      this.topBar.setNavigationClickListener(null);
      // Each tap builds a new MemberSearchFragment and adds it on top with a back-stack entry.
      this.topBar.setRightIconClickListener(new View.OnClickListener() {
         private static int decodeRes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
               bytes[index] ^= 0x79d053c6;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
         }

         @Override
         public void onClick(View view) {
            FragmentTransaction transaction = FansActivity.this.getSupportFragmentManager().beginTransaction();
            MemberSearchFragment fragment = new MemberSearchFragment();
            FansActivity activity = FansActivity.this;
            FansFragment.SHOWING_TYPE type = activity.showingType;
            // The search type mirrors the list being shown. For any other showing type setup is
            // not called before the fragment is added.
            if (type == FansFragment.SHOWING_TYPE.FOLLOWS) {
               // Passes the SEARCH_TYPE ordinal, the current user's id and the viewed memberId.
               fragment.setup(activity, MemberSearchFragment.SEARCH_TYPE.FOLLOWS.ordinal(),
                       AppState2.currentUser.getId(), FansActivity.this.memberId, null);
            } else if (type == FansFragment.SHOWING_TYPE.FANS) {
               fragment.setup(activity, MemberSearchFragment.SEARCH_TYPE.FANS.ordinal(),
                       AppState2.currentUser.getId(), FansActivity.this.memberId, null);
            }

            transaction.add(decodeRes(-1177563415), fragment);
            // The back-stack entry is what lets onBackPressed pop the search fragment instead of
            // closing the activity.
            transaction.addToBackStack(StringDecrypter.decrypt(""));
            transaction.commit();
         }
      });
   }

   @Override
   protected void initData(Bundle bundle) {
      Intent intent = this.getIntent();
      this.memberId = intent.getIntExtra(StringDecrypter.decrypt(""), -1);
      // The extra is an index into SHOWING_TYPE.values(). A missing extra selects constant 0, and
      // an index outside the enum throws ArrayIndexOutOfBoundsException.
      FansFragment.SHOWING_TYPE type = FansFragment.SHOWING_TYPE.values()[intent.getIntExtra(StringDecrypter.decrypt(""), 0)];
      this.showingType = type;
      // FANS takes its title from a string resource and FOLLOWS from a decrypted string. Any other
      // type leaves the title unchanged.
      if (type == FansFragment.SHOWING_TYPE.FANS) {
         this.topBar.setTitle(this.getString(decodeRes(-74088263)));
      } else if (type == FansFragment.SHOWING_TYPE.FOLLOWS) {
         this.topBar.setTitle(StringDecrypter.decrypt(""));
      }

      this.topBar.showRightIcon();
      // The list fragment goes into R.id.fragmentRoot with no back-stack entry, so back never
      // removes it alone.
      FansFragment fragment = FansFragment.newInstance(this.memberId, this.showingType, 0);
      this.getSupportFragmentManager().beginTransaction()
              .add(R.id.fragmentRoot, fragment, StringDecrypter.decrypt("")).commit();
   }

   @Override
   protected void initView() {
      this.topBar = (TopBar) this.findViewById(decodeRes(-74609482));
   }

   @Override
   public void onBackPressed() {
      // While a search fragment is on the back stack, back removes it and hides the keyboard.
      // Otherwise the default back behavior runs.
      if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
         this.getSupportFragmentManager().popBackStack();
         this.hideSoftInput();
      } else {
         super.onBackPressed();
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void setActiContentView() {
      this.setContentView(decodeRes(-74939177));
   }
}
