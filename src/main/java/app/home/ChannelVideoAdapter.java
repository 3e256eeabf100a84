/*
 * Feeds a RecyclerView from a JSONArray of channel rows, choosing per row between a big-item
 * holder (type 1015) and a nested list of small videos (type 1016). getItemViewType classifies
 * each row by its keys, and onCreateViewHolder inflates the matching layout, using a text-size
 * preference. onBindViewHolder then shows the picker, big headline, fluid banner or fixed-size ad
 * layout, or nothing at all. Binding a picker row writes pickerCount, which the NEW headline bind
 * reads, so which row shows the headline depends on bind order. MoreClickListener and
 * ItemClickListener receive this adapter on click.
 */
package app.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.constants.AppState;
import app.viewholder.BigItemViewHolder;
import app.viewholder.HomeOtherVideoViewHolder;
import analytics.AnalyticsTracker;
import analytics.VideoEvent;

import com.bumptech.glide.Glide;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.contentvideo.ContentVideoActivity;
import com.galmebex.wj.wAppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelVideoAdapter extends RecyclerView.Adapter {

  public final String tag = "ChannelOtherVideoRecyclerDataAdapter";

  public final FragmentActivity activity;
  public final String categoryType;
  /**
   * Each element is one row. Adapter positions index straight into this array, and getItemCount
   * returns its length.
   */
  public JSONArray data = new JSONArray();

  /**
   * Set on every bind of a picker row to the position just after it.
   */
  public int pickerCount = 0;
  public int counter = 0;
  /**
   * Filled only in the constructor, and only when the first row is a picker. It takes that row's
   * subCategoryItem entries that carry info but no subCategoryId.
   */
  public final JSONArray infoItems = new JSONArray();

  public ChannelVideoAdapter(
      JSONArray data, String categoryType, FragmentActivity activity, HomeAdapter source) {
    this.data = data;
    this.activity = activity;
    this.categoryType = categoryType;

    // An empty array makes getJSONObject(0) throw. The exception is caught, and infoItems stays
    // empty.
    try {
      if ((data.getJSONObject(0).has("subCategoryId"))
          && (data.getJSONObject(0).getString("subCategoryId").equals("picker"))) {
        JSONArray newsTitle = data.getJSONObject(0).getJSONArray("subCategoryItem");

        if (newsTitle.length() > 0) {
          for (int n = 0; n < newsTitle.length(); n++) {
            // Each item has its own try, so one malformed entry is skipped without dropping the
            // rest.
            try {
              if (!(newsTitle.getJSONObject(n).has("subCategoryId"))
                  && (newsTitle.getJSONObject(n).has("info"))) {
                infoItems.put(newsTitle.getJSONObject(n));
              }
            } catch (JSONException ex) {
              ex.printStackTrace();
            }
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * position indexes the row's subCategoryItem array, not data. Tracking and previousPage are set
   * before the link is read, so an item with no link is still tracked but opens nothing. The link
   * and the whole row, as a string, travel to ContentVideoActivity. It is started with request
   * code 9997, and only from a MainActivity.
   */
  public final void openVideo(int position, JSONObject jsonObject) {
    FragmentActivity activity = this.activity;
    try {
      JSONArray jsonArray = jsonObject.getJSONArray("subCategoryItem");
      HomeAdapter.trackVideoClick(activity, position, jsonObject);
      AppState.previousPage = AnalyticsTracker.getScreenName(new VideoEvent());

      Intent intent = new Intent(activity, ContentVideoActivity.class);
      Bundle bundle = new Bundle();

      String videoLink = jsonArray.getJSONObject(position).getString("link");
      bundle.putSerializable("link", videoLink);
      bundle.putSerializable("jsonObject", jsonObject.toString());
      intent.putExtras(bundle);
      if (activity instanceof MainActivity) {
        ((MainActivity) activity).startActivityForResult(intent, 9997);
        ((MainActivity) activity)
            .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      }
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Runs an 8.5-second cycle on the text: it fades in from 0 to 3000 ms, holds, then fades out
   * from 6000 ms to 8500 ms.
   */
  public final void startFadeAnimation(TextView animationText, JSONArray jsonArray) {

    Animation fadeIn = new AlphaAnimation(0, 1);
    fadeIn.setInterpolator(new DecelerateInterpolator());
    fadeIn.setDuration(3000);

    Animation fadeOut = new AlphaAnimation(1, 0);
    fadeOut.setInterpolator(new AccelerateInterpolator());
    fadeOut.setStartOffset(6000);
    fadeOut.setDuration(2500);

    // With false, the children keep their own interpolators, so the fade in decelerates and the
    // fade out accelerates.
    AnimationSet mFadeOutSet = new AnimationSet(false);
    mFadeOutSet.addAnimation(fadeIn);
    mFadeOutSet.addAnimation(fadeOut);
    mFadeOutSet.setRepeatCount(1);
    // Clearing first stops any set that a recycled holder is still running before the new set is
    // attached.
    animationText.clearAnimation();
    animationText.setAnimation(mFadeOutSet);
    mFadeOutSet.setAnimationListener(
        new HeadlineAnimationListener(this, jsonArray, animationText, 2));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Defaults to 1 when the preference is missing. Values 0 and 1 share the standard layout, and
    // any other value, such as 2, selects the size-change layout.
    int fontSize = 1;
    SharedPreferences settings =
        activity.getSharedPreferences(activity.getString(R.string.sp_data), 0);
    if (settings != null) {
      fontSize = settings.getInt("setting_text_size", 1);
    }

    // Nested-list rows ignore the text-size preference, although it is still read above.
    if (viewType == 1016) {
      View view =
          ViewUtils.inflateView(parent, R.layout.home_other_video_small_holder, parent, false);
      return new HomeOtherVideoViewHolder(view);
    }

    View view;
    if (fontSize == 1) {
      view = ViewUtils.inflateView(parent, R.layout.home_other_video_data, parent, false);
    } else if (fontSize == 0) {
      view = ViewUtils.inflateView(parent, R.layout.home_other_video_data, parent, false);
    } else {
      view =
          ViewUtils.inflateView(
              parent, R.layout.home_other_video_data_size_change, parent, false);
    }

    return new BigItemViewHolder(view);
  }

  @Override
  public final int getItemViewType(int position) {
    // Returns 1016 only for a video-category row that has subCategoryId, subCategoryName and
    // subCategoryItem, has no udnMobileType, and whose id is neither NEW nor picker. For example,
    // an id of sports gives 1016 while NEW gives 1015. Any exception, such as a position past the
    // end or a null categoryType, falls back to 1015.
    JSONArray data = this.data;
    try {
      if ((categoryType.equals("video"))
          && (data.getJSONObject(position).has("subCategoryId"))
          && (data.getJSONObject(position).has("subCategoryName"))
          && (data.getJSONObject(position).has("subCategoryItem"))
          && !(data.getJSONObject(position).has("udnMobileType"))) {
        if (!data.getJSONObject(position).getString("subCategoryId").equals("NEW")
            && !data.getJSONObject(position).getString("subCategoryId").equals("picker")) {
          return 1016;
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return 1015;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final FragmentActivity activity = this.activity;
    // Only JSONException is caught around the whole bind, so a JSON failure leaves the holder
    // partly updated.
    try {
      try {
        // In landscape, the list must use a StaggeredGridLayoutManager: the first two rows span
        // all columns and the rest take one column. Any other manager makes the cast throw, which
        // is caught so the bind goes on.
        if (!AppState.isPortrait(activity)) {
          if (position == 0 || position == 1) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
          } else {
            // The reset is needed because a recycled holder keeps the full-span setting of the row
            // it showed before.
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(false);
          }
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }

      RelativeLayout bannerAdLayout;
      RelativeLayout adLayout;
      View bigLayout;
      View smallLayout;
      View pickerLayout;
      TextView title;
      RecyclerView recyclerView;

      // Each case casts to the holder class that onCreateViewHolder built for that type.
      final int viewType = holder.getItemViewType();

      final JSONArray data = this.data;

      switch (viewType) {
        case 1015:
          title = ((BigItemViewHolder) holder).bigTitleView;
          pickerLayout = ((BigItemViewHolder) holder).pickerLayout;
          smallLayout = ((BigItemViewHolder) holder).smallLayout;
          bigLayout = ((BigItemViewHolder) holder).bigLayout;
          adLayout = ((BigItemViewHolder) holder).adLayout;
          bannerAdLayout = ((BigItemViewHolder) holder).bannerAdLayout;

          if ((data.getJSONObject(position).has("subCategoryId"))
              && (data.getJSONObject(position).getString("subCategoryId").equals("picker"))) {

            pickerCount = position + 1;

            // Every other layout is hidden because the holder may come from an ad or headline row.
            bigLayout.setVisibility(View.GONE);
            smallLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
            bannerAdLayout.setVisibility(View.GONE);

            pickerLayout.setVisibility(View.VISIBLE);

            startFadeAnimation(
                ((BigItemViewHolder) holder).pickerText,
                data.getJSONObject(position).getJSONArray("subCategoryItem"));
          } else if (data.getJSONObject(position).has("info")) {
            // Info entries show none of the five layouts, whatever a recycled holder showed.
            pickerLayout.setVisibility(View.GONE);
            bigLayout.setVisibility(View.GONE);
            smallLayout.setVisibility(View.GONE);
            bannerAdLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
          } else {
            // getItemViewType sends rows with other ids to type 1016 and picker is handled above,
            // so here the id is expected to be NEW.
            if ((categoryType.equals("video"))
                && (data.getJSONObject(position).has("subCategoryId"))
                && (data.getJSONObject(position).has("subCategoryName"))
                && (data.getJSONObject(position).has("subCategoryItem"))
                && !(data.getJSONObject(position).has("udnMobileType"))) {
              pickerLayout.setVisibility(View.GONE);
              bigLayout.setVisibility(View.GONE);
              smallLayout.setVisibility(View.GONE);
              bannerAdLayout.setVisibility(View.GONE);
              adLayout.setVisibility(View.GONE);

              // The NEW headline shows only when its position equals pickerCount. For example, one
              // picker at 0 makes NEW at 1 match. All five layouts are hidden above, so
              // a non-matching row shows nothing.
              if ((position == pickerCount)
                  && (data.getJSONObject(position).getString("subCategoryId").equals("NEW"))) {

                // If no picker has been bound yet, pickerCount is 0, so a NEW row at position 0
                // also shows.
                bigLayout.setVisibility(View.VISIBLE);
                bigLayout.getViewTreeObserver().addOnPreDrawListener(new BannerHeightListener(this,
                    (BigItemViewHolder) holder));

                // Reads only the first subCategoryItem entry. The timestamp, in seconds, is
                // multiplied by 1000 to give milliseconds. Title, date and length share one try,
                // so a missing field skips the remaining text but not the image load below.
                try {
                  title.setText(
                      data.getJSONObject(position)
                          .getJSONArray("subCategoryItem")
                          .getJSONObject(0)
                          .getString("title")
                          .trim());
                  AppState.applyTitleTextSize(activity, title, "cover_headline");
                  ((BigItemViewHolder) holder).bigDateView.setText(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", 1000L * data
                      .getJSONObject(position)
                      .getJSONArray("subCategoryItem")
                      .getJSONObject(0)
                      .getLong("timestamp")));
                  ((BigItemViewHolder) holder).bigLengthView.setText(data.getJSONObject(position)
                      .getJSONArray("subCategoryItem")
                      .getJSONObject(0)
                      .getString("length"));
                } catch (Exception ex) {
                  ex.printStackTrace();
                }

                try {
                  if (data.getJSONObject(position).has("subCategoryItem")) {
                    Glide.with(activity)
                        .load(
                            data.getJSONObject(position)
                                .getJSONArray("subCategoryItem")
                                .getJSONObject(0)
                                .getString("image"))
                        .centerCrop()
                        .dontAnimate()
                        .into(((BigItemViewHolder) holder).bigImageView);
                  }
                } catch (JSONException ex) {
                  ex.printStackTrace();
                }
              }
            } else {
              // Every remaining row is treated as an ad and must carry integer w and h and an id.
              // A missing key throws to the outer catch, which also skips the click listener
              // below.
              adLayout.setVisibility(View.VISIBLE);
              smallLayout.setVisibility(View.GONE);
              pickerLayout.setVisibility(View.GONE);
              bigLayout.setVisibility(View.GONE);

              // If both w and h are 0, a fluid banner 120 dp tall goes into bannerAdLayout. Any
              // other pair, such as 300 by 250, loads a fixed AdSize into adLayout instead.
              if (data.getJSONObject(position).getInt("w") == 0
                  && data.getJSONObject(position).getInt("h") == 0) {
                int imageHeight = 120;
                bannerAdLayout.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.GONE);
                if (AppState.orientationLocked) {
                  // When orientation is locked, the banner's layout params must be
                  // MarginLayoutParams, because their margins are zeroed here.
                  ViewGroup.MarginLayoutParams gridParams =
                      (ViewGroup.MarginLayoutParams) bannerAdLayout.getLayoutParams();
                  // applyDimension converts dp to pixels and the cast truncates: at density 2.0,
                  // 120 dp becomes 240 px.
                  gridParams.height =
                      (int)
                          TypedValue.applyDimension(
                              TypedValue.COMPLEX_UNIT_DIP,
                              imageHeight,
                              activity.getResources().getDisplayMetrics());
                  gridParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                  gridParams.setMargins(0, 0, 0, 0);
                  bannerAdLayout.setLayoutParams(gridParams);
                } else {
                  ViewGroup.LayoutParams layoutParams = bannerAdLayout.getLayoutParams();
                  layoutParams.height =
                      (int)
                          TypedValue.applyDimension(
                              TypedValue.COMPLEX_UNIT_DIP,
                              imageHeight,
                              activity.getResources().getDisplayMetrics());
                  layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                  bannerAdLayout.setLayoutParams(layoutParams);
                  bannerAdLayout.setBackgroundColor(0xFFFDFBE4);
                }

                AdSize adSize = AdSize.FLUID;
                wAppApplication.loadBannerAd(
                    activity,
                    bannerAdLayout,
                    data.getJSONObject(position).getString("id"),
                    adSize);
              } else {
                bannerAdLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
                AdSize adSize =
                    new AdSize(
                        data.getJSONObject(position).getInt("w"),
                        data.getJSONObject(position).getInt("h"));

                wAppApplication.loadBannerAd(
                    activity, adLayout, data.getJSONObject(position).getString("id"), adSize);
              }
            }
          }

          // Set on every 1015 row, including picker, info and ad rows whose bigLayout is hidden.
          // The listener keeps the position from bind time.
          bigLayout.setOnClickListener(new ItemClickListener(this, position));
          break;
        case 1016:
          title = ((HomeOtherVideoViewHolder) holder).homeOtherVideoTitle;
          recyclerView = ((HomeOtherVideoViewHolder) holder).homeOtherVideoRecyclerView;
          // Only the last row shows the bottom view. The else branch resets it for a recycled
          // holder.
          if (position == this.data.length() - 1) {
            ((HomeOtherVideoViewHolder) holder).bottomVideoView.setVisibility(View.VISIBLE);
          } else {
            ((HomeOtherVideoViewHolder) holder).bottomVideoView.setVisibility(View.GONE);
          }

          title.setText(data.getJSONObject(position).getString("subCategoryName"));
          // After layout, ViewWidthListener sizes the line under the title to the title's width
          // and then unregisters itself.
          title.getViewTreeObserver()
              .addOnGlobalLayoutListener(new ViewWidthListener((HomeOtherVideoViewHolder) holder));

          data.getJSONObject(position).getJSONArray("subCategoryItem").length();
          // orientationLocked gives a two-column vertical staggered grid, since orientation 1 is
          // vertical; otherwise the inner list is a single vertical list.
          if (AppState.orientationLocked) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
          } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
          }

          JSONObject jsonObject = data.getJSONObject(position);
          data.getJSONObject(position).getString("subCategoryName");
          // A new nested adapter is built on every bind, from the whole row, with this adapter
          // passed in.
          HomeOtherVideoSmallAdapter homeOtherClickRecyclerDataAdapter =
              new HomeOtherVideoSmallAdapter(jsonObject, activity, this);

          // With nested scrolling off, the inner list does not dispatch nested scroll events to
          // the outer list.
          recyclerView.setNestedScrollingEnabled(false);

          recyclerView.setAdapter(homeOtherClickRecyclerDataAdapter);

          ((HomeOtherVideoViewHolder) holder).moreLayout.setOnClickListener(new MoreClickListener(this, position));

          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final int getItemCount() {
    return this.data.length();
  }
}
