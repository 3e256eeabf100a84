/*
 * Pairs a Key with a NoArgFunction owner; equality and hash use only the handle, so holders
 * sharing a key match whatever their owners.
 */
package pairs

import keys.Key
import functions.NoArgFunction

class KeyHolder(val handle: Key, val owner: NoArgFunction) {
    override fun equals(o: Any?): Boolean {
        if (this === o)
            return true
        if (o == null || javaClass != o.javaClass)
            return false
        val other = o as KeyHolder?
        return handle == other!!.handle
    }

    override fun hashCode(): Int {
        return handle.hashCode()
    }
}
