package app.newspaper

/**
 * The result of a newspaper load: Success with the list, or Error with the exception.
 */
sealed class LoadResult
