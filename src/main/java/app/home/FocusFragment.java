/*
 * Shows one featured article passed as JSON in the "item" argument: its headline, its first photo
 * loaded with Glide, a sound button when info.showTts is 1, and a collection icon preset from
 * ChannelDatabase by article id. When AppState.orientationLocked is set, it also shows a blurred
 * copy of the photo behind a pad layout fixed at 620 x 406 dp. The lifecycle order matters:
 * onAttach stores the activity, onCreateView inflates rootView, onViewCreated looks views up in
 * that rootView and binds them, and onDestroyView drops the view references and detaches the tab
 * mediator.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.constants.AppState;
import app.db.ChannelDatabase;
import app.carousel.ItemSelectionListener;
import app.garvavan.ActionClickListener;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;

import org.json.JSONObject;

public class FocusFragment extends Fragment {
    public Activity hostActivity;
    /**
     * mainActivity is set only when the attached activity is a MainActivity and stays null
     * otherwise.
     */
    public MainActivity mainActivity;
    /**
     * Starts empty and is replaced by the parsed argument; if parsing fails it stays empty, and
     * the later articleId lookup throws inside its try.
     */
    public JSONObject itemJson = new JSONObject();
    public int position = 0;
    public String headline, imageFileName;
    public TextView focusText;
    public ImageView focusImage, collectionIcon, backgroundPadImage;
    public ConstraintLayout collectionLayout, soundLayout;
    public TabLayout tabLayout;
    public RelativeLayout bigLayout, bigLayoutPad, testLayout;
    public ViewPager2 viewPager;
    public ViewGroup rootView;
    public ChannelDatabase favoriteStore;
    public ItemSelectionListener adapterHelper;
    public com.google.android.material.tabs.TabLayoutMediator tabMediator;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        hostActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.home_focus_viewpager_fragment, container, false);
        if (hostActivity instanceof MainActivity) {
            mainActivity = (MainActivity) hostActivity;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped so the fragment does not hold the old hierarchy after its
        // view is gone, and the mediator is detached before its reference is cleared.
        try {
            bigLayout = null;
            bigLayoutPad = null;
            collectionLayout = null;
            testLayout = null;
            focusImage = null;
            focusText = null;
            collectionIcon = null;
            if (favoriteStore != null) {
                favoriteStore = null;
            }
            tabLayout = null;
            if (tabMediator != null) {
                tabMediator.detach();
            }
            tabMediator = null;
            viewPager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups go through rootView, the view that onCreateView returned, so they need that
        // method to have run first.
        focusImage = rootView.findViewById(R.id.focus_img);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        focusText = rootView.findViewById(R.id.focus_text);
        collectionLayout = rootView.findViewById(R.id.collection_layout);
        collectionIcon = rootView.findViewById(R.id.icon_collection);
        soundLayout = rootView.findViewById(R.id.sound_layout);
        boolean showTts;

        try {
            // Parsing stops at the first missing key: a missing photoList leaves headline set but
            // imageFileName null, a missing info.showTts leaves soundLayout as inflated, and a
            // showTts of 0 hides it.
            itemJson = new JSONObject(getArguments().getString("item"));
            position = getArguments().getInt("position");
            headline = itemJson.getJSONObject("entity").getString("headline");
            // Only the first photo is used; an empty photoList throws, so imageFileName stays
            // null.
            imageFileName = itemJson.getJSONArray("photoList").getJSONObject(0).getString("fileName");
            showTts = itemJson.getJSONObject("info").getInt("showTts") == 1;
            soundLayout.setVisibility(showTts ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both branches make the same center-cropped load into focusImage.
            if (AppState.orientationLocked) {
                FragmentActivity activity = getActivity();
                // checkNotNull throws NullPointerException with this message when the fragment has
                // no activity, and the catch below logs it.
                com.bumptech.glide.util.Preconditions.checkNotNull(activity,
                        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                com.bumptech.glide.Glide.with(activity)
                        .load(imageFileName).centerCrop().dontAnimate().into(focusImage);
            } else {
                FragmentActivity activity = getActivity();
                com.bumptech.glide.util.Preconditions.checkNotNull(activity,
                        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                com.bumptech.glide.Glide.with(activity)
                        .load(imageFileName).centerCrop().dontAnimate().into(focusImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bigLayout = rootView.findViewById(R.id.big_layout);
            bigLayoutPad = rootView.findViewById(R.id.big_layout_pad);
            backgroundPadImage = rootView.findViewById(R.id.background_picture_pad);
            testLayout = rootView.findViewById(R.id.test);
            if (AppState.orientationLocked) {
                backgroundPadImage.setVisibility(View.VISIBLE);
                testLayout.setVisibility(View.GONE);

                int rawWidth = 620;
                int rawHeight = 406;
                float density = getResources().getDisplayMetrics().density;
                // The pad size is converted from dp to px: at density 2.0 it is 1240 x 812, and
                // Glide's override and BlurredImageTarget both receive that size.
                int dw = Math.round(density * rawWidth);
                int dh = Math.round(density * rawHeight);
                com.bumptech.glide.RequestBuilder bitmapTypeRequest = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getContext())
                        .load(imageFileName)
                        .override(dw, dh);
                bitmapTypeRequest.into(new BlurredImageTarget(this, dw, dh));
                // Before the first draw: the pad picture 620 x 406 dp, the layout around it 406 dp high.
                bigLayout.getViewTreeObserver().addOnPreDrawListener(new android.view.ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so the resize happens only once;
                        // requestLayout then runs a layout pass with the new sizes.
                        bigLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        bigLayout.getLayoutParams().height = dh;
                        bigLayoutPad.getLayoutParams().width = dw;
                        bigLayoutPad.getLayoutParams().height = dh;
                        bigLayout.requestLayout();
                        return true;
                    }
                });
            } else {
                // Without orientationLocked neither the blurred background nor the fixed pad size
                // is applied; bigLayoutPad is just made visible.
                bigLayoutPad.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The mediator is built each time but attached only when viewPager is set and already has
        // an adapter, since attach requires one. Its empty callback sets no tab text.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, tabPosition) -> { });
        try {
            if (viewPager != null) {
                if (viewPager.getAdapter() != null) {
                    tabMediator.attach();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This sits outside any try, so a headline left null by failed parsing throws
        // NullPointerException here.
        focusText.setText(headline.trim());
        AppState.applyTitleTextSize(getContext(), focusText, "cover_headline");
        // The image click uses the imported ActionClickListener, while the collection and sound
        // buttons below use the app.home class of the same name, each with its own mode number.
        focusImage.setOnClickListener(new ActionClickListener(this, 12));
        String code;
        collectionLayout.setOnClickListener(new app.home.ActionClickListener(this, 0));
        try {
            favoriteStore = ChannelDatabase.getInstance(getActivity());
            // The store is keyed by the article id as text, so 4512 is looked up as "4512"; on any
            // failure the icon keeps its inflated selection state.
            code = String.valueOf(itemJson.getJSONObject("info").getInt("articleId"));
            if (favoriteStore.hasCollection(code)) {
                collectionIcon.setSelected(true);
            } else {
                collectionIcon.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        soundLayout.setOnClickListener(new app.home.ActionClickListener(this, 1));
    }
}
