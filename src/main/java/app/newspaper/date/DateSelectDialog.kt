/*
 * Shows the newspaper dates as a radio group in a full-screen dialog, with a vertical layout in
 * portrait and a horizontal one otherwise. onCreateView inflates both bindings, picks the one for
 * the current orientation and fills its group. onActivityCreated then attaches the check listener
 * and the root click listeners, so checking the initial button during filling fires no listener.
 * The presenter must be assigned before the dialog is shown, or onCreate dismisses it.
 */
package app.newspaper.date

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.binding.DialogDateSelectBinding
import app.binding.DialogDateSelectHorizontalBinding
import app.newspaper.DateItem
import app.newspaper2.PaperBarAnimator
import com.galmebex.wj.R

// ============= DateSelectDialog.kt =============
class DateSelectDialog(private val newsPaperDateList: ArrayList<DateItem>, private val dialogSelectDate: String, val isCompact: Boolean
) : DialogFragment() {

    private lateinit var binding: DialogDateSelectBinding
    private lateinit var binding1: DialogDateSelectHorizontalBinding
    /**
     * Written by NewsDateCheckListener as it scans the group's buttons.
     */
    lateinit var radioButton: RadioButton
    /**
     * Points at the group of whichever layout onCreateView returned, and must be set there before
     * onActivityCreated uses it.
     */
    lateinit var radiosDateSelect: RadioGroup
    var presenter: PaperBarAnimator? = null

    // Used when the fragment manager recreates the dialog after a rotation or a process restore.
    // The dates and presenter are gone then, so onCreate closes it.
    constructor() : this(ArrayList(), "", false)

    /**
     * Assumes the group has at least as many buttons as there are dates, since button i is cast
     * with no null check. The button whose text equals dialogSelectDate is checked; if none
     * matches, the last date is checked. For dates [a, b, c], selection b checks b and selection z
     * checks c. An empty list checks nothing.
     */
    private fun bindDates() {
        // With a single date, every button but the first is hidden.
        if (newsPaperDateList.size == 1) {
            for (i in 1 until radiosDateSelect.childCount) {
                radiosDateSelect.getChildAt(i).visibility = View.GONE
            }
        }

        var flag = false
        for (i in 0 until newsPaperDateList.size) {
            val btn = radiosDateSelect.getChildAt(i) as RadioButton

            btn.text = newsPaperDateList[i].date
            if (newsPaperDateList[i].date == dialogSelectDate) {
                btn.isChecked = true
                flag = true
            } else if (!flag && i == newsPaperDateList.size - 1) {
                btn.isChecked = true
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        radiosDateSelect.setOnCheckedChangeListener(NewsDateCheckListener(this))
        // Both roots get a listener, though only one was returned as the view; type 0 goes with
        // the portrait root and type 1 with the horizontal root.
        binding.root.setOnClickListener(DateSelectClickListener(owner = this, type = 0))
        binding1.root.setOnClickListener(DateSelectClickListener(owner = this, type = 1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen)
        if (presenter == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<DialogDateSelectBinding>(
            inflater,
            R.layout.dialog_date_select,
            container,
            false
        )
        binding1 = DataBindingUtil.inflate<DialogDateSelectHorizontalBinding>(
            inflater,
            R.layout.dialog_date_select_horizontal,
            container,
            false
        )

        return if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.lifecycleOwner = viewLifecycleOwner
            radiosDateSelect = binding.radiosDateSelect
            bindDates()
            binding.root
        } else {
            binding1.lifecycleOwner = viewLifecycleOwner
            radiosDateSelect = binding1.radiosDateSelect
            bindDates()
            binding1.root
        }
    }

}
