package app.callback;

/**
 * Callback that SignInClient.setAuthCallback takes; nothing calls a member.
 */
public interface SignInCallback {
}
