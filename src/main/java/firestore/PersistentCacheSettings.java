/*
 * Subclasses CacheSettings without adding members, so its instances differ only by their runtime
 * type.
 */
package firestore;

public class PersistentCacheSettings extends CacheSettings {}
