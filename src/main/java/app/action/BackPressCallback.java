/*
 * Routes the back press for several screens to per-screen exit logic, chosen by an integer page
 * type fixed at construction. Each branch casts the held activity to the type it expects. It may
 * record the page being left in AppState.previousPage, then finishes, closes an overlay, or
 * returns a result. When a branch throws, most branches fall back to the dispatcher's default back
 * handling by briefly disabling this callback. The instance must be registered with the activity's
 * OnBackPressedDispatcher, and its page type must match the activity it was given, otherwise the
 * cast throws.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.about.AboutFragment;
import app.constants.AppState;
import app.infopage.InfoPageFragment;
import app.newspaper2.PaperViewPagerFragment;
import app.search.SearchController;
import app.garvavan.LangSettingFragment;
import app.garvavan.GarvaVanAdapter;
import app.garvavan.GarvaVanFragment;
import app.textsetting.TextSettingFragment;
import channelvideo.ChannelOtherVideoMoreFragment;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.content.WebViewActivity;
import com.galmebex.wj.contentvideo.ContentVideoActivity;
import com.galmebex.wj.paper.PaperActivity;
import com.galmebex.wj.sort.SortActivity;
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

import java.util.Objects;

public final class BackPressCallback extends OnBackPressedCallback {
    /**
     * Passing true to the superclass makes the callback enabled from the start, so it intercepts
     * back presses as soon as it is added to a dispatcher.
     */
    public BackPressCallback(AppCompatActivity activity, int pageType) { super(true); this.pageType=pageType;this.activity= activity;}

    /**
     * Values 0 to 6 each expect one specific activity type; any other value is treated as the
     * paper section's sort screen.
     */
    public final int pageType;
    public final AppCompatActivity activity;

    // pageType selects which kind of activity this callback handles
    @Override
    public final void handleOnBackPressed() {
        switch(pageType) {
            case 0: {
                // Case 0 returns result code 0 together with the currently selected position to
                // whoever started the sort screen.
                SortActivity a = (SortActivity) this.activity;
                try {
                    a.finishWithResult(0, a.currentPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Disabling this callback before re-dispatching makes the dispatcher skip
                        // it and fall through to the next handler or the activity's default
                        // finish; without it the call would re-enter this method. Re-enabling
                        // afterwards lets later presses be intercepted again.
                        setEnabled(false);
                        a.getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(true);
                    } catch (Exception inE) {
                        inE.printStackTrace();
                    }
                }
                break;
            }
            case 5: {
                // Records the paper page URL as the page being left before the paper screen
                // closes; this branch has no catch, so any exception here leaves the method.
                AppState.previousPage = PaperViewPagerFragment.customPageUrl;
                ((PaperActivity) this.activity).finish();
                break;
            }
            case 2: {
                ContentVideoActivity a = (ContentVideoActivity) this.activity;
                try {
                    ContentVideoActivity.finishWithResult(a);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        setEnabled(false);
                        a.getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(true);
                    } catch (Exception inE) {
                        inE.printStackTrace();
                    }
                }
                break;
            }
            case 3: {
                ContentActivity a = ((ContentActivity) this.activity);
                // Set only when the search overlay was open, so one back press closes search
                // without also closing the content.
                boolean helperHandled = false;
                try {
                    SearchController helper = a.searchController;
                    if (helper != null) {
                        if (helper.rootView.getVisibility() == View.VISIBLE) {
                            helper.closeSearch();
                            helperHandled = true;
                        }
                        if (helperHandled) return;
                    }
                    // While the video frame is on screen the press is consumed and nothing closes;
                    // otherwise the content view is closed.
                    if (!(a.videoFrame.isShown())) {
                        a.closeContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Here a failure finishes the activity outright instead of using the
                        // dispatcher fallback of the other branches.
                        a.finish();
                    } catch (Exception inE) {}
                }
                break;
            }
            case 4: {
                WebViewActivity a=(WebViewActivity)this.activity;
                try {
                    // The web page's identifier becomes the previous page before the web view
                    // closes.
                    AppState.previousPage = a.pageView;
                    a.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        setEnabled(false);
                        a.getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(true);
                    } catch (Exception inE) {
                        inE.printStackTrace();
                    }
                }
                break;
            }
            case 6: {
                boolean helperHandled=false;
                MainActivity a= (MainActivity) this.activity;
                try {
                    SearchController helper = a.helper;
                    if (helper != null) {
                        if (helper.rootView.getVisibility() == View.VISIBLE) {
                            helper.closeSearch();
                            helperHandled = true;
                        }
                        if (helperHandled) return;
                    }

                    // Only the channel video list fragment contributes a previous page, taken from
                    // its screen path.
                    FragmentManager fm = a.getSupportFragmentManager();
                    Fragment fragment = fm.findFragmentById(R.id.frame_layout);
                    if (fragment instanceof ChannelOtherVideoMoreFragment) {
                        AppState.previousPage = ((ChannelOtherVideoMoreFragment) fragment).screenPath;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the other branches, once search is not open the main screen always passes
                // the press on to default handling, even after an exception above.
                setEnabled(false);
                a.getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
                break;
            }
            case 1: {
                Sub_NavigateActivity a = (Sub_NavigateActivity) this.activity;
                try {
                    Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.layout_container);
                    if (f instanceof LangSettingFragment) {
                        // Language tracking fires only while AppState.menuVisible is set.
                        if (AppState.menuVisible) {
                            SharedPreferences sp = Sub_NavigateActivity.appContext.getSharedPreferences(a.getString(R.string.sp_data), Context.MODE_PRIVATE);
                            String additionalTrackingName = null;
                            // An unset language preference reads as 99; values other than 0, 1 and
                            // 99 leave the tracking name null and skip tracking.
                            switch (sp.getInt(a.getString(R.string.sp_setting_lang), 99)) {
                                case 0:
                                    additionalTrackingName = "\u8a9e\u7cfb\u9078\u64c7_\u7e41\u9ad4\u4e2d\u6587";
                                    break;
                                case 1:
                                    additionalTrackingName = "\u8a9e\u7cfb\u9078\u64c7_\u7c21\u9ad4\u4e2d\u6587";
                                    break;
                                case 99:
                                    additionalTrackingName = "\u8a9e\u7cfb\u9078\u64c7_\u7cfb\u7d71\u9810\u8a2d";
                                    break;
                            }

                            if (additionalTrackingName != null)
                                Sub_NavigateActivity.trackDrawerItemClick(a, "drawer/\u8a9e\u7cfb\u9078\u64c7", additionalTrackingName);
                        }
                        AppState.previousPage = "drawer/\u8a9e\u7cfb\u9078\u64c7";

                        // Finishes and relaunches this activity from its own intent with no
                        // transition animation; the added skipPageView extra travels with the
                        // relaunch.
                        Intent intent = a.getIntent();
                        a.finish();
                        a.overridePendingTransition(0,0);
                        intent.putExtra("skipPageView", true);
                        a.startActivity(intent);

                        // This break leaves the whole switch from inside the try, skipping the
                        // main-menu exit below.
                        break;
                    }
                    if (f instanceof TextSettingFragment || f instanceof AboutFragment || f instanceof InfoPageFragment) {
                        if (f instanceof TextSettingFragment) {
                            // Font-size tracking runs only if the size changed; the stored level
                            // is 0-based, so a stored 1 (also the default) is reported as level 2.
                            if (a.textSizeChanged) {
                                SharedPreferences sp = Sub_NavigateActivity.appContext.getSharedPreferences(a.getString(R.string.sp_data), Context.MODE_PRIVATE);
                                int s = sp.getInt(a.getString(R.string.sp_setting_text_size), 1);
                                Sub_NavigateActivity.trackFontSizeClick(a, "level " + (s + 1));
                            }
                            AppState.previousPage = "drawer/\u5b57\u7d1a\u5927\u5c0f";
                        } else {
                            AppState.previousPage = "drawer/\u95dc\u65bc\u6211\u5011";
                        }
                        // Removes the sub-page fragment and restores the drawer menu views instead
                        // of leaving the activity; requireNonNull throws on an empty container,
                        // which would land in the fallback below.
                        a.getSupportFragmentManager()
                                .beginTransaction()
                                .remove(Objects.requireNonNull(a.getSupportFragmentManager().findFragmentById(R.id.layout_container)))
                                .commit();
                        a.closeButton.setImageResource(R.mipmap.icon_close);
                        a.titleView.setText("");
                        a.appBarLayout.setVisibility(View.VISIBLE);
                        a.layoutContainer.setVisibility(View.GONE);
                        a.childLayoutFrame.setVisibility(View.GONE);
                        Fragment sf = a.getSupportFragmentManager().findFragmentById(R.id.sub_navigate_mainLayout);
                        // Rebinds the drawer list row at adapter position 2 when the drawer
                        // fragment and its adapter exist.
                        if (sf instanceof GarvaVanFragment) {
                            RecyclerView.Adapter ra = ((GarvaVanFragment) sf).adapter;
                            if (ra != null)
                                ra.notifyItemChanged(2);
                        }

                        break;
                    }

                    // Reached for any other fragment in the container, including none: the
                    // activity returns RESULT_OK to its caller and closes with a fade.
                    AppState.previousPage = "drawer/\u4e3b\u9801";
                    Intent intent = new Intent();
                    // The result flag is true when the font size changed, or when the adapter's
                    // layoutType differs from layoutTypeAlt. It stays false when no
                    // GarvaVanFragment or adapter is present.
                    boolean useAlt = false;
                    Fragment sf = a.getSupportFragmentManager().findFragmentById(R.id.sub_navigate_mainLayout);
                    if (sf instanceof GarvaVanFragment) {
                        if (!a.textSizeChanged) {
                            GarvaVanAdapter sa = ((GarvaVanFragment) sf).adapter;
                            if (sa != null)
                                useAlt = sa.layoutType != sa.layoutTypeAlt ;
                        } else {
                            useAlt = true;
                        }
                    }
                    intent.putExtra("isDefaultType", useAlt);
                    a.setResult(Activity.RESULT_OK, intent);
                    a.finish();
                    a.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        setEnabled(false);
                        a.getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(true);
                    } catch (Exception inE) {
                        inE.printStackTrace();
                    }
                }
                break;
            }
            default: {
                // Any page type outside 0 to 6 lands here, expects the paper section's sort
                // screen, and is handled the same way as case 0.
                com.galmebex.wj.paper.sort.SortActivity a = (com.galmebex.wj.paper.sort.SortActivity) this.activity;
                try {
                    a.finishWithResult(0, a.currentPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        setEnabled(false);
                        a.getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(true);
                    } catch (Exception inE) {
                        inE.printStackTrace();
                    }
                }
                break;
            }

        }
    }
}
