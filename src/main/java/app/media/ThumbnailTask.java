/*
 * Bundles what a thumbnail lookup needs into one immutable holder: a task list, a cursor source, a
 * listener and a content resolver.
 */
package app.media;

import android.content.ContentResolver;

import app.task.TaskListener;

import java.util.ArrayList;

/**
 * Query environment for the thumbnail task.
 */
public final class ThumbnailTask {
    public final  UriCursorSource  source;
    public final  TaskListener thumbnailTask;
    public final  ContentResolver   resolver;
    /**
     * Raw list held by reference, so changes made elsewhere are visible through this field.
     */
    public final  ArrayList thumbnailTasks;
    public ThumbnailTask(ArrayList thumbnailTasks,UriCursorSource source, TaskListener listener , ContentResolver resolver) {
        this.source = source;
        this.thumbnailTask = listener;
        this.resolver = resolver;
        this.thumbnailTasks = thumbnailTasks;
    }

}
