/*
 * Glide target that takes a loaded image for a FocusFragment, blurs it with AppState.blurBitmap
 * and shows the result as the fragment's backgroundPadImage. The constructor's width and height
 * are the size Glide delivers the resource at.
 */
package app.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.constants.AppState;

public final class BlurredImageTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final FocusFragment holder;

    public BlurredImageTarget(FocusFragment focusFragment, int width, int height) {
        super(width, height);
        this.holder = focusFragment;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Drawable drawable = (Drawable) resource;
        FocusFragment focusFragment = this.holder;
        Bitmap bitmap;
        try {
            // The cast assumes a BitmapDrawable; any other drawable throws ClassCastException,
            // which the catch logs, and the pad image stays unchanged.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            Bitmap resizedBitmap = AppState.blurBitmap(focusFragment.getContext(), bitmap);
            focusFragment.backgroundPadImage.setImageBitmap(resizedBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
