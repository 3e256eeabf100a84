/*
 * Maps a click on a debug menu position to one of five of0 tasks started via xh3.a on the owner's
 * b_3 scope, passing 2 to 6 depending on which index matched.
 */
package ads.core

import ads_mobile_sdk.cg0
import ads_mobile_sdk.of0
import ads_mobile_sdk.xh3
import ads_mobile_sdk.xu0

import android.content.DialogInterface

import kotlin.jvm.internal.Ref

/** A click listener to handle the debug menu options. */
class DebugMenuClickListener(
    private val kind: Int,
    private val owner: cg0,
    private val adInspectorSettingsIndex: Ref.IntRef,
    private val openAdInspectorIndex: Ref.IntRef,
    private val resetIndex: Int,
    private val reloadIndex: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val host = owner
        // Branches are checked in order, so if two indices are equal the earlier one wins. The two
        // IntRef indices are read at click time, so values set after construction still count, and
        // kind is compared as an index too.
        when (which) {
            kind -> xh3.a(host.b_3, of0(host, null, 2))
            adInspectorSettingsIndex.element -> xh3.a(host.b_3, of0(host, null, 3))
            openAdInspectorIndex.element -> xh3.a(host.b_3, of0(host, null, 4))
            resetIndex -> xh3.a(host.b_3, of0(host, null, 5))
            reloadIndex -> xh3.a(host.b_3, of0(host, null, 6))
            else -> {
                val message = "Unsupported debug menu option: $which"
                xu0.c(message, null)
                host.k.set(false)
            }
        }
    }
}
