package unnamed;

public class AdCacheRegistry {
}
