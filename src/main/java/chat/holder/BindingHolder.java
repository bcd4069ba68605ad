/*
 * Keeps a two-text binding together with the row it inflated, so an adapter can set both texts
 * through the public binding field.
 */
package chat.holder;

import androidx.recyclerview.widget.RecyclerView;

import feedback.ui.binding.TwoTextBinding;

public class BindingHolder extends RecyclerView.ViewHolder {
    public TwoTextBinding binding;

    public BindingHolder(TwoTextBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
