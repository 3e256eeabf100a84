/*
 * Load result that carries the loaded list, which may be null.
 */
package app.newspaper

data class Success(@JvmField val data: List<*>?) : LoadResult()
