package app.login;

/**
 * 无操作回调实现
 */
public final class NoopLoginCallback implements LoginCallback2 {
}
