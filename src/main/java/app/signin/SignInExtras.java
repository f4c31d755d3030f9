package app.signin;

/**
 * Extra sign-in values passed to SignInOptions; nothing reads a member.
 */
public final class SignInExtras {
}
