/*
 * Binds activity entries to rows of one layout. Each row gets a title, a summary and a rounded
 * image, and a tap on the row or on its detail entry opens the detail screen with the entry's id
 * and participant data. Row padding depends on where the entry sits in the data list. View types
 * and embedded types are read from the entry at the position wrapped to the list size.
 */
package app.maker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.meizu.common.widget.RoundCornerImageView;
import com.meizu.feedback.feedback.activity.maker.data.MakerAcData;
import com.meizu.feedback.feedback.activity.maker.detail.AcDetailActivity;

import app.adapter.BaseItemAdapter;
import app.resources2.DimenRes;
import app.resources2.LayoutRes;
import app.resources2.ViewResourceIds;

import holder.ViewHolder;

import callback.ValueCallback;

import java.util.List;

/**
 * 用于适配活动布局
 */
public class MakerAcAdapter extends BaseItemAdapter {
    private ValueCallback listener;
    public MakerAcAdapter(Context mContext , List mData) {
        super(mContext , LayoutRes.makerAcItem ,mData);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.makerAcItem ,parent,false);
        // The same layout is inflated for every view type.
        return new ViewHolder(view);
    }
    /**
     * 绑定数据
     */
    protected void bindAcItem(final ViewHolder holder, final MakerAcData data){
        super.convert(holder , data);
        View itemView = holder.getItemView();
        if(itemView != null){
            //设置点击监听
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AcDetailActivity.start(view.getContext() , data.getId() , data.getParticipantsNumber() , data.getPeopleNumberSwitch());
                }
            });
            // The detail entry starts the same screen with the same three values as a tap on the
            // whole row.
            itemView.findViewById(ViewResourceIds.acDetailEntry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AcDetailActivity.start(view.getContext(), data.getId() , data.getParticipantsNumber() , data.getPeopleNumberSwitch());
                }
            });
            // Padding needs a non-empty list; with a single item the row gets the edge padding at
            // both top and bottom.
            if(mData != null && mData.size() > 0){
                final int padding = itemView.getContext().getResources().getDimensionPixelOffset(DimenRes.itemEdgePadding);

                // With several items only the first row gets top padding and only the last gets
                // bottom padding. Middle rows are reset to zero, so a recycled row loses padding
                // from an earlier place: for three items, indexes 0, 1, 2 get top, none, bottom.
                // indexOf uses equals and returns the first match, so an entry equal to an earlier
                // one takes that earlier row's padding.
                if(mData.size() > 1){
                    //处于最前面则上内边距加大间距
                    if(mData.indexOf(data) == 0){
                        itemView.setPadding(0 , padding , 0 ,0);
                        //处于最后面则下内边距加大间距
                    }else if(mData.indexOf(data) == mData.size() - 1){
                        itemView.setPadding(0 ,0 ,0 ,padding);
                    }else{
                        itemView.setPadding(0 ,0 ,0 ,0);
                    }
                }else{
                    itemView.setPadding(0 ,padding ,0 ,padding);
                }
            }
        }
        if(data != null){
            //设置标题
            holder.setText(ViewResourceIds.acTitle , data.getActivity_name());
            //设置内容
            holder.setText(ViewResourceIds.acSummary,data.getActivity_summary());
            //设置图片。
            RoundCornerImageView image = itemView.findViewById(ViewResourceIds.acImage);
            Context context = image.getContext();
            // The dimension is read as whole pixels and used for both corner radii.
            float cornerRadius = context.getResources().getDimensionPixelOffset(DimenRes.acImageCornerRadius);
            image.b(cornerRadius, cornerRadius);
            // Glide is bound to the image view, so a new load into the same recycled view replaces
            // the pending one.
            Glide.with(image).load(data.getImage_url()).into(image);
        }
    }
    public void setListener(ValueCallback listener) {
        this.listener = listener;
    }
    @Override
    public int getItemViewType(int position) {
        if(mData == null || mData.size() == 0){
            return -1;
        }
        // The index wraps: with three items, position 4 reads item 1; an empty list gives -1.
        int index = position % mData.size();
        MakerAcData data = (MakerAcData) mData.get(index);
        return data.getItemType();
    }
    @Override
    public int immersiveItemType(int position) {
        if(mData == null || mData.size() == 0){
            return 3;
        }
        // Wraps the same way as getItemViewType; an empty list answers 3 instead.
        int index = position % mData.size();
        return ((MakerAcData) mData.get(index)).embeddedType;
    }
    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindAcItem(holder , (MakerAcData) item);
    }
}
