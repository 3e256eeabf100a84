/*
 * Supplies an animated shape path for a layer: the path comes from a keyframe animation, is copied
 * into a reusable Path with even-odd filling, and then has the collected trim paths applied. The
 * dirty flag marks the stored path as current. onValueChanged clears it whenever the shape
 * animation, a shape modifier or a type 1 trim path changes, so the next getPath rebuilds.
 * setContents wires up those listeners.
 */
package shape;

import android.graphics.ColorFilter;
import android.graphics.Path;

import callback.ValueCallback;
import keyframe.AnimationListener;
import keyframe.ShapeKeyframeAnimation;
import keypath.KeyPath;
import layer.BaseLayer;
import model.ShapePathModel;
import render.AnimationDrawable;
import render.AnimationProperty;
import util.KeyPathUtils;

import java.util.ArrayList;
import java.util.List;

public final class PathFill implements PathContent, AnimationListener, KeyPathContent
{
    public final String                  name;
    public final boolean                 hidden;
    public final AnimationDrawable       drawable;
    public final ShapeKeyframeAnimation  pathAnimation;

    public boolean                       dirty;
    public final Path                    path       = new Path();
    public final MergePaths              mergePaths = new MergePaths(0, (byte) 0);

    /**
     * Registers the shape animation with the layer and listens to it, so keyframe changes reach
     * onValueChanged.
     */
    public PathFill(final AnimationDrawable drawable, final BaseLayer layer, final ShapePathModel fill)
    {
        name = fill.name;
        hidden = fill.hidden;
        this.drawable = drawable;

        pathAnimation = new ShapeKeyframeAnimation(fill.shapePath.keyframes);
        layer.addAnimation(pathAnimation);

        pathAnimation.addUpdateListener(this);
    }

    @Override
    public final void onValueChanged()
    {
        // Clearing dirty forces the next getPath to rebuild; invalidateSelf asks the drawable to
        // redraw.
        dirty = false;
        drawable.invalidateSelf();
    }

    /**
     * Scans only contentsBefore: type 1 trim paths join mergePaths and notify this fill, and each
     * ShapeContent becomes a shape modifier on pathAnimation. With no ShapeContent the modifiers
     * are set to null.
     */
    @Override
    public final void setContents(final List<Content> contentsBefore, final List<Content> contentsAfter)
    {
        List<ShapeContent> pathContents = null;

        for(int i = 0; i < contentsBefore.size(); i++)
        {
            final Content content = contentsBefore.get(i);
            if(content instanceof TrimPath)
            {
                final TrimPath trimPath = (TrimPath) content;
                if(trimPath.type == 1)
                {
                    mergePaths.trimPaths.add(trimPath);
                    trimPath.addListener(this);
                }
            }
            else if(content instanceof ShapeContent)
            {
                if(pathContents == null)
                {
                    pathContents = new ArrayList<>();
                }
                final ShapeContent pathContent = (ShapeContent) content;
                pathContent.animation.addUpdateListener(this);
                pathContents.add(pathContent);
            }
        }

        pathAnimation.shapeModifiers = pathContents;
    }

    @Override
    public final void addValueCallback(final ColorFilter colorFilter, final ValueCallback callback)
    {
        // The property key is matched by identity against AnimationProperty.PATH; any other key is
        // ignored.
        if((Object) colorFilter == AnimationProperty.PATH)
        {
            this.pathAnimation.setValueCallback(callback);
        }
    }

    @Override
    public final void resolveKeyPath(final KeyPath keyPath, final int depth, final ArrayList<KeyPath> accumulator, final KeyPath currentPartialKeyPath)
    {
        KeyPathUtils.resolve(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final Path getPath()
    {
        // A value callback forces a rebuild on every call, because its value can change without a
        // keyframe update.
        if(dirty && pathAnimation.valueCallback == null)
        {
            return path;
        }

        path.reset();

        // A hidden fill returns the reset, empty path and marks it current.
        if(hidden)
        {
            dirty = true;
            return path;
        }

        final Path path = (Path) pathAnimation.getValue();

        // With no animated value the empty path is returned and dirty stays false, so the next
        // call tries again.
        if(path == null)
        {
            return this.path;
        }

        this.path.set(path);
        this.path.setFillType(Path.FillType.EVEN_ODD);
        mergePaths.apply(this.path);

        dirty = true;
        return this.path;
    }
}
