/*
 * Shows a captcha web view and, once the captcha reports a pass, posts the returned rid through
 * WorkApi.submitRiskId, shows the server's answer as a toast and closes. initView finds the
 * background layout and the top bar, and initData then builds the captcha view, places it under
 * the top bar and starts it with captchaCallback. initView must run first, or bgView is still
 * null. The back key is swallowed, so the screen closes through the finish calls in the request
 * callbacks.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.ishumei.sdk.captcha.SmCaptchaWebView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.api.WorkApi;
import app.AppState2;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.ResultBase;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SMSVerifyActivity extends BaseActivity{
   private RelativeLayout bgView;
   /**
    * Receives the captcha's events. A pass result goes on to sendSmsCode; the other events are
    * only logged or ignored.
    */
   SmCaptchaWebView.OooO0O0_2 captchaCallback = new SmCaptchaWebView.OooO0O0_2() {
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
                     value = bytes[b0] | bytes[b1] << 8 | bytes[b2] << 16 | bytes[b3] << 24;
                     break;
                  }

                  // Only the key's low byte affects the result, since each byte is masked to 255
                  // before it is rebuilt.
                  bytes[i] = bytes[i] ^ 0x6f68b0f8;
                  ++i;
               }

               break;
            }

            int shift = index * 8;
            bytes[index] = (value & 255 << shift) >> shift;
            --index;
         }

         return value;
      }

      @Override
      public void OooO00o(CharSequence rid, boolean passed) {
         // The message is built from the rid and a pass-or-fail text. It only goes to the log and
         // does not change the flow.
         StringBuilder builder = new StringBuilder();
         builder.append(StringDecrypter.decrypt(""));
         builder.append(rid)
            .append(StringDecrypter.decrypt(""));
         String passText;
         if (passed) {
            passText = StringDecrypter.decrypt("");
         } else {
            passText = StringDecrypter.decrypt("");
         }

         builder.append(passText);
         String message = builder.toString();
         com.kk.taurus.playerbase.OooO0Oo.OooOO0O.OooO00o(StringDecrypter.decrypt(""), message);
         if (passed) {
            // Only a passed check reaches the server. The rid arrives as a CharSequence and is
            // turned into a String for the request.
            SMSVerifyActivity.this.sendSmsCode(String.valueOf(rid));
         } else {
            // A failed check shows a message but does not finish the activity, so the screen stays
            // open.
            ToastHelper.showMessage(ResourceHelper.getString(decodeResId(-2014711689)));
         }
      }

      // This override only logs the int code it receives.
      @Override
      public void OooO0O0(int code) {
         StringBuilder builder = new StringBuilder();
         builder.append(StringDecrypter.decrypt(""));
         builder.append(code);
         com.kk.taurus.playerbase.OooO0Oo.OooOO0O.OooO00o(StringDecrypter.decrypt(""), builder.toString());
      }

      // Closing the captcha is ignored, so the activity stays open with back still blocked.
      @Override
      public void onClose() {
      }

      @Override
      public void onReady() {
         com.kk.taurus.playerbase.OooO0Oo.OooOO0O.OooO00o(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
      }
   };
   private TopBar topBar;

   // Decodes an obfuscated resource id by XOR-ing each of its bytes.
   private static int decodeResId(int value) {
      int[] bytes = new int[]{0,0,0,0};
      int index = 3;

      while (true) {
         if (index < 0) {
            int i = 0;

            while (i < bytes.length) {
               bytes[i] = bytes[i] ^ 0x2247d3cc;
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
      context.startActivity(new Intent(context, SMSVerifyActivity.class));
   }

   /**
    * Posts the rid to submitRiskId and leaves reporting and closing to the callback; no other
    * request is made here.
    */
   private void sendSmsCode(String rid) {
      Call<ResultBase> call;
      // A logged-out user is sent as user id 0, so the server receives the rid with no account
      // attached.
      if (AppState2.currentUser.hasLogin()) {
         call = RetrofitManager.getInstance()
                 .createApi(WorkApi.class)
                 .submitRiskId(AppState2.currentUser.getId(), rid);
      } else {
         call = RetrofitManager.getInstance()
                 .createApi(WorkApi.class)
                 .submitRiskId(0, rid);
      }

      // Retrofit on Android delivers these callbacks on the main thread, so they can show toasts
      // and call finish directly.
      call.enqueue(new Callback<ResultBase>() {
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
                        value = bytes[b0] | bytes[b1] << 8 | bytes[b2] << 16 | bytes[b3] << 24;
                        break;
                     }

                     bytes[i] = bytes[i] ^ 0xaf8a6e2;
                     ++i;
                  }

                  break;
               }

               int shift = index * 8;
               bytes[index] = (value & 255 << shift) >> shift;
               --index;
            }

            return value;
         }

         @Override
         public void onFailure(Call<ResultBase> call, Throwable error) {
            // The resource string is used as a format with one argument. detail is empty when the
            // error has no message, so the format still gets exactly one value.
            String format = ResourceHelper.getString(decodeResId(-1644961413));
            String errorMessage = error.getMessage();
            String detail;
            if (TextUtils.isEmpty(errorMessage)) {
               detail = "";
            } else {
               StringBuilder builder = new StringBuilder();
               builder.append(StringDecrypter.decrypt(""));
               builder.append(error.getMessage());
               detail = builder.toString();
            }

            ToastHelper.showMessage(String.format(format, new Object[]{detail}));
            // Every network failure ends the activity, so the user must start the check again.
            SMSVerifyActivity.this.finish();
         }

         @Override
         public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
            ResultBase result = response.body();
            // A null body, which Retrofit gives for a non-success HTTP response, gets a generic
            // message.
            if (result != null) {
               // Status 1 counts as success. Any other status shows the server's msg, or a
               // resource string when msg is empty.
               if (result.getStatus() == 1) {
                  ToastHelper.showToastRes(decodeResId(-1644959118));
               } else if (TextUtils.isEmpty(result.getMsg())) {
                  ToastHelper.showToastRes(decodeResId(-1644959124));
               } else {
                  ToastHelper.showMessage(result.getMsg());
               }
            } else {
               ToastHelper.showMessage(ResourceHelper.getString(decodeResId(-1644961420)));
            }

            // The activity finishes after every response, whether it succeeded or not.
            SMSVerifyActivity.this.finish();
         }
      });
   }

   @Override
   protected void bindListener() {
   }

   @Override
   protected void initData(Bundle bundle) {
      // Example: if dpToPx gives 1080 px and screenWidth is 1080, the cap is 720. size becomes 720
      // and the height becomes 720 × 2 / 3 = 480.
      int size = DisplayUtils.dpToPx(360.0F);
      size = Math.min(size, AppState2.screenWidth * 2 / 3);
      SmCaptchaWebView captchaView = new SmCaptchaWebView(this);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, (int)((float)size * 2.0F / 3.0F));
      // Rule 3 is RelativeLayout.BELOW and rule 14 is CENTER_HORIZONTAL. The id is the same
      // decoded value used for topBar, so the captcha sits centred under the top bar, 60 dp lower.
      params.addRule(3, decodeResId(-1278884191));
      params.addRule(14);
      params.topMargin = DisplayUtils.dpToPx(60.0F);
      this.bgView.addView(captchaView, params);
      SmCaptchaWebView.OooO0OO_2 option = new SmCaptchaWebView.OooO0OO_2();
      option.OooOo00(StringDecrypter.decrypt(""));
      option.OooOOo0(StringDecrypter.decrypt(""));
      // A null or empty extraInfo falls back to the fixed string below.
      if (TextUtils.isEmpty(AppState2.extraInfo)) {
         option.OooOOoo(StringDecrypter.decrypt(""));
      } else {
         option.OooOOoo(AppState2.extraInfo);
      }

      // A non-success result is only logged. The view stays attached, no message is shown, and the
      // screen remains open with back blocked.
      long initResult = (long)captchaView.initWithOption(option, this.captchaCallback);
      if ((long)SmCaptchaWebView.SMCAPTCHA_SUCCESS != initResult) {
         com.kk.taurus.playerbase.OooO0Oo.OooOO0O.OooO00o(StringDecrypter.decrypt(""), StringDecrypter.decrypt("") + initResult);
      }

   }

   @Override
   protected void initView() {
      // These lookups need the layout from setActiContentView to be in place already.
      this.bgView = (RelativeLayout)this.findViewById(R.id.bg_view);
      this.topBar = (TopBar)this.findViewById(decodeResId(-1278884191));
   }

   @Override
   public void onBackPressed() {
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // keyCode 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it, and onBackPressed is empty
      // as well, so the back key never closes this screen.
      return keyCode == 4 ? true : super.onKeyDown(keyCode, event);
   }

   @Override
   protected void setActiContentView() {
      this.setContentView(decodeResId(-1279210388));
   }
}
