/*
 * Wraps one inflated list row, caches its child views by id and offers chainable setters for text,
 * images, colours, visibility and listeners. The holder stores itself as the row's tag. This lets
 * obtain take a recycled convertView, read the holder back and reuse it when it came from the same
 * layout. Every setter resolves its view through findView, which searches the row once per id and
 * then serves the cached view.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ViewUtils;

public class ViewHolder {
    Object item;

    private final Context context;
    private final SparseArray views;
    /**
     * Holds the layout resource id the row was inflated from, which obtain compares to decide
     * whether a recycled row fits.
     */
    public int viewType;
    /**
     * Set by the constructor and refreshed by obtain on reuse; -1 marks a holder without a
     * position, which getPosition rejects.
     */
    private int position;
    private View itemView;
    /**
     * Once true, setTextSize does nothing more on this holder, for any view id.
     */
    private boolean fontSizeApplied = false;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.viewType = layoutId;
        views = new SparseArray();
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Tagging the row with its holder is what lets obtain find the holder again from a
        // recycled convertView.
        itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A recycled view is expected to carry a holder in its tag, as every row built here does.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A row built from layout A and offered for layout B can't be reused, so a fresh row is
        // inflated.
        if (holder.viewType != layoutId) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Only the position changes on reuse; the cached child views stay valid because the layout
        // is the same.
        holder.position = position;
        return holder;
    }

    public int getPosition() {
        if (position == -1) {
            throw new IllegalStateException("Use BaseViewHolder constructor "
                    + "with position if you need to retrieve the position.");
        }
        return position;
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int viewId) {
        return findView(viewId);
    }

    public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        // Setters that cast directly expect the id to exist in this row and to be of the cast
        // type; otherwise they throw.
        ImageView view = (ImageView) findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        View view = findView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
        if (view instanceof ImageButton) {
            ((ImageButton) view).setImageBitmap(bitmap);
        }
        return this;
    }

    public ViewHolder setImageUri(int viewId, String uri) {
        SimpleDraweeView view = (SimpleDraweeView) findView(viewId);
        ViewUtils.setSimpleDraweeImage(view,  uri);
        return this;
    }

    public void setTextSize(int viewId, float size) {
        View view = findView(viewId);
        if (view != null && view instanceof TextView) {
            // The adjustment runs only on the first call for this holder, so a recycled row is not
            // adjusted again on each bind.
            if (!fontSizeApplied) {
                FeedbackCommonUtils.adjustTextSize(size, (TextView) view);
                fontSizeApplied = true;
            }
        }
    }

    public ViewHolder setTextColor2(int viewId, int color) {
        TextView view = (TextView) findView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = (TextView) findView(viewId);
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }
    public ViewHolder setVisibleIf(int viewId, boolean visible) {
        View view = findView(viewId);
        int newVisibility = visible ? View.VISIBLE : View.GONE;
        // Visibility is written only when it changes; false means GONE, so the hidden view gives
        // up its space.
        if (view.getVisibility() != newVisibility) {
            view.setVisibility(newVisibility);
        }
        return this;
    }

    public View findView(int viewId) {
        // A view found once is cached by id. A lookup that finds nothing stores null, and since
        // get then returns null the search runs again next time.
        View view = (View) views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);

        }
        return view;
    }

    public ViewHolder setVisibility(int viewId, int value) {
        View view = findView(viewId);
        if (view.getVisibility() != value) {
            view.setVisibility(value);
        }
        return this;
    }

    public ViewHolder setText2(int viewId, String value) {
        TextView view = (TextView) findView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setChecked2(int viewId, boolean checked) {
        View view = getView(viewId);
        // Views that are neither a CompoundButton nor a CheckedTextView are left unchanged.
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);

        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }
        return this;
    }

    public void setContentDescription(int viewId, CharSequence text) {
        View view = findView(viewId);
        // A null text or a missing view is skipped without error.
        if (text != null && view != null) {
            view.setContentDescription(text);
        }
    }

    public void setItem(Object object) {
        item = object;
    }

    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener clickListener) {
        findView(viewId).setOnClickListener(clickListener);
        return this;
    }

    public ViewHolder setEnabled2(int viewId, boolean enable) {
        findView(viewId).setEnabled(enable);
        return this;
    }
}
