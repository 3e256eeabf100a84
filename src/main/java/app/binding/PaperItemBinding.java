package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.newspaper.NewsPaperData;

/**
 * Base binding for a newspaper page item; subclasses keep the model in mModel and fill titleView
 * from it.
 */
public abstract class PaperItemBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView titleView;
    public NewsPaperData mModel;
    public PaperItemBinding(DataBindingComponent bindingComponent, View root, ImageView imageView, TextView titleView) {
        // The trailing 0 registers no observable local fields.
        super((Object) bindingComponent, root, 0);
        this.imageView = imageView;
        this.titleView = titleView;
    }
    public abstract void setModel(NewsPaperData model);

    public static final int DEFAULT_ID = 0;
}
