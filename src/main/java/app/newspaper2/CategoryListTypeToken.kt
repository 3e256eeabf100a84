/*
 * Gson type token that keeps ArrayList<PaperCategory>'s element type past erasure.
 */
package app.newspaper2

import com.google.gson.reflect.TypeToken
import app.newspaper.PaperCategory

class CategoryListTypeToken : TypeToken<ArrayList<PaperCategory>>()
