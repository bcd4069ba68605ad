/*
 * Wraps one RecyclerView row. findView looks up a child by id once and caches it, and the setters
 * bind text, images, colors, visibility and listeners through that cache. Most setters return the
 * holder so calls chain, as in holder.setText(a, x).setVisibleIf(b, true).
 */
package holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meizu.feedback.utils.ViewUtils;

/**
 * The row holder of the RecyclerView adapters (recycler.BaseRecyclerAdapter): caches the row's
 * child views by id and binds them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Raw SparseArray from view id to child view, filled lazily by findView.
     */
    private final SparseArray views = new SparseArray();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int viewId) {
        return findView(viewId);
    }

    public View findView(int viewId) {
        View view = (View) views.get(viewId);
        // A miss looks the view up in the row again. This includes an id the row lacks, because
        // the null stored for it reads as another miss.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, CharSequence value) {
        ((TextView) findView(viewId)).setText(value);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) findView(viewId)).setTextColor(color);
        return this;
    }

    /**
     * Resolves the color resource through the given context's resources before setting it.
     */
    public ViewHolder setTextColorRes(Context context, int viewId, int colorRes) {
        ((TextView) findView(viewId)).setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) findView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) findView(viewId)).setImageDrawable(drawable);
        return this;
    }

    /**
     * Hands the uri to ViewUtils for the view, which must be a SimpleDraweeView or the cast
     * throws.
     */
    public ViewHolder setImageUri(int viewId, String uri) {
        ViewUtils.setSimpleDraweeImage((SimpleDraweeView) findView(viewId), uri);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int resId) {
        findView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        // Writes only on a change, so rebinding an unchanged row skips the call.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public ViewHolder setVisibleIf(int viewId, boolean visible) {
        return setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Null text or a missing view is skipped. Nothing is returned, so this call ends a chain.
     */
    public void setContentDescription(int viewId, CharSequence text) {
        View view = findView(viewId);
        if (text != null && view != null) {
            view.setContentDescription(text);
        }
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        findView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        findView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
