/*
 * Binding base for fragment_paper_view_pager. The constructor stores the fifteen views the mapper
 * passes in and looks up two more by id under the root. It then points alias fields at those same
 * view objects, so code using either name works on one view. inflate goes through DataBindingUtil,
 * which picks the concrete binding class for the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galmebex.wj.R;

/**
 * Holds the newspaper screen's views: the top bar with home, share and the category tabs, the page
 * pager, and the bottom bar with the date and all-pages buttons. The references are set once.
 */
public abstract class NewspaperBaseBinding extends ViewDataBinding {
  public final ImageView btnPaperNavigateToHome;

  public final RelativeLayout btnPaperSelectTime;

  public final ImageView btnPaperShare;

  public final ImageView btnPaperSort;

  public final FrameLayout instructionBackgroundPaper;

  public final ConstraintLayout rootLayout;

  public final RelativeLayout rlBottom;

  public final RelativeLayout rlTop;

  public final TabLayout tabLayoutPaperTitleContainer;

  public final ImageView tipNewspaperDate;

  public final ImageView tipNewspaperGesture;

  public final ImageView tipNewspaperPages;

  public final TextView tvPaperOrderAndName;

  public final TextView tvPaperSelectTime;

  public final ViewPager2 vpPaper;

  /**
   * The all-pages button and the pager's container, which the mapper does not pass in.
   */
  public final ImageView btnPaperButton;

  public final RelativeLayout relativeLayout;

  /**
   * The names the newspaper classes use for the same views.
   */
  public final TextView textPaperDate, dateText, paperDate, textPaperPageName;

  public final ViewPager2 viewPagerPaper, viewPager;

  public final RelativeLayout btnSelectDate, topBar, contentView, bottomBar, rlMid;

  /**
   * The arguments must follow the mapper's order. Swapping two arguments of the same type, such as
   * rlBottom and rlTop, still compiles but binds the wrong views.
   */
  public NewspaperBaseBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView btnPaperNavigateToHome, RelativeLayout btnPaperSelectTime, ImageView btnPaperShare,
      ImageView btnPaperSort, FrameLayout instructionBackgroundPaper, ConstraintLayout rootLayout,
      RelativeLayout rlBottom, RelativeLayout rlTop, TabLayout tabLayoutPaperTitleContainer,
      ImageView tipNewspaperDate, ImageView tipNewspaperGesture, ImageView tipNewspaperPages,
      TextView tvPaperOrderAndName, TextView tvPaperSelectTime, ViewPager2 vpPaper) {
    // Zero local fields, because none of these views is observed.
    super((Object) _bindingComponent, _root, 0);
    this.btnPaperNavigateToHome = btnPaperNavigateToHome;
    this.btnPaperSelectTime = btnPaperSelectTime;
    this.btnPaperShare = btnPaperShare;
    this.btnPaperSort = btnPaperSort;
    this.instructionBackgroundPaper = instructionBackgroundPaper;
    this.rootLayout = rootLayout;
    this.rlBottom = rlBottom;
    this.rlTop = rlTop;
    this.tabLayoutPaperTitleContainer = tabLayoutPaperTitleContainer;
    this.tipNewspaperDate = tipNewspaperDate;
    this.tipNewspaperGesture = tipNewspaperGesture;
    this.tipNewspaperPages = tipNewspaperPages;
    this.tvPaperOrderAndName = tvPaperOrderAndName;
    this.tvPaperSelectTime = tvPaperSelectTime;
    this.vpPaper = vpPaper;
    // findViewById searches the whole tree under _root, and returns null when the layout has no
    // view with that id.
    this.btnPaperButton = _root.findViewById(R.id.btn_paper_button);
    this.relativeLayout = _root.findViewById(R.id.relativeLayout);
    // This chained assignment makes textPaperDate, dateText and paperDate the same TextView as
    // tvPaperSelectTime, so text set through any of these names changes that one view.
    this.textPaperDate = this.dateText = this.paperDate = tvPaperSelectTime;
    this.textPaperPageName = tvPaperOrderAndName;
    this.viewPagerPaper = this.viewPager = vpPaper;
    this.btnSelectDate = btnPaperSelectTime;
    // Both topBar and contentView name rlTop, so contentView here is the top bar, not the pager.
    this.topBar = this.contentView = rlTop;
    this.bottomBar = rlBottom;
    // rlMid takes the view found by id above, so it is null whenever that lookup is.
    this.rlMid = relativeLayout;
  }

  /**
   * ViewDataBinding declares this method protected, and the override makes it public so callers
   * outside the binding package can tag a root; the body only delegates.
   */
  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }

  /**
   * attachToRoot false leaves it to the caller to add the view, just as with
   * LayoutInflater.inflate.
   */
  public static NewspaperBaseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_paper_view_pager, root, attachToRoot);
  }
}
