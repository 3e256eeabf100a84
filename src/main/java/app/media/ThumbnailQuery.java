/*
 * Looks up the media store's mini thumbnail for an image or video content URI. It takes the id
 * from the URI's last path segment and queries the matching thumbnail table for its _data column.
 * The constructor's kind value decides which table is used.
 */
package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Simple cursor factory that looks up the thumbnail for the
 * incoming URIs from media store.
 */
public final class ThumbnailQuery implements UriCursorSource {

    public static final String[]         imageColumns = { "_data" };
    public static final String[]          videoColumns = { "_data" };

    /**
     * 0 selects the image thumbnail table; every other value selects the video table.
     */
    public final int                        kind; 
    public final ContentResolver            resolver;
    public ThumbnailQuery(ContentResolver resolver , int kind) {
        this.kind     = kind;
        this.resolver = resolver;
    }

    @Override public final Cursor queryThumbnail(Uri contentUri) {
         switch(kind) {
             case 0x0 :
                     String imageId = contentUri.getLastPathSegment();
                     String[] imageArg = new String[] { imageId };

                     // The result may have no rows if no mini thumbnail exists; the caller must
                     // check the cursor and close it.
                     return resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                     imageColumns,
                     "kind = " + MediaStore.Images.Thumbnails.MINI_KIND + " AND image_id = ?" ,
                     imageArg,
                      null);
             default:
                    String videoId = contentUri.getLastPathSegment();
                    String[] videoArg = new String[] { videoId };
                    return resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    videoColumns,
                    "kind = " + MediaStore.Video.Thumbnails.MINI_KIND + " AND video_id = ?" ,
                    videoArg,
                    null);
         }
    }
}
