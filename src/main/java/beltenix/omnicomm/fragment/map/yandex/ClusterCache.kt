/*
 * Caches ImageProvider instances under integer keys in an LruCache whose limit is derived from the
 * heap ceiling. put stores a provider only when its key is absent, so the first provider kept for
 * a key stays.
 */
package beltenix.omnicomm.fragment.map.yandex

import android.util.LruCache

import com.yandex.runtime.image.ImageProvider

class ClusterCache {

    companion object {

        private const val PERC = 0.3
    }


    private val mMemoryCache: LruCache<Int, ImageProvider> = run {
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        // Limit is 30% of the heap ceiling divided by 1024; for example, a 256 MB ceiling gives
        // 262144, then 78643.
        val cacheSize = (maxMemory * PERC).toInt()
        LruCache(cacheSize)
    }

    operator fun get(value: Int): ImageProvider? {
        return mMemoryCache[value]
    }

    fun put(value: Int, imageProvider: ImageProvider) {
        val checkImage = get(value)
        if (checkImage == null) {
            mMemoryCache.put(value, imageProvider)
        }
    }
}
