// Stand-in for the notification-action library's action type; the app's factory builds it.
package notifier.library.core.api.action;

public interface NotificationAction {
}
