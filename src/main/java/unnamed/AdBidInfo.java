package unnamed;

public class AdBidInfo {
}
