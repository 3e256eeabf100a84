/*
 * Holds one row view for a RecyclerView list. The constructor only passes the view up, so binding
 * stays null until assigned from outside.
 */
package channelvideo2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.OtherVideoItemBaseBinding;

public final class SubCategoryViewHolder extends RecyclerView.ViewHolder {
    public OtherVideoItemBaseBinding binding;


    public SubCategoryViewHolder(View itemView) {
        super(itemView);
    }
}
