/*
 * Turns an AnimatedViewState into a hex string of its message digest, memoising results in an
 * LruCache sized 1000. On a miss it borrows a DigestHolder from a pool and encodes through one
 * shared scratch buffer.
 */
package app.cache;

import ads.core.AdHelper;
import app.keys.AnimatedViewState;
import app.pool.FactoryPools;
import app.pool.Pool;
import app.util.HexDigits;
import app.util.LruCache;

public final class SafeKeyGenerator {
    public final LruCache memoryCache = new LruCache(1000L);
    public final Pool digestPool = FactoryPools.createPool(10, new AdHelper(13));

    public SafeKeyGenerator() {
    }

    public final String getSafeKey(AnimatedViewState key) {
        String rendererType;
        synchronized (memoryCache) {
            rendererType = (String) memoryCache.get(key);
        }
        if (rendererType == null) {
            DigestHolder pooledObject = (DigestHolder) digestPool.acquire();
            try {
                key.updateDigest(pooledObject.messageDigest);
                byte[] digest = pooledObject.messageDigest.digest();
                char[] buffer = HexDigits.SCRATCH_BUFFER;
                // The buffer is shared, so it stays locked until the String copy is made; byte
                // 0xA7 at i=3 writes hexChars[10] to index 6 and hexChars[7] to index 7.
                synchronized (buffer) {
                    for (int i = 0; i < digest.length; i++) {
                        byte b = digest[i];
                        int index = i * 2;
                        char[] hexChars = HexDigits.HEX_CHARS;
                        buffer[index] = hexChars[(b & 255) >>> 4];
                        buffer[index + 1] = hexChars[b & 15];
                    }
                    rendererType = new String(buffer);
                }
            } finally {
                // Released in finally so the holder returns to the pool even if hashing throws.
                digestPool.release(pooledObject);
            }
        }
        // Runs on hits too, so a found key is put again.
        synchronized (memoryCache) {
            memoryCache.put(key, rendererType);
        }
        return rendererType;
    }
}
