package unnamed;

/** What the stat cache's worker ({@link StatCacheHandler}) hands its packed events to. */
public interface StorageContract extends StatDbProvider {
}
