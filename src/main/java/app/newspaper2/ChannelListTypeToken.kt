/*
 * Captures the generic list type so Gson can deserialize an ArrayList of PaperCategory.
 */
package app.newspaper2

import app.newspaper.PaperCategory
import com.google.gson.reflect.TypeToken

class ChannelListTypeToken : TypeToken<ArrayList<PaperCategory>>()
