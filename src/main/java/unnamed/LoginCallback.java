package unnamed;

/** Hears the end of a sign-in started through AuthProvider.startLogin (AppCore.login / checkLogin). */
public interface LoginCallback {
    void onLoginResult(boolean success, String message);
}
