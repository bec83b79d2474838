/*
 * Connects a WithDrawActivity to the views of its inflated layout, and later disconnects it. The
 * constructor looks up every required view in source and stores it on the target's fields. It also
 * routes taps on six of those views through debouncing listeners to target.onClick. The six
 * clickable views are kept in this object's own fields so that unbind can detach their listeners,
 * and four of them are held only here, not on the target. The constructor must run before unbind,
 * and unbind may run only once, since it nulls the target and every held view.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class WithDrawActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects a second
   * call.
   */
  private WithDrawActivity target;

  /**
   * Clickable views held so unbind can remove their listeners; each of these fields is set once in
   * the constructor.
   */
  private View rlSjbView;

  private View imgHelpView;

  private View withdrawButtonView;

  private View confirmButtonView;

  private View drawButtonView;

  private View imgHelp1View;

  /**
   * Must run on the UI thread. ButterKnife's required lookup helpers throw IllegalStateException
   * when an id is absent from source, so a layout missing any of these views fails here rather
   * than later with a null field.
   */
  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target, View source) {
    this.target = target;

    // Ids passed to these lookups are either R.id constants used directly or values produced at
    // runtime by the decodeInt method below.
    target.topBar = Utils.findRequiredViewAsType(source, decodeInt(-1596533326), StringDecrypter.decrypt(""), TopBar.class);
    View view;
    // The raw view is fetched once and then cast to RelativeLayout, so the same instance is both
    // stored on the target and kept in rlSjbView for unbind.
    view = Utils.findRequiredView(source, decodeInt(-1596532754), StringDecrypter.decrypt(""));
    target.rl_sjb = Utils.castView(view, decodeInt(-1596532754), StringDecrypter.decrypt(""), RelativeLayout.class);
    rlSjbView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous one has been
    // handled, then passes the tapped view to doClick. All six listeners forward to the same
    // target.onClick, which must tell the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }

      
            private static int decodeInt(int pI){
                int[] pS = new int[4];
                pS[3] = (pI >> 24) & 0xff;
                pS[2] = (pI >>16) & 0xff;
                pS[1] = (pI >>8) & 0xff;
                pS[0] = pI & 0xff;
                for (int i = 0 ; i < pS.length ; ++i){
                    pS[i] = pS[i] ^ 0x7142d56f;
                }
                return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
            }
    });
    // The three radio buttons get no listener here, so any selection handling belongs to the
    // activity.
    target.rb_sjb = Utils.findRequiredViewAsType(source, decodeInt(-1596532668), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    target.rb_wechat = Utils.findRequiredViewAsType(source, decodeInt(-1596532671), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    target.rb_alipay = Utils.findRequiredViewAsType(source, decodeInt(-1596532663), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    view = Utils.findRequiredView(source, R.id.img_help, StringDecrypter.decrypt(""));
    target.img_help = Utils.castView(view, R.id.img_help, StringDecrypter.decrypt(""), ImageView.class);
    imgHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }

      
            private static int decodeInt(int pI){
                int[] pS = new int[4];
                pS[3] = (pI >> 24) & 0xff;
                pS[2] = (pI >>16) & 0xff;
                pS[1] = (pI >>8) & 0xff;
                pS[0] = pI & 0xff;
                for (int i = 0 ; i < pS.length ; ++i){
                    pS[i] = pS[i] ^ 0xea718a5c;
                }
                return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
            }
    });
    target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, StringDecrypter.decrypt(""), EditText.class);
    target.tv_actual = Utils.findRequiredViewAsType(source, decodeInt(-1596533387), StringDecrypter.decrypt(""), TextView.class);
    // Bound as a plain View with no cast, so any view type at that id is accepted.
    target.ll_personal_info = Utils.findRequiredView(source, R.id.ll_personal_info, StringDecrypter.decrypt(""));
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, StringDecrypter.decrypt(""), EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, StringDecrypter.decrypt(""), EditText.class);
    target.tvTip = Utils.findRequiredViewAsType(source, decodeInt(-1596533667), StringDecrypter.decrypt(""), TextView.class);
    target.withdrawTotalMoney = Utils.findRequiredViewAsType(source, decodeInt(-1596533931), StringDecrypter.decrypt(""), TextView.class);
    // This button and the three clickable views after it are not assigned to target fields; the
    // activity sees them only as the argument to onClick.
    view = Utils.findRequiredView(source, decodeInt(-1596532757), StringDecrypter.decrypt(""));
    withdrawButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }

      
            private static int decodeInt(int pI){
                int[] pS = new int[4];
                pS[3] = (pI >> 24) & 0xff;
                pS[2] = (pI >>16) & 0xff;
                pS[1] = (pI >>8) & 0xff;
                pS[0] = pI & 0xff;
                for (int i = 0 ; i < pS.length ; ++i){
                    pS[i] = pS[i] ^ 0xb5bf2fd1;
                }
                return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
            }
    });
    view = Utils.findRequiredView(source, decodeInt(-1596532787), StringDecrypter.decrypt(""));
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }

      
            private static int decodeInt(int pI){
                int[] pS = new int[4];
                pS[3] = (pI >> 24) & 0xff;
                pS[2] = (pI >>16) & 0xff;
                pS[1] = (pI >>8) & 0xff;
                pS[0] = pI & 0xff;
                for (int i = 0 ; i < pS.length ; ++i){
                    pS[i] = pS[i] ^ 0x42403687;
                }
                return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
            }
    });
    view = Utils.findRequiredView(source, R.id.btn_draw, StringDecrypter.decrypt(""));
    drawButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }

      
            private static int decodeInt(int pI){
                int[] pS = new int[4];
                pS[3] = (pI >> 24) & 0xff;
                pS[2] = (pI >>16) & 0xff;
                pS[1] = (pI >>8) & 0xff;
                pS[0] = pI & 0xff;
                for (int i = 0 ; i < pS.length ; ++i){
                    pS[i] = pS[i] ^ 0xf772e13c;
                }
                return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
            }
    });
    view = Utils.findRequiredView(source, R.id.img_help_1, StringDecrypter.decrypt(""));
    imgHelp1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }

      
            private static int decodeInt(int pI){
                int[] pS = new int[4];
                pS[3] = (pI >> 24) & 0xff;
                pS[2] = (pI >>16) & 0xff;
                pS[1] = (pI >>8) & 0xff;
                pS[0] = pI & 0xff;
                for (int i = 0 ; i < pS.length ; ++i){
                    pS[i] = pS[i] ^ 0xf075dd44;
                }
                return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
            }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawActivity target = this.target;
    // Throws on a second call, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    // Nulling the target's fields lets the activity drop its view references once unbinding is
    // done.
    target.topBar = null;
    target.rl_sjb = null;
    target.rb_sjb = null;
    target.rb_wechat = null;
    target.rb_alipay = null;
    target.img_help = null;
    target.et_count = null;
    target.tv_actual = null;
    target.ll_personal_info = null;
    target.etAccount = null;
    target.etName = null;
    target.tvTip = null;
    target.withdrawTotalMoney = null;

    // Each listener is detached before its field is nulled; doing these in the other order would
    // throw NullPointerException.
    rlSjbView.setOnClickListener(null);
    rlSjbView = null;
    imgHelpView.setOnClickListener(null);
    imgHelpView = null;
    withdrawButtonView.setOnClickListener(null);
    withdrawButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    drawButtonView.setOnClickListener(null);
    drawButtonView = null;
    imgHelp1View.setOnClickListener(null);
    imgHelp1View = null;
  }

  
      // Decodes an obfuscated integer constant (resource id) byte by byte.
      private static int decodeInt(int pI){
          int[] pS = new int[4];
          // Splits pI into four bytes, with the least significant byte in pS[0].
          pS[3] = (pI >> 24) & 0xff;
          pS[2] = (pI >>16) & 0xff;
          pS[1] = (pI >>8) & 0xff;
          pS[0] = pI & 0xff;
          for (int i = 0 ; i < pS.length ; ++i){
              // Only the low byte of the key survives the & 0xff below, so each byte is XORed with
              // 0xdf, and the whole method equals pI ^ 0xdfdfdfdf.
              pS[i] = pS[i] ^ 0x237a90df;
          }
          // Example: 0x01020304 gives the bytes de, dd, dc and db, which are returned as
          // 0xdedddcdb.
          return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
      }
}
