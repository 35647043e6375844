package firestore;

// Settings for a cache held in memory; PersistentCacheSettings is the kind kept on disk.
public class CacheSettings {}
