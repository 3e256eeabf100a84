/*
 * Value holder for one date string, compared by value.
 */
package app.newspaper

data class DateItem(val date: String)
