/*
 * Draws an animated stroke: cap, join, miter, width, opacity and dash settings go to BaseShape,
 * while this class supplies the keyframed color and an optional color filter from a value
 * callback. Both animations are registered with the layer and report changes back here. draw sets
 * the paint from them and then lets BaseShape stroke the paths.
 */
package shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import callback.ValueCallback;
import compat.Enums;
import keyframe.ColorKeyframeAnimation;
import keyframe.ValueCallbackAnimation;
import layer.BaseLayer;
import model.StrokeModel;
import render.AnimationDrawable;
import render.AnimationProperty;
import util.DrawingContext;

public final class ShapeStroke extends BaseShape
{
    public final BaseLayer layer;
    public final String name;
    public final boolean hidden;
    public final ColorKeyframeAnimation colorAnimation;

    public ValueCallbackAnimation colorFilterAnimation;
    /**
     * Maps an ordinal to a cap: 0 is BUTT, 1 is ROUND, and any other value, negatives included, is
     * SQUARE.
     */
    static Paint.Cap capFromPt(int ordinal)
    {
        switch (ordinal)
        {
            case 0:
                return Paint.Cap.BUTT;
            case 1:
                return Paint.Cap.ROUND;
            default:
                return Paint.Cap.SQUARE;
        }
    }
    /**
     * Maps 0 to MITER, 1 to ROUND and 2 to BEVEL; any other ordinal yields null, which is passed
     * on to BaseShape as is.
     */
    static Paint.Join joinFromPt(int ordinal){
        switch(ordinal){
            case 0:
                return Paint.Join.MITER;
            case 1:
                return Paint.Join.ROUND;
            case 2:
                return Paint.Join.BEVEL;
            default:
                return null;
        }
    }
    public ShapeStroke(final AnimationDrawable drawable, final BaseLayer layer, final StrokeModel stroke)
    {
        // Cap and join are resolved from the model's enum ordinals before BaseShape is built.
        super(drawable, layer,capFromPt(Enums.ordinal(stroke.capType)),joinFromPt(Enums.ordinal(stroke.joinType)),stroke.miterLimit,stroke.opacity,stroke.width,stroke.dashPattern,stroke.dashOffset);
        this.layer = layer;
        name = stroke.name;
        hidden = stroke.hidden;
        colorAnimation = (ColorKeyframeAnimation) stroke.color.createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }
    @Override
    public final void addValueCallback(final ColorFilter colorFilter, final ValueCallback callback)
    {
        // BaseShape handles its own properties first; the checks below add the stroke color and
        // the color filter.
        super.addValueCallback(colorFilter, callback);
        // the stroke color property is matched by identity against the boxed value 2
        Integer strokeColor = 2;
        if((Object) colorFilter == strokeColor)
        {
            // A matching key routes the callback to the color keyframes, so the callback's value
            // overrides them.
            this.colorAnimation.setValueCallback(callback);
        }
        else if(colorFilter == AnimationProperty.COLOR_FILTER)
        {
            // The old filter animation is removed from the layer before it is replaced, so the
            // layer holds one filter animation per stroke at most.
            if(this.colorFilterAnimation != null)
            {
                this.layer.removeAnimation(this.colorFilterAnimation);
            }
            colorFilterAnimation = new ValueCallbackAnimation(callback, null);
            colorFilterAnimation.addUpdateListener(this);
            layer.addAnimation(colorFilterAnimation);
        }
    }

    @Override
    public final void draw(final Canvas canvas, final Matrix parentMatrix, final int parentAlpha, final DrawingContext drawingContext)
    {
        if(hidden)
        {
            return;
        }
        // The color is recomputed on every draw from the current keyframe and the interpolated
        // progress.
        paint.setColor(((ColorKeyframeAnimation) this.colorAnimation).getIntValue(((ColorKeyframeAnimation) this.colorAnimation).keyframes.getCurrentKeyframe(), ((ColorKeyframeAnimation) this.colorAnimation).getInterpolatedProgress()));

        if(colorFilterAnimation != null)
        {
            // Once a filter animation exists, its current value is applied to the paint on each
            // draw.
            paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
        }

        super.draw(canvas, parentMatrix, parentAlpha, drawingContext);
    }

    @Override
    public final String getName()
    {
        return name;
    }
}
