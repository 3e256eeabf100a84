/*
 * Glide target that takes a loaded drawable, blurs its bitmap with AppState.blurBitmap using the
 * owner's activity, and shows the result in the holder's backgroundPadView.
 */
package app.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.constants.AppState;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.viewholder.MixedItemViewHolder;

public final class BitmapTargetLoader extends CustomTarget {
    public final NewsListAdapter2 owner;
    public final MixedItemViewHolder binding;

    public BitmapTargetLoader(int imageHeight, int imageWidth, MixedItemViewHolder binding, NewsListAdapter2 owner) {
        super(imageHeight, imageWidth);
        this.owner = owner;
        this.binding = binding;
    }

    @Override
    public final void onResourceReady(Object o, Transition transition) {
        try {
            // A resource that is not a BitmapDrawable throws a ClassCastException here, which is
            // caught and printed, leaving the view unchanged.
            Bitmap bitmap = ((BitmapDrawable) ((Drawable) o)).getBitmap();
            bitmap = AppState.blurBitmap(this.owner.activity, bitmap);
            this.binding.backgroundPadView.setImageBitmap(bitmap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // Called when the image load is cleared (nothing to release here).
    }
}
