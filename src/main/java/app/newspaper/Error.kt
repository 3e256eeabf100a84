/*
 * Load result that carries the exception a load failed with.
 */
package app.newspaper

data class Error(@JvmField val exception: Exception) : LoadResult()
