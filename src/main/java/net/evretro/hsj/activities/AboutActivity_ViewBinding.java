/*
 * Assigns AboutActivity's six view fields from a root view and clears them again on unbind. Five
 * of the ids pass through decodeId before the lookup, while the logo uses R.id directly. Each
 * lookup uses Butter Knife's required-view helper, which fails when the view is missing or has a
 * different type.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

public class AboutActivity_ViewBinding implements Unbinder {
    // 资源 id 以编码形式保存，逐字节异或还原
    private static int decodeId(int value){
        int[] arr=new int[4];
        arr[3]=(value>>24)&0xFF;
        arr[2]=(value>>16)&0xFF;
        arr[1]=(value>>8)&0xFF;
        arr[0]=value&0xFF;
        for(int i=0;i<arr.length;i++){
            arr[i]=arr[i]^0xbd99d508;
        }
        return  (arr[3]&0xFF)<<24|(arr[2]&0xFF)<<16|(arr[1]&0xFF)<<8|(arr[0]&0xFF)<<0;
    }
    private AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        target.textView_version = Utils.findRequiredViewAsType(source, decodeId(1996554772), StringDecrypter.decrypt(""), TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, decodeId(1996555037), StringDecrypter.decrypt(""), TextView.class);
        target.tvNewVersion = Utils.findRequiredViewAsType(source, decodeId(1996555043), StringDecrypter.decrypt(""), TextView.class);
        target.textView_check_version = Utils.findRequiredViewAsType(source, decodeId(1996554690), StringDecrypter.decrypt(""), TextView.class);
        target.imageView_logo = Utils.findRequiredViewAsType(source, R.id.imageView_logo, StringDecrypter.decrypt(""), AppCompatImageView.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, decodeId(1996555084), StringDecrypter.decrypt(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        // The target is cleared before the fields, so a second unbind finds null and throws
        // instead of running again.
        this.target = null;

        // Nulling the fields drops the activity's references to the views once binding ends.
        target.textView_version = null;
        target.tvIntro = null;
        target.tvNewVersion = null;
        target.textView_check_version = null;
        target.imageView_logo = null;
        target.tvPrivacy = null;
    }
}
