/*
 * Gson type token that captures Any as the target type.
 */
package app.newspaper2

import com.google.gson.reflect.TypeToken

class ObjectTypeToken : TypeToken<Any>()
