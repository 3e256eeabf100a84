package app.cache;

import java.io.File;

import app.keys.AnimatedViewState;
import app.runtime.AppContainer;

/**
 * Maps a key to its file; update records data under the same key.
 */
public interface DiskKeyFileMapper {
    void update(AnimatedViewState key, AppContainer data);
    File getFile(AnimatedViewState key);
}
