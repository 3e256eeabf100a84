/*
 * Picasso target that rebuilds and shows the player service's foreground notification when image
 * loading ends. On success the loaded bitmap is stored as the service's large icon first; on
 * failure the icon is left as it was.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galmebex.tts.ttsplayermodel.TTSPlayerService;

public final class BitmapTarget implements Target {
    public final TTSPlayerService service;

    public BitmapTarget(TTSPlayerService service){
        this.service = service;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom){
        StateHolder state = TTSPlayerService.playbackController;
        service.largeIcon = bitmap;
        service.buildNotification();
        service.showForegroundNotification();
    }

    @Override
    public final void onBitmapFailed(Exception exception, Drawable errorDrawable){
        StateHolder state = TTSPlayerService.playbackController;
        // A failed load still refreshes the notification, keeping whatever largeIcon the service
        // already had.
        service.buildNotification();
        service.showForegroundNotification();
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable){
        StateHolder state = TTSPlayerService.playbackController;
    }

}
