/*
 * Abstract data-binding base for the item_paper layout. It holds the image and title views and
 * keeps the bound NewsPaperData in mModel. Subclasses such as PaperPageBinding implement setModel,
 * which writes that field and schedules a rebind. Instances come from inflate, which lets
 * DataBindingUtil choose the concrete class for the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.newspaper.NewsPaperData;

import com.galmebex.wj.R;

public abstract class PaperItemBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView titleView;
    public NewsPaperData mModel;
    public PaperItemBinding(DataBindingComponent bindingComponent, View root, ImageView imageView, TextView titleView) {
        // Passes zero as the count of observable local fields, so no field-change listeners are
        // registered for this binding.
        super((Object) bindingComponent, root, 0);
        this.imageView = imageView;
        this.titleView = titleView;
    }
    public abstract void setModel(NewsPaperData model);

    public NewsPaperData getModel() {
        return mModel;
    }

    public static PaperItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Returns whatever binding class DataBindingUtil maps to item_paper, typed here as
        // PaperItemBinding.
        return DataBindingUtil.inflate(inflater, R.layout.item_paper, root, attachToRoot);
    }

    public static final int DEFAULT_ID = 0;

    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }
}
