/*
 * Shows one newspaper page image in a zoomable view. onViewCreated derives a page width from the
 * screen height and pads the view sideways to centre that width. It then loads the large image
 * with Glide and wires the scale, matrix and double-tap listeners to the zoom attacher. Outside
 * portrait it flags the fragment as scaled, so ImageLoadListener zooms in once the image arrives.
 * After that, PhotoScaleListener sets and clears scaled and zoomed as the user zooms.
 */
package paper.viewer

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.article.PhotoTapListener
import app.binding.PhotoPageBaseBinding
import app.newspaper.NewsPaperData
import app.newspaper2.PaperBarAnimator
import app.zoom.PhotoZoomAttacher
import app.readonly.ImageUrlHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.galmebex.wj.R
import com.galmebex.wj.paper.PaperActivity
import kotlin.math.abs
import kotlin.math.roundToInt

class PaperFragment : Fragment() {
    private val viewModel: PaperViewModel by lazy { ViewModelProvider(requireActivity())[PaperViewModel::class.java] }
    /**
     * Set in onCreateView; ImageLoadListener reads it to hide the progress view when a load ends.
     */
    lateinit var binding: PhotoPageBaseBinding
    /**
     * Created in onViewCreated before any listener that reads it is attached; PhotoScaleListener
     * checks its scale on every change.
     */
    lateinit var photoViewAttacher: PhotoZoomAttacher
    val requestCode = 1747
    /**
     * Horizontal padding in pixels that centres a page of pageWidth on the screen; set in
     * onViewCreated.
     */
    var padding = 0
    /** The page's width in pixels, which TargetTask kind 24 centres its zoom on. */
    var pageWidth = 0
    /**
     * Never set here; when present, PhotoScaleListener asks it to animate the bars on entering and
     * leaving zoom, and while it is null zoom changes only update the flags.
     */
    var zoomListener: PaperBarAnimator? = null
    /**
     * True when the page opens outside portrait or is zoomed past scale 1; PhotoScaleListener
     * clears it again on zooming back to scale 1 or below.
     */
    var scaled: Boolean = false
    /**
     * Records whether animateBars(true) was the last call, so the bars animate only when the zoom
     * state flips, not on every scale step.
     */
    var zoomed: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_paper, container, false
        )
        binding.lifecycleOwner = this
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Throws ClassCastException if the host activity is not a PaperActivity.
        val activity = requireActivity() as PaperActivity
        var screenHeight = context.resources.displayMetrics.heightPixels.toDouble()
        // A negative navigation-bar height is added back as its absolute value; otherwise, when
        // getScreenHeight differs from the status-bar height, their difference is subtracted.
        if (ImageUrlHelper.getNavigationBarHeight(activity) < 0) {
            screenHeight += abs(ImageUrlHelper.getNavigationBarHeight(activity))
            abs(ImageUrlHelper.getNavigationBarHeight(activity))
        } else if (ImageUrlHelper.getScreenHeight() != ImageUrlHelper.getStatusBarHeight(context)) {
            screenHeight -= ImageUrlHelper.getScreenHeight() - ImageUrlHelper.getStatusBarHeight(
                context
            )
        }
        // 畫面高
        screenHeight -= ImageUrlHelper.getStatusBarHeight(context) / 2
        // Removes 196 dp converted to pixels by density; at density 3 that is 588 px.
        screenHeight -= 196 * context.resources.displayMetrics.density
        // 現在高/寬
        val ratio = screenHeight * 0.5703855806525211
        // The page width is the adjusted height times a fixed factor, truncated to whole pixels;
        // for example, a height of 1000 px gives 570.
        pageWidth = ratio.toInt()
        // 總寬-已知寬/2
        padding = ((context.resources.displayMetrics.widthPixels - ratio) / 2).roundToInt()
        val statusHeight: Int = ImageUrlHelper.getStatusBarHeight(requireActivity())

        val navigationHeight = statusHeight
        val activity_ = requireActivity() as PaperActivity
        if (activity_?.let { ImageUrlHelper.getNavigationBarHeight(it) }!! > 0) {

            binding.pvPaperView.setPadding(padding, navigationHeight, padding, navigationHeight)
        } else {

            binding.pvPaperView.setPadding(padding, 0, padding, 0)
        }

        val context1: Context = requireContext()
        // The top offset is half the status bar plus half of 56 dp, rounded; if dpToPx gives 168
        // px and the status bar is 72 px, the offset is 36 + 84 = 120.
        val anitItemHeight =
            (statusHeight / 2.0 + ImageUrlHelper.dpToPx(56, context1) / 2).roundToInt()

        // Applied last, so this is the padding the view keeps: the centring padding on both sides,
        // the offset above and nothing below.
        binding.pvPaperView.setPadding(padding, anitItemHeight, padding, 0)

        //滑動報紙影像大小
        photoViewAttacher = PhotoZoomAttacher(binding.pvPaperView)
        photoViewAttacher.setMaximumScale(10F)

        val am = requireActivity() as PaperActivity

        // Any orientation other than portrait, including undefined, refreshes the attacher 300 ms
        // later on this thread's looper and marks the fragment as scaled.
        if (am.getResources().configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {

            photoViewAttacher.setMaximumScale(10F)
            Handler().postDelayed({ photoViewAttacher.update() }, 300L)
            scaled = true

        }

        // Comes from the fragment arguments under "newsPaperData"; if it is absent, str stays
        // null.
        val string2: NewsPaperData? = arguments?.getParcelable("newsPaperData")


        var str = string2?.getImagePath()

        // Rewrites every "size=S" in the path to "size=L"; a path without it is passed on
        // unchanged.
        str = str?.let { it.replace("size=S", "size=L") }

        // SIZE_ORIGINAL makes Glide decode the image at its own pixel size instead of downsampling
        // it to the view; the placeholder shows until the load ends.
        Glide.with(this)
            .load(str)
            .listener(ImageLoadListener(this))
            .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
            .placeholder(R.mipmap.og_image)
            .into(binding.pvPaperView)

        val currentStatusBarHeight = ImageUrlHelper.getStatusBarHeight(requireContext())
        val navigationBarHeight = ImageUrlHelper.getNavigationBarHeight(requireActivity())

        val currentActivity: Activity? = requireActivity()
        val windowManager = currentActivity?.windowManager
        val screenWidth = windowManager?.defaultDisplay?.width
        val screenHeight_ = windowManager?.defaultDisplay?.height

        val resources = currentActivity?.resources

        val identifier = resources?.getIdentifier("status_bar_height", "dimen", "android")
        val sbh = identifier?.let { resources?.getDimensionPixelSize(it) }
        val i = resources?.getIdentifier("navigation_bar_height", "dimen", "android")
        val navigationHeightt = i?.let { resources?.getDimensionPixelSize(it) }

        //displayFrame
        val displayFrame = Rect()
        currentActivity?.window?.decorView?.getWindowVisibleDisplayFrame(displayFrame)
        val realScreenHeight = displayFrame.height()
        val window = requireActivity().window
        if (null != window) {
            val display = window.windowManager.defaultDisplay

            val point = Point()
            display.getRealSize(point)
            val width = point.x
            val height = point.y
            val decorView = window.decorView

            // Find out if the screen is displayed as portrait or landscape
            if (Configuration.ORIENTATION_LANDSCAPE == requireContext().resources.configuration.orientation) {
                decorView.findViewById<View>(android.R.id.content)?.width

            } else {
                val displayFrame2: Rect? = Rect()
                decorView.getWindowVisibleDisplayFrame(displayFrame2)
            }

        }

        val context8 = requireContext()

        if (context8 != null) {
            val r = Rect()
            // The context is not always an Activity; skip the measurement then
            val measured = try {
                val contentView = (context8 as Activity).window.decorView
                contentView.getWindowVisibleDisplayFrame(r)
                true
            } catch (e: ClassCastException) {
                e.printStackTrace()
                false
            }

            if (measured) {
                val r2 = r.height()
                val resources8 = Resources.getSystem()
                val resourceId = resources8.getIdentifier("status_bar_height", "dimen", "android")
                val ActionBar = resources8.getDimensionPixelSize(resourceId)
                val statusbar = resources8.getDimensionPixelSize(resourceId)

                val statusBarAllheight = ImageUrlHelper.getScreenHeight() - r2
                val statusBarHeight: Int =
                    statusBarAllheight - ImageUrlHelper.getWindowInsetHeight(
                        context8
                    )
                val windowInsetHeight = ImageUrlHelper.getWindowInsetHeight(context8)

                val resources2 = Resources.getSystem()
                val resourceId2 = resources2.getIdentifier("status_bar_height", "dimen", "android")
                val statusbar2 = resources2.getDimensionPixelSize(resourceId2)
                val sbhc2 = resources2.getDimensionPixelSize(resourceId2)

                val tmpHeight = ImageUrlHelper.getScreenHeight() - r2 - statusbar2
            }
        }
        // Both listener instances keep their state in this fragment's fields, so using two objects
        // behaves like one.
        photoViewAttacher.setOnScaleChangeListener(PhotoScaleListener(this))
        photoViewAttacher.setOnMatrixChangeListener(PhotoScaleListener(this))

        photoViewAttacher.setOnDoubleTapListener(PhotoTapListener(this,1))


    }


}
