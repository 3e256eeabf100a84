/*
 * Builds one slideshow page. newInstance packs the photo URL, the description and a position label
 * into the arguments. onCreateView inflates the page, fills both texts from those arguments,
 * attaches the tap listener and loads the photo. photoView and overlayView are only set inside
 * onCreateView, so they are null before it runs.
 */
package app.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.galmebex.wj.R;

/**
 * One page of the photo slideshow: the zoomable photo, and an overlay with its position and
 * description that a single tap shows or hides (PhotoTapListener type 0).
 */
public final class PhotoViewHolder extends Fragment {
    public PhotoView photoView;
    public View overlayView;

    public static PhotoViewHolder newInstance(String url, String description, int position, int count) {
        PhotoViewHolder fragment = new PhotoViewHolder();
        Bundle args = new Bundle();
        args.putString("imgUrl", url);
        args.putString("imgDescription", description);
        // position is zero-based, so the third of five photos is labelled "3/5"; the label is
        // stored as a finished string and shown as is.
        args.putString("imgIndex", (position + 1) + "/" + count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_show_photo_item, container, false);
        photoView = view.findViewById(R.id.slide_photo_view);
        overlayView = view.findViewById(R.id.slide_photo_overlay);
        ((TextView) view.findViewById(R.id.slide_photo_index)).setText(getArguments().getString("imgIndex"));
        ((TextView) view.findViewById(R.id.slide_photo_description)).setText(getArguments().getString("imgDescription"));
        // The listener gets this fragment and type 0, and it is attached only after overlayView
        // has been looked up above.
        photoView.setOnDoubleTapListener(new PhotoTapListener(this, 0));
        // Glide.with(this) ties the request to this fragment's lifecycle, so a load still pending
        // when the page is destroyed is dropped.
        Glide.with(this).load(getArguments().getString("imgUrl")).into(photoView);
        return view;
    }
}
