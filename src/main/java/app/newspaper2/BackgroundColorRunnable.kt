/*
 * Paints one of the fragment's bars white when run: type 0 targets rlTop, 1 targets rlBottom, and
 * any other value rlMid. Binding and context are read only at run time, so it must run while the
 * fragment is attached, since requireContext throws otherwise.
 */
package app.newspaper2

import androidx.core.content.ContextCompat
import com.galmebex.wj.R

class BackgroundColorRunnable(private val fragment: PaperViewPagerFragment, private val type: Int) : Runnable {
    override fun run() {
        val b = fragment
        val t = type
        when (t) {
            0 -> {
                b.binding.rlTop.setBackgroundColor(
                    ContextCompat.getColor(b.requireContext(), R.color.white)
                )
            }

            1 -> {
                b.binding.rlBottom.setBackgroundColor(
                    ContextCompat.getColor(b.requireContext(), R.color.white)
                )
            }

            else -> {
                b.binding.rlMid.setBackgroundColor(
                    ContextCompat.getColor(b.requireContext(), R.color.white)
                )
            }
        }
    }
}
