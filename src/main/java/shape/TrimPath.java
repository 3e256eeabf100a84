/*
 * Holds the start, end and offset animations of a trim setting, registers them with the layer, and
 * forwards any change in them to each listener added through addListener. It draws nothing itself
 * and keeps type for consumers, which decide how to apply it.
 */
package shape;

import keyframe.AnimationListener;
import keyframe.ValueKeyframeAnimation;
import layer.BaseLayer;
import model.TrimPathModel;

import java.util.ArrayList;
import java.util.List;

public final class TrimPath implements Content, AnimationListener
{
        public final boolean hidden;
        public final int type;

        public final ValueKeyframeAnimation startAnimation;
        public final ValueKeyframeAnimation endAnimation;
        public final ValueKeyframeAnimation offsetAnimation;
        public final ArrayList<AnimationListener> contents = new ArrayList<>();

    public TrimPath(final BaseLayer layer, final TrimPathModel trimPath)
    {
        type = trimPath.type;
        hidden = trimPath.hidden;
        //initialize
        startAnimation = trimPath.start.createAnimation();
        endAnimation = trimPath.end.createAnimation();
        offsetAnimation = trimPath.offset.createAnimation();

        //add
        layer.addAnimation(this.startAnimation);
        layer.addAnimation(this.endAnimation);
        layer.addAnimation(this.offsetAnimation);

        //callback
        startAnimation.addUpdateListener(this);
        endAnimation.addUpdateListener(this);
        offsetAnimation.addUpdateListener(this);
    }


    /**
     * Each change in start, end or offset notifies every registered listener in insertion order; a
     * listener added twice is notified twice.
     */
    @Override
    public final void onValueChanged()
    {
        for(int i = 0; i < contents.size(); i++)
        {
            contents.get(i).onValueChanged();
        }
    }

    /**
     * Neighbouring contents are ignored; listeners come only through addListener.
     */
    @Override
    public final void setContents(final List<Content> contentsBefore, final List<Content> contentsAfter)
    {  }


    /**
     * There is no duplicate check; PathFill adds itself here for type 1 trim paths.
     */
    public void addListener(AnimationListener listener)
    {
        contents.add(listener);
    }



}
