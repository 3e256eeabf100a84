/*
 * Serialization exception that carries the names of the missing fields, plus an optional message
 * and cause.
 */
package serialization

import java.util.ArrayList

class MissingFieldsException(
    val missingFields: ArrayList<String>,
    message: String?,
    cause: MissingFieldsException?
) : kotlinx.serialization.SerializationException(message, cause) {}
