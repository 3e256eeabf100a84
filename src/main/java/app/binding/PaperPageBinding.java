/*
 * Concrete binding that shows a NewsPaperData's page order and page name in the title view.
 * setModel stores the model, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets
 * bit 0x2. executeBindings later snapshots and clears the flags. When either bit is set, it
 * formats the paper_page_order_and_page_name string resource from the two model values and applies
 * the result. Every read and write of dirtyFlags in this class happens inside synchronized(this).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.newspaper.NewsPaperData;

import com.galmebex.wj.R;

public final class PaperPageBinding extends PaperItemBinding {
    public long dirtyFlags;
    
    /**
     * Maps four layout view ids to binding indices 2 through 5.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout2, 2);
        sViewsWithIds.put(R.id.iv_paper_bottom, 3);
        sViewsWithIds.put(R.id.v_stroke, 4);
        sViewsWithIds.put(R.id.linearLayout, 5);
    }

    public PaperPageBinding(DataBindingComponent bindingComponent, View root, ImageView imageView,
                            TextView titleView) {
        super(bindingComponent, root, imageView, titleView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any pending model bit is replaced; executeBindings
            // treats both bits alike through the 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 3 is the same id setModel reports through notifyPropertyChanged; any other id returns
        // false, so the caller knows the value was not taken.
        if (3 == variableId) {
            setModel((NewsPaperData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setModel(NewsPaperData Model) {
        this.mModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Copies and clears the flags in one locked step, so a setModel that arrives during this
        // pass sets a fresh bit and requests another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NewsPaperData model = mModel;
        java.lang.String modelGetPageOrder = null;
        java.lang.String resTitleViewAndroidStringPaperPageOrderAndPageNamePojoDashModelDataCloneResourcesGetString = null;
        java.lang.String modelGetPageName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                    // With a null model both arguments stay null, but the resource is still
                    // formatted and applied to the title.
                    if (model != null) {
                        // read model.pageOrder
                        modelGetPageOrder = model.getPageOrder();
                        // read model.pageName
                        modelGetPageName = model.getPageName();
                    }


                    // The order value fills the resource's first format argument and the name
                    // fills the second, in that order.
                    resTitleViewAndroidStringPaperPageOrderAndPageNamePojoDashModelDataCloneResourcesGetString = titleView.getResources().getString(R.string.paper_page_order_and_page_name, modelGetPageOrder, modelGetPageName);
        }
        // Same mask as the block above, so the text is set exactly when it was recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, resTitleViewAndroidStringPaperPageOrderAndPageNamePojoDashModelDataCloneResourcesGetString);
        }
    }
}
