/*
 * Maps a Key to a File; update takes a key with an AppContainer.
 */
package app.cache;

import java.io.File;

import com.bumptech.glide.load.Key;
import app.runtime.AppContainer;

public interface DiskKeyFileMapper {
    void update(Key key, AppContainer data);
    File getFile(Key key);
}
