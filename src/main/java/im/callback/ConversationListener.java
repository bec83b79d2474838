package im.callback;

/**
 * 会话列表所在的界面（主界面），由 ImSession 交给会话列表的 MessageObserver
 */
public interface ConversationListener {
}
