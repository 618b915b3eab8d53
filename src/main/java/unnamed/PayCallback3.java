package unnamed;

/** Result of a WeChat Pay request: paid, or the failure's code and message. */
public interface PayCallback3 {
    void onSuccess();

    void onFailure(int code, String message);
}
