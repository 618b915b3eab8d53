/*
 * A small value object: the position id is fixed, while the request key and ad type can change.
 * The ad type is 0 unless it is given.
 */
package unnamed;

/**
 * 一次广告请求：广告位 id（AdTag 的编号）、请求标识与广告类型。
 */
public class AdRequest {

    private final String positionId;
    private String requestKey;
    private int adType;

    public AdRequest(String positionId) {
        this.positionId = positionId;
        // The key starts equal to the position id, so until setRequestKey is called, two requests
        // for the same position share a key.
        this.requestKey = positionId;
    }

    public AdRequest(String positionId, int adType) {
        this(positionId);
        this.adType = adType;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
