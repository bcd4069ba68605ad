/*
 * Binds ranking entries to rows of one layout and reports a tap on a row to an optional callback,
 * passing that entry. Each row shows a medal icon for ranks 1 to 3 or the rank number otherwise,
 * plus the name, a formatted count and a state marker. Colours follow the entry's rank state. View
 * types and embedded types come from the entry at the position wrapped to the list size, and the
 * row inset follows the entry's embedded type.
 */
package app.maker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import util.DimenUtils;

import com.meizu.feedback.feedback.activity.maker.data.MakerRankData;
import com.meizu.feedback.utils.ResourceUtils;
import com.meizu.feedback.utils.StringUtils;

import app.adapter.BaseItemAdapter;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import holder.ViewHolder;

import callback.ValueCallback;

import java.util.List;

/**
 * 用于适配排行榜布局
 */
public class RankingAdapter extends BaseItemAdapter {
    private ValueCallback listener;
    /**
     * Loaded from resources on first use and kept. It stays unset until a non-empty string comes
     * back, so an empty resource is read again on every call.
     */
    private String numberFormat;
    public RankingAdapter(Context mContext , List mData) {
        super(mContext , LayoutRes.rankItem , mData);
    }
    private String formatNumber(int num){
        if(TextUtils.isEmpty(this.numberFormat)){
            this.numberFormat = ResourceUtils.getString2(StringRes.rankNumberFormat);
        }
        // The count is the single argument given to the format.
        return String.format(this.numberFormat , num);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.rankItem ,parent,false);
        return new ViewHolder(view);
    }

    /**
     * 绑定数据
     */
    protected void bindRankItem(final ViewHolder holder, final MakerRankData.RankingData data){
        super.convert(holder , data);
        View itemView = holder.getItemView();

        if(itemView != null){
            //设置点击监听
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after binding is still used;
                    // with none set, a tap does nothing.
                    if(listener != null){
                        listener.accept(data);
                    }
                }
            });
            if(data != null){
                int rank = data.getRanking();
                // Ranks 1, 2 and 3 swap the number for an icon; the number turns INVISIBLE, so it
                // keeps its space and the row does not shift.
                if(rank > 0 && rank < 4){
                    holder.setVisibility(ViewResourceIds.rankNumber,View.INVISIBLE);
                    holder.setVisibility(ViewResourceIds.rankIcon, View.VISIBLE);
                    if(rank == 1){
                        holder.setImageResource(ViewResourceIds.rankIcon, DrawableRes.rankFirstIcon);
                    }else if(rank == 2){
                        holder.setImageResource(ViewResourceIds.rankIcon, DrawableRes.rankSecondIcon);
                    }else{
                        holder.setImageResource(ViewResourceIds.rankIcon, DrawableRes.rankThirdIcon);
                    }
                }else{
                    // Any other rank, including 0 or a negative value, shows as text and the icon
                    // is removed with GONE. Both branches set both views, so a recycled row shows
                    // the right one.
                    holder.setText(ViewResourceIds.rankNumber, String.valueOf(rank));
                    holder.setVisibility(ViewResourceIds.rankNumber,View.VISIBLE);
                    holder.setVisibility(ViewResourceIds.rankIcon, View.GONE);
                }
                String name = data.getFlymeName();
                // defaultIfEmpty gets -- as the fallback for a missing name.
                holder.setText(ViewResourceIds.rankName, StringUtils.defaultIfEmpty(name , "--"));
                holder.setText(ViewResourceIds.rankCount, formatNumber(data.getNumber()));
                // Rank state 1 shows the state icon and puts the highlight colour on number and
                // name; any other state hides the icon and uses the normal colour.
                holder.setVisibility(ViewResourceIds.rankStateIcon, data.getRankState() == 1 ? View.VISIBLE : View.GONE);
                int color = data.getRankState() == 1 ? ColorRes.rankHighlightText : ColorRes.rankNormalText;
                holder.setTextColorRes(this.context, ViewResourceIds.rankNumber, color);
                holder.setTextColorRes(this.context, ViewResourceIds.rankName ,color);
                //设置间距
                int inset = (int) DimenUtils.dpToPx(8.0F , context);
                // 8 dp is turned into pixels for the current display and passed with the entry's
                // embedded type to setEmbeddedPadding.
                setEmbeddedPadding(data.getEmbeddedType() , itemView , inset);
            }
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
        // Positions wrap: with two entries, position 5 reads entry 1; an empty list gives -1 here.
        int index = position % mData.size();
        MakerRankData.RankingData data = (MakerRankData.RankingData) mData.get(index);
        return data.getItemType();
    }
    @Override
    public int immersiveItemType(int position) {
        if(mData == null || mData.size() == 0){
            return 3;
        }
        // Wraps the same way; an empty list answers 3.
        int index = position % mData.size();
        return ((MakerRankData.RankingData) mData.get(index)).embeddedType;
    }
    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindRankItem(holder , (MakerRankData.RankingData)item);
    }
}
