package unnamed;

/** The account token AppCore keeps (AppCore.setTokenInfo): the access token and its refresh time. */
public class TokenInfo {
    private final String token;
    private final long refreshTime;

    public TokenInfo(String token, long refreshTime) {
        this.token = token;
        this.refreshTime = refreshTime;
    }

    public String getToken() {
        return token;
    }

    public long getRefreshTime() {
        return refreshTime;
    }
}
