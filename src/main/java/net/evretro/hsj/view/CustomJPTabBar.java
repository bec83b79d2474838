/*
 * Subclasses the JPTabBar view, passing all three standard view constructors straight through, and
 * wraps its attach-to-window step so that exceptions raised there are swallowed instead of
 * propagating.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jpeng.jptabbar.JPTabBar;

public class CustomJPTabBar extends JPTabBar {
   public CustomJPTabBar(Context context) {
      super(context);
   }

   public CustomJPTabBar(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   public CustomJPTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected void onAttachedToWindow() {
      // Only Exception subclasses are caught, so Errors still propagate.
      try {
         super.onAttachedToWindow();
      } catch (Exception e) {
         // Failures of the tab bar while attaching are ignored.
      }

   }
}
