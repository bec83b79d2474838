package app.data.model;

/**
 * IM已登出，登出成功后由 ImLoginManager 发出
 */
public class ImLogoutEvent {
}
