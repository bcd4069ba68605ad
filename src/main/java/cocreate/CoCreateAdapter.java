/*
 * Binds each co-creation item into a row whose layout id is passed in. convert casts the item and
 * fills the name, a formatted bricks count, a formatted rank and an image that Glide loads from
 * the item's URL. The click target is read at tap time from a field that may be set after the
 * adapter is built.
 */
package cocreate;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meizu.feedback.R;
import com.meizu.feedback.feedback.activity.maker.data.CoCreateItemData;

import app.adapter.BaseItemAdapter;
import callback.ValueCallback;
import holder.ViewHolder;

import java.util.List;

/**
 * Rows of the co-creation list: the activity's picture and name, the bricks earned and the place
 * on its chart. A tap hands the row's item to the click callback.
 */
public class CoCreateAdapter extends BaseItemAdapter {
    /**
     * While this field is null, taps on rows do nothing.
     */
    private ValueCallback<CoCreateItemData> itemClickCallback;

    public CoCreateAdapter(Context context, int layoutId, List items) {
        super(context, layoutId, items);
    }

    public void setItemClickCallback(ValueCallback<CoCreateItemData> callback) {
        this.itemClickCallback = callback;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        final CoCreateItemData data = (CoCreateItemData) item;
        Context context = holder.getItemView().getContext();
        holder.setText(R.id.co_create_name, data.getAcName());
        // The bricks count is inserted into maker_bricks_format, while the rank number is first
        // turned into a String before it is inserted into rankNumberFormat.
        holder.setText(R.id.co_create_bricks, context.getString(R.string.maker_bricks_format, data.getBriquettesCount()));
        holder.setText(R.id.co_create_rank, context.getString(R.string.rankNumberFormat, String.valueOf(data.getNumber())));
        Glide.with(context).load(data.getImageUrl()).into((ImageView) holder.getView(R.id.co_create_image));
        // The listener is set on every bind and captures this row's data, so a recycled row hands
        // over the item it currently shows.
        holder.getItemView().setOnClickListener(v -> {
            if (itemClickCallback != null) {
                itemClickCallback.accept(data);
            }
        });
    }
}
