package unnamed;

/**
 * The device's ad keys AppCore keeps (AppCore.getKeyValueStore): the query id DeviceIdManager gets at start,
 * the region, position and strategy the SDK last selected; the OAID and store name stay empty here (no
 * device-id SDK answers them).
 */
public class AdConfigKey {
    private String region = "";
    private String positionId = "";
    private String strategy = "";
    private String queryId = "";
    private String oaid = "";
    private String storeName = "";

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getStoreName() {
        return storeName;
    }
}
