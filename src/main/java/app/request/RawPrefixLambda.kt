/*
 * Singleton string function that prefixes its input, turning "abc" into "(raw) abc".
 */
package app.request

object RawPrefixLambda: (String) -> String {
    override fun invoke(invoke: String) : String {
        return "(raw) ${invoke}"
    }
}
