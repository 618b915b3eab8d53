package unnamed;

/**
 * The device's ad keys AppCore keeps (AppCore.getKeyValueStore): the query id DeviceIdManager gets at start,
 * the region, position and strategy the SDK last selected, the OAID the device-id SDK answered
 * (AppCore.setIdentifier); the store name stays empty here.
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

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getStoreName() {
        return storeName;
    }
}
