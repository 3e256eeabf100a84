/*
 * Binding for the newspaper screen layout: a top bar, a title tab strip, a page pager, a bottom
 * bar with date and paper controls, and instruction overlays. It binds no variables. Its dirty
 * flag only records a requested rebind: invalidateAll sets it and schedules the rebind, and
 * executeBindings resets it because no view takes bound data. The constructor receives fifteen
 * views and forwards them unchanged to the base.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galmebex.wj.R;

public final class NewspaperBinding extends NewspaperBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Twenty-three ids map to slots 1 to 23 in layout order: the container and pager first, then
    // the top bar controls and tabs, the sort view, the bottom bar controls, a dot view, and last
    // the instruction background and three tip views.
    sViewsWithIds.put(R.id.relativeLayout, 1);
    sViewsWithIds.put(R.id.vp_paper, 2);
    sViewsWithIds.put(R.id.rl_top, 3);
    sViewsWithIds.put(R.id.v_date, 4);
    sViewsWithIds.put(R.id.btn_paper_navigate_to_home, 5);
    sViewsWithIds.put(R.id.tv_newsPaper, 6);
    sViewsWithIds.put(R.id.btn_paper_share, 7);
    sViewsWithIds.put(R.id.tab_layout_paper_title_view, 8);
    sViewsWithIds.put(R.id.tab_layout_paper_title_container, 9);
    sViewsWithIds.put(R.id.view_sort, 10);
    sViewsWithIds.put(R.id.btn_paper_sort, 11);
    sViewsWithIds.put(R.id.rl_bottom, 12);
    sViewsWithIds.put(R.id.btn_paper_select_time, 13);
    sViewsWithIds.put(R.id.iv_paper_calendar, 14);
    sViewsWithIds.put(R.id.tv_paper_select_time, 15);
    sViewsWithIds.put(R.id.btn_paper_button, 16);
    sViewsWithIds.put(R.id.tv_paper_order_and_name, 17);
    sViewsWithIds.put(R.id.tv_paper_another_area, 18);
    sViewsWithIds.put(R.id.v_dot, 19);
    sViewsWithIds.put(R.id.instruction_background_paper, 20);
    sViewsWithIds.put(R.id.tip_newspaper_gesture, 21);
    sViewsWithIds.put(R.id.tip_newspaper_date, 22);
    sViewsWithIds.put(R.id.tip_newspaper_pages, 23);
  }

  public long mDirtyFlags;

  public NewspaperBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView btnPaperNavigateToHome, RelativeLayout relativeLayout, ImageView btnPaperShare,
      ImageView btnPaperSort, FrameLayout tabLayoutPaperTitleContainer,
      ConstraintLayout instructionBackgroundPaper, RelativeLayout rlTop, RelativeLayout rlBottom,
      TabLayout tabLayoutPaperTitleView, ImageView btnPaperSelectTime, ImageView ivPaperCalendar,
      ImageView btnPaperButton, TextView tvNewsPaper, TextView tvPaperSelectTime,
      ViewPager2 vpPaper) {
    // Forwards the fifteen views in the order the base constructor declares, which differs from
    // the slot order above. Ids in the map without a matching parameter, such as the dot and tip
    // views, are not passed on.
    super(_bindingComponent, _root, btnPaperNavigateToHome, relativeLayout, btnPaperShare, btnPaperSort, tabLayoutPaperTitleContainer, instructionBackgroundPaper, rlTop, rlBottom, tabLayoutPaperTitleView, btnPaperSelectTime, ivPaperCalendar, btnPaperButton, tvNewsPaper, tvPaperSelectTime, vpPaper);
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // No views depend on data, so a rebind only clears the pending flag.
      this.mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Written under the lock shared with hasPendingBindings and executeBindings; requestRebind
      // is called after the lock is released.
      this.mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
