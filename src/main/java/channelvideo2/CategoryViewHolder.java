/*
 * Holds one row view for a RecyclerView. The constructor only passes the view up, so binding stays
 * null until assigned from outside.
 */
package channelvideo2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.VideoItemBaseBinding;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public VideoItemBaseBinding binding;

    public CategoryViewHolder(View itemView) {
        super(itemView);
    }
}
