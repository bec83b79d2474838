/*
 * Shows and dismisses dialogs only while the Activity behind them is still alive. It finds that
 * Activity by unwrapping the dialog's context.
 */
package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class DialogUtils {
    //从Dialog中获取Activity的兼容方式
    public static Activity getActivity(Dialog dialog){
        Context context = dialog.getContext();
        // Follows base contexts through ContextThemeWrapper layers until an Activity appears; any
        // other context type ends the walk with null.
        while (!(context instanceof Activity)) {
            if(context instanceof ContextThemeWrapper){
                context = ((ContextThemeWrapper)context).getBaseContext();
            }else{
                return null;
            }

        }
        return (Activity)context;
    }

    //dismiss 前判断 bind 的 Activity 是否已销毁，已销毁则不 dismiss
    public static void dismissSafely(Dialog dialog){
        if(dialog == null || !dialog.isShowing()){
            return;
        }
        Activity activity = getActivity(dialog);
        // A dialog whose context leads to no Activity, or whose Activity is finishing, is left
        // showing.
        if(activity == null || activity.isFinishing()){
            return;
        }
        dialog.dismiss();
    }

    //show 避免出现 badtoken 异常。
    public static void showSafely(Dialog dialog){
        if(dialog == null || dialog.isShowing()){
            return;
        }
        Activity activity = getActivity(dialog);
        // A null or finishing Activity only gets a log line, and the dialog is not shown.
        if(!HandlerUtils.isActivityAlive(activity)){
            AppLogger.d("Dialog shown failed:%s", "The Dialog bind's Activity was recycled or finished!");
            return;
        }
        dialog.show();
    }
}
