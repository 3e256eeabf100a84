/*
 * Maps Android data-binding layout resource ids to generated binding objects. A static table turns
 * each R.layout id into a local constant from 1 to 13. getDataBinder looks that constant up,
 * checks that the inflated view's tag names the expected layout, collects the child views through
 * BindingViews.mapBindings and builds the matching binding class. getLayoutId and
 * convertBrIdToString resolve tag strings and binding keys through the tables in LayoutIdLookup
 * and BindingKeyLookup. collectDependencies adds the base-adapters mapper so the framework can
 * consult it too.
 */
package com.galmebex.wj;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.ArticleBinding;
import app.binding.BindingViews;
import app.binding.ContainerBinding;
import app.binding.DateRadiosBinding;
import app.binding.DateSelectBinding;
import app.binding.HistoryPushBinding;
import app.binding.HistoryPushRecyclerBinding;
import app.binding.NewspaperBinding;
import app.binding.OtherVideoMoreBinding;
import app.binding.PaperPageBinding;
import app.binding.PaperTypeBinding;
import app.binding.PhotoPageBinding;
import app.binding.VideoCardBinding;
import app.binding.VideoItemBinding;

import app.constants.BindingKeyLookup;
import app.constants.LayoutIdLookup;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats any value not above 0 as an unknown layout and returns null.
   */
  private static final int LAYOUT_ACTIVITYPAPER = 1;

  private static final int LAYOUT_ADAPTERHISTORYPUSH = 2;

  private static final int LAYOUT_DIALOGDATESELECT = 3;

  private static final int LAYOUT_DIALOGDATESELECTHORIZONTAL = 4;

  private static final int LAYOUT_FRAGMENTCHANNELOTHERVIDEOMORE = 5;

  private static final int LAYOUT_FRAGMENTHISTORYPUSH = 6;

  private static final int LAYOUT_FRAGMENTPAPER = 7;

  private static final int LAYOUT_FRAGMENTPAPERBOTTOM = 8;

  private static final int LAYOUT_FRAGMENTPAPERCONTENT = 9;

  private static final int LAYOUT_FRAGMENTPAPERVIEWPAGER = 10;

  private static final int LAYOUT_HOMEOTHERVIDEOSMALLADAPTER = 11;

  private static final int LAYOUT_HOMEOTHERVIDEOSMALLADAPTERSIZECHANGE = 12;

  private static final int LAYOUT_ITEMPAPER = 13;

  /**
   * Keyed by R.layout resource id and valued by the local constants above. The initial capacity of
   * 13 matches the thirteen puts in the static block, so adding a layout means adding a constant,
   * a put here and a case in getDataBinder.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(13);

  static {
    layoutIds.put(R.layout.activity_paper, LAYOUT_ACTIVITYPAPER);
    layoutIds.put(R.layout.adapter_historypush, LAYOUT_ADAPTERHISTORYPUSH);
    layoutIds.put(R.layout.dialog_date_select, LAYOUT_DIALOGDATESELECT);
    layoutIds.put(R.layout.dialog_date_select_horizontal, LAYOUT_DIALOGDATESELECTHORIZONTAL);
    layoutIds.put(R.layout.fragment_channel_other_video_more, LAYOUT_FRAGMENTCHANNELOTHERVIDEOMORE);
    layoutIds.put(R.layout.fragment_historypush, LAYOUT_FRAGMENTHISTORYPUSH);
    layoutIds.put(R.layout.fragment_paper, LAYOUT_FRAGMENTPAPER);
    layoutIds.put(R.layout.fragment_paper_bottom, LAYOUT_FRAGMENTPAPERBOTTOM);
    layoutIds.put(R.layout.fragment_paper_content, LAYOUT_FRAGMENTPAPERCONTENT);
    layoutIds.put(R.layout.fragment_paper_view_pager, LAYOUT_FRAGMENTPAPERVIEWPAGER);
    layoutIds.put(R.layout.home_other_video_small_adapter, LAYOUT_HOMEOTHERVIDEOSMALLADAPTER);
    layoutIds.put(R.layout.home_other_video_small_adapter_size_change, LAYOUT_HOMEOTHERVIDEOSMALLADAPTERSIZECHANGE);
    layoutIds.put(R.layout.item_paper, LAYOUT_ITEMPAPER);
  }

  /**
   * Returns a one-element list holding the base-adapters mapper, so layouts owned by that library
   * can also be resolved when this mapper has no entry for them.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a single inflated root view to its binding. The layout id is first translated through
   * layoutIds, and ids not in the table map to 0 and fall through to return null. A known layout
   * whose root has no tag throws RuntimeException, and a tag other than the expected layout string
   * throws IllegalArgumentException. For example, R.layout.item_paper maps to 13, and a root
   * tagged "layout/item_paper_0" yields a PaperPageBinding, while "layout/item_paper_1" throws.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read into a local once, before any case clears tags on the mapped views, so
      // each comparison below sees the original value.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPAPER: {
          if ("layout/activity_paper_0".equals(tag)) {
            // mapBindings returns an array with the given number of slots, here 2, and each case
            // reads only indexes below that count. If the count changes, the indexes read
            // afterwards must change with it.
            Object[] boundViews = BindingViews.mapBindings(component, view, 2, null, ContainerBinding.sViewsWithIds);
            FrameLayout frame1 = (FrameLayout) boundViews[1];
            ContainerBinding binding = new ContainerBinding(component, view, 0);
            // Setting the dirty flags to -1 turns on every bit, which marks each bound expression
            // as changed so the first evaluation covers all of them.
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) boundViews[0]).setTag(null);
            // setRootTag stores the binding on the root view, so a later lookup for that view can
            // return this binding instead of mapping the tree again.
            binding.setRootTag(view);
            // invalidateAll comes last so it runs on a binding whose flags and root tag are
            // already set.
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for activity_paper is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERHISTORYPUSH: {
          if ("layout/adapter_historypush_0".equals(tag)) {
            // This layout is handed straight to the HistoryPushBinding constructor, which takes
            // the view first and the component second; no views are mapped here.
            return new HistoryPushBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for adapter_historypush is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDATESELECT: {
          if ("layout/dialog_date_select_0".equals(tag)) {
            // Eleven slots: index 0 is the element whose tag is cleared below, indexes 1 to 3 hold
            // the text, line and radio group, and indexes 4 to 10 hold the seven radio buttons.
            Object[] boundViews = BindingViews.mapBindings(component, view, 11, null, DateSelectBinding.sViewsWithIds);
            RadioButton button1 = (RadioButton) boundViews[4];
            RadioButton button2 = (RadioButton) boundViews[5];
            RadioButton button3 = (RadioButton) boundViews[6];
            RadioButton button4 = (RadioButton) boundViews[7];
            RadioButton button5 = (RadioButton) boundViews[8];
            RadioButton button6 = (RadioButton) boundViews[9];
            RadioButton button7 = (RadioButton) boundViews[10];
            RadioGroup group = (RadioGroup) boundViews[3];
            TextView textView = (TextView) boundViews[1];
            View lineView = (View) boundViews[2];
            DateSelectBinding binding = new DateSelectBinding(component, view, button1, button2, button3, button4,
                button5, button6, group);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) boundViews[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for dialog_date_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDATESELECTHORIZONTAL: {
          if ("layout/dialog_date_select_horizontal_0".equals(tag)) {
            // Uses the same slot count as dialog_date_select but a different order. The group sits
            // at index 1, the buttons at 2 to 8, and the text and line at 9 and 10. The group is
            // the one mapped view passed to the DateRadiosBinding constructor.
            Object[] boundViews = BindingViews.mapBindings(component, view, 11, null, DateRadiosBinding.sViewsWithIds);
            RadioButton button1 = (RadioButton) boundViews[2];
            RadioButton button2 = (RadioButton) boundViews[3];
            RadioButton button3 = (RadioButton) boundViews[4];
            RadioButton button4 = (RadioButton) boundViews[5];
            RadioButton button5 = (RadioButton) boundViews[6];
            RadioButton button6 = (RadioButton) boundViews[7];
            RadioButton button7 = (RadioButton) boundViews[8];
            RadioGroup group = (RadioGroup) boundViews[1];
            TextView textView = (TextView) boundViews[9];
            View lineView = (View) boundViews[10];
            DateRadiosBinding binding = new DateRadiosBinding(component, view, group);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) boundViews[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for dialog_date_select_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANNELOTHERVIDEOMORE: {
          if ("layout/fragment_channel_other_video_more_0".equals(tag)) {
            // Five slots. The back button, title and RecyclerView at indexes 2 to 4 go to the
            // constructor, and element 0 is cast to RelativeLayout before its tag is cleared.
            Object[] boundViews = BindingViews.mapBindings(component, view, 5, null, OtherVideoMoreBinding.sViewsWithIds);
            ImageButton backButton = (ImageButton) boundViews[2];
            TextView titleView = (TextView) boundViews[3];
            RecyclerView recyclerView = (RecyclerView) boundViews[4];
            LinearLayout headerLayout = (LinearLayout) boundViews[1];
            OtherVideoMoreBinding binding = new OtherVideoMoreBinding(component, view, backButton, titleView, recyclerView);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) boundViews[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_channel_other_video_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORYPUSH: {
          if ("layout/fragment_historypush_0".equals(tag)) {
            // Two slots. Element 0 is a NestedScrollView, and the RecyclerView at index 1 is the
            // binding's only view argument.
            Object[] boundViews = BindingViews.mapBindings(component, view, 2, null, HistoryPushRecyclerBinding.sViewsWithIds);
            RecyclerView recyclerView = (RecyclerView) boundViews[1];
            HistoryPushRecyclerBinding binding = new HistoryPushRecyclerBinding(component, view, recyclerView);
            binding.mDirtyFlags = -1L;
            ((NestedScrollView) boundViews[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_historypush is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAPER: {
          if ("layout/fragment_paper_0".equals(tag)) {
            Object[] boundViews = BindingViews.mapBindings(component, view, 4, null, PhotoPageBinding.sViewsWithIds);
            ProgressBar progressBar = (ProgressBar) boundViews[1];
            PhotoView photoView = (PhotoView) boundViews[2];
            RelativeLayout innerLayout = (RelativeLayout) boundViews[3];
            RelativeLayout rootLayout = (RelativeLayout) boundViews[0];
            PhotoPageBinding binding = new PhotoPageBinding(component, view, progressBar, photoView, innerLayout);
            binding.mDirtyFlags = -1L;
            // Unlike most cases, the tag is cleared through the binding's rootLayout field rather
            // than through the array element.
            binding.rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_paper is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAPERBOTTOM: {
          if ("layout/fragment_paper_bottom_0".equals(tag)) {
            // Six slots. The constructor takes the RelativeLayout at index 2 and the RecyclerView
            // at index 5, and element 0 is cast to CoordinatorLayout.
            Object[] boundViews = BindingViews.mapBindings(component, view, 6, null, PaperTypeBinding.sViewsWithIds);
            ImageView image4 = (ImageView) boundViews[4];
            RelativeLayout layout2 = (RelativeLayout) boundViews[2];
            RelativeLayout layout1 = (RelativeLayout) boundViews[1];
            RecyclerView recyclerView = (RecyclerView) boundViews[5];
            TextView text3 = (TextView) boundViews[3];
            PaperTypeBinding binding = new PaperTypeBinding(component, view, layout2, recyclerView);
            binding.mDirtyFlags = -1L;
            ((CoordinatorLayout) boundViews[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_paper_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAPERCONTENT: {
          if ("layout/fragment_paper_content_0".equals(tag)) {
            Object[] boundViews = BindingViews.mapBindings(component, view, 4, null, ArticleBinding.sViewsWithIds);
            ImageView image2 = (ImageView) boundViews[2];
            TextView text3 = (TextView) boundViews[3];
            RelativeLayout layout1 = (RelativeLayout) boundViews[1];
            // ArticleBinding, like ContainerBinding, is built from the component, the root view
            // and the integer 0 rather than from the mapped child views.
            ArticleBinding binding = new ArticleBinding(component, view, 0);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) boundViews[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_paper_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAPERVIEWPAGER: {
          if ("layout/fragment_paper_view_pager_0".equals(tag)) {
            // The largest layout: 24 slots, indexes 0 to 23, with the ViewPager2 at 2 and the
            // TabLayout at 9. The NewspaperBinding constructor arguments do not follow slot order,
            // so any reordering must be checked against its signature.
            Object[] boundViews = BindingViews.mapBindings(component, view, 24, null, NewspaperBinding.sViewsWithIds);
            ImageView image16 = (ImageView) boundViews[16];
            ImageView image5 = (ImageView) boundViews[5];
            RelativeLayout layout13 = (RelativeLayout) boundViews[13];
            ImageView image7 = (ImageView) boundViews[7];
            ImageView image11 = (ImageView) boundViews[11];
            FrameLayout frame20 = (FrameLayout) boundViews[20];
            ImageView image14 = (ImageView) boundViews[14];
            ConstraintLayout rootLayout = (ConstraintLayout) boundViews[0];
            RelativeLayout layout1 = (RelativeLayout) boundViews[1];
            RelativeLayout layout12 = (RelativeLayout) boundViews[12];
            RelativeLayout layout3 = (RelativeLayout) boundViews[3];
            TabLayout tabLayout = (TabLayout) boundViews[9];
            RelativeLayout layout8 = (RelativeLayout) boundViews[8];
            ImageView image22 = (ImageView) boundViews[22];
            ImageView image21 = (ImageView) boundViews[21];
            ImageView image23 = (ImageView) boundViews[23];
            TextView text6 = (TextView) boundViews[6];
            TextView text18 = (TextView) boundViews[18];
            TextView text17 = (TextView) boundViews[17];
            TextView text15 = (TextView) boundViews[15];
            RelativeLayout layout4 = (RelativeLayout) boundViews[4];
            View lineView = (View) boundViews[19];
            RelativeLayout layout10 = (RelativeLayout) boundViews[10];
            ViewPager2 pager = (ViewPager2) boundViews[2];
            NewspaperBinding binding = new NewspaperBinding(component, view, image5, layout13, image7, image11, frame20,
                rootLayout, layout12, layout3, tabLayout, image22, image21, image23, text17, text15, pager);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_paper_view_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEOTHERVIDEOSMALLADAPTER: {
          if ("layout/home_other_video_small_adapter_0".equals(tag)) {
            // This layout and its size_change variant below both map 12 slots at identical indexes
            // and pass the same four views. They differ only in the binding class built.
            Object[] boundViews = BindingViews.mapBindings(component, view, 12, null, VideoItemBinding.sViewsWithIds);
            RelativeLayout layout1 = (RelativeLayout) boundViews[1];
            RelativeLayout layout2 = (RelativeLayout) boundViews[2];
            TextView text9 = (TextView) boundViews[9];
            ImageView image4 = (ImageView) boundViews[4];
            LinearLayout linear3 = (LinearLayout) boundViews[3];
            ImageView image10 = (ImageView) boundViews[10];
            TextView text11 = (TextView) boundViews[11];
            TextView text7 = (TextView) boundViews[7];
            RelativeLayout layout6 = (RelativeLayout) boundViews[6];
            RelativeLayout layout5 = (RelativeLayout) boundViews[5];
            TextView text8 = (TextView) boundViews[8];
            VideoItemBinding binding = new VideoItemBinding(component, view, text8, image4, text9, text11);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) boundViews[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_other_video_small_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEOTHERVIDEOSMALLADAPTERSIZECHANGE: {
          if ("layout/home_other_video_small_adapter_size_change_0".equals(tag)) {
            Object[] boundViews = BindingViews.mapBindings(component, view, 12, null, VideoCardBinding.sViewsWithIds);
            RelativeLayout layout1 = (RelativeLayout) boundViews[1];
            RelativeLayout layout2 = (RelativeLayout) boundViews[2];
            TextView text9 = (TextView) boundViews[9];
            ImageView image4 = (ImageView) boundViews[4];
            LinearLayout linear3 = (LinearLayout) boundViews[3];
            ImageView image10 = (ImageView) boundViews[10];
            TextView text11 = (TextView) boundViews[11];
            TextView text7 = (TextView) boundViews[7];
            RelativeLayout layout6 = (RelativeLayout) boundViews[6];
            RelativeLayout layout5 = (RelativeLayout) boundViews[5];
            TextView text8 = (TextView) boundViews[8];
            VideoCardBinding binding = new VideoCardBinding(component, view, text8, image4, text9, text11);
            // VideoCardBinding names its flag field dirtyFlags rather than mDirtyFlags; the value
            // -1 has the same all-bits meaning.
            binding.dirtyFlags = -1L;
            ((RelativeLayout) boundViews[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_other_video_small_adapter_size_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAPER: {
          if ("layout/item_paper_0".equals(tag)) {
            Object[] boundViews = BindingViews.mapBindings(component, view, 6, null, PaperPageBinding.sViewsWithIds);
            ImageView image3 = (ImageView) boundViews[3];
            LinearLayout linear5 = (LinearLayout) boundViews[5];
            RelativeLayout layout2 = (RelativeLayout) boundViews[2];
            TextView text1 = (TextView) boundViews[1];
            View lineView = (View) boundViews[4];
            PaperPageBinding binding = new PaperPageBinding(component, view, image3, text1);
            // PaperPageBinding also uses the field name dirtyFlags.
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) boundViews[0]).setTag(null);
            // Besides element 0, this layout also clears the tag on the binding's titleView.
            binding.titleView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_paper is invalid. Received: " + tag);
        }
      }
    }
    // A null result lets the data-binding framework try other mappers, such as the dependency
    // returned by collectDependencies.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A known layout whose first view has no tag throws
      // RuntimeException.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag returns 0 without touching the lookup table. A tag with no entry also gives 0,
    // which is never a valid resource id.
    if (tag == null) {
      return 0;
    }
    // The table value is cast to Integer and then unboxed on return. An entry of any other type
    // would throw ClassCastException.
    Integer tmpVal = (Integer) LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Looks the local binding id up in BindingKeyLookup.keys and returns the String stored there
    // as is.
    String tmpVal = (String) BindingKeyLookup.keys.get(localId);
    return tmpVal;
  }

}
