// Stand-in for the notification-action library's context value.
package notifier.library.core.api.data;

public class NotificationContext {
}
