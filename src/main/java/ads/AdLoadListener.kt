package ads

import android.widget.RelativeLayout
import app.ads2.MultiDispatcher

/**
 * A banner's load callback: MultiDispatcher kind 12, which shows the banner's layout once an ad
 * has loaded and hides it when none does.
 */
class AdLoadListener(layout: RelativeLayout?) : MultiDispatcher(layout, 12) {
    constructor(layout: RelativeLayout?, fallbackLayout: RelativeLayout?, adUnitId: String?) : this(layout)
    constructor(kind: Int, adUnitId: String?, layout: RelativeLayout?) : this(layout)
}
