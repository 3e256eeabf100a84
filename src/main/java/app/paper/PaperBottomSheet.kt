/*
 * Shows a bottom sheet that takes most of the screen height and lists newspaper items from its
 * arguments, with one row outlined. onCreate reads the list and the flags from the argument
 * bundle. onCreateView builds the binding and a PaperAdapter, and onActivityCreated then submits
 * the list and sizes the sheet, so these steps depend on that lifecycle order. onDestroyView
 * detaches the adapter and clears the close area.
 */
package app.paper

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.room.IndexedFunction1
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galmebex.wj.R
import app.binding.PaperTypeBaseBinding
import app.newspaper.NewsPaperData
import app.newspaper2.PaperFragmentCallback

class PaperBottomSheet : BottomSheetDialogFragment() {
    lateinit var binding: PaperTypeBaseBinding
    lateinit var adapter: PaperAdapter

    var papers:ArrayList<NewsPaperData?> = arrayListOf()
    var viewModel: PaperFragmentCallback? = null

    var currentPosition: Int = 0
    var internetConnected: Boolean = true
    var paperDate: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialogCircle)

        // If there are no arguments, the defaults stay; a missing list becomes an empty list, the
        // position becomes 0 and the connection flag true.
        arguments?.let {
            // From API 33 the typed getParcelableArrayList overload is used; older versions use
            // the untyped one.
            papers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList("newsPaperDataList", NewsPaperData::class.java)
            } else {
                it.getParcelableArrayList<NewsPaperData>("newsPaperDataList")
            }?: arrayListOf()
            currentPosition = it.getInt("currentItemPosition",0)
            internetConnected = it.getBoolean("isInternetConnection",true)
            val pageOrder = it.getString("pageOrder","")
            val paperPageNo = it.getString("pageName","")
            paperDate = it.getString("FA_paperDate","")?:""
        }

        if (activity != null) {
            try {
                if (!paperDate.equals("")) {

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PaperTypeBaseBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this.viewLifecycleOwner

        // currentPosition only picks which row gets the stroke; a row click goes to its page (index 15).
        adapter = PaperAdapter(binding.root.context,currentPosition , { _, position -> IndexedFunction1(this, 15).invoke(position) })
        binding.rvPaperType.adapter = adapter

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so adapter is already initialised here.
        adapter.submitList(papers)

        // This is Material's sheet container view; the !! throws if there is no dialog or no such
        // view.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // The container height and the peek height both come from computeHeight, and the expanded
        // state opens the sheet at that full height.
        bottomSheet!!.layoutParams.height = computeHeight()
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

        bottomSheetBehavior.peekHeight = computeHeight()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        binding.llPaperOtherType.setOnClickListener {
            dismiss()
        }
    }

    // Screen height less a margin of 50dp in landscape and 64dp in portrait.
    fun computeHeight(): Int {
        val displayMetrics = requireContext().getResources().getDisplayMetrics()
        val displayHeight = displayMetrics.heightPixels.toDouble()
        val paneHeightInActivity = requireActivity().resources.configuration.orientation
        val shiftAmount: Float
        if (paneHeightInActivity != Configuration.ORIENTATION_PORTRAIT) {
            shiftAmount = 50 * requireContext().getResources().getDisplayMetrics().density
        } else {
            shiftAmount = 64 * requireContext().getResources().getDisplayMetrics().density
        }
        // Example: a portrait screen 2400 px tall at density 3.0 gives 2400 - 64 × 3 = 2208 px.
        return (displayHeight - shiftAmount).toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter drops its hold on this view's rows; removeAllViews empties the
        // close area's children.
        binding.rvPaperType.adapter = null
        binding.llPaperOtherType.setOnClickListener(null)
        binding.llPaperOtherType.removeAllViews()
    }
}
