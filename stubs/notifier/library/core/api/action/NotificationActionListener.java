// Stand-in for the notification-action library's action factory hook.
package notifier.library.core.api.action;

import android.app.Activity;

import notifier.library.core.api.data.NotificationContext;

public interface NotificationActionListener {

    NotificationAction createAction(NotificationContext context, Activity activity);
}
