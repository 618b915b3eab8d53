package unnamed;

public class AdCacheManager {
}
