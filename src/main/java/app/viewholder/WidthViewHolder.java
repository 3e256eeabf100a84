package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

/**
 * A section holder whose underline (target, id line) takes the width of its title (measured, id
 * title) once laid out; see WidthLayoutListener.
 */
public class WidthViewHolder extends RecyclerView.ViewHolder {
    public final View measured;
    public final View target;

    public WidthViewHolder(View view) {
        super(view);
        measured = view.findViewById(R.id.title);
        target = view.findViewById(R.id.line);
    }
}
