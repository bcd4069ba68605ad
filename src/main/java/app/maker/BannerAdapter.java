package app.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.meizu.common.widget.RoundCornerImageView;

import app.adapter.BaseItemAdapter;
import app.resources2.DimenRes;
import app.resources2.LayoutRes;
import app.resources2.ViewResourceIds;

import holder.ViewHolder;


import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * 用于加载图片列表
 */
public class BannerAdapter extends BaseItemAdapter {
    /**
     * A value of 0 means the radius is not loaded yet; the dimension is read on first use and then
     * cached.
     */
    private float cornerRadius = 0;
    public BannerAdapter(Context mContext , List mData) {
        super(mContext , LayoutRes.bannerItem ,mData);
    }
    private void applyCornerRadius(RoundCornerImageView view){
        if(view == null) return;

        if(cornerRadius == 0){
            cornerRadius = this.context.getResources().getDimensionPixelOffset(DimenRes.bannerCornerRadius);
        }
        view.b(cornerRadius, cornerRadius);
    }
    protected void bindImage(ViewHolder holder, String imgUrl){
        super.convert(holder,imgUrl);
        // Empty URLs clear the image view, so a recycled row drops its previous bitmap.
        if(!TextUtils.isEmpty(imgUrl)){
            RoundCornerImageView imageView = (RoundCornerImageView) holder.getView(ViewResourceIds.bannerImage);
            if(imageView != null){
                applyCornerRadius(imageView);
                // Loads the image into a custom view target, so the decoded bitmap is set by hand
                // and a new load on the same view cancels the earlier one.
                Glide.with(context).asBitmap().load(imgUrl).into(new CustomViewTarget<RoundCornerImageView, Bitmap>(imageView) {
                    @Override
                    public void onResourceReady(Bitmap o, Transition<? super Bitmap> filter) {
                        onBitmapReady(o, filter);
                    }
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                    }
                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                    }
                    public void onBitmapReady(Bitmap bitmap , Transition<? super Bitmap> filter){
                        Log.e("TestLayout" , "width: " +bitmap.getWidth()  + " : " + bitmap.getHeight());
                        // The target is bound to this image view; a later load on the
                        // reused view cancels this one before its bitmap lands.
                        imageView.setImageBitmap(bitmap);
                    }
                });
                Log.e("TestLayout" , "convert: "+imgUrl+ " : "+imageView + " : "+context);
            }

        } else {
            RoundCornerImageView emptyView = (RoundCornerImageView) holder.getView(ViewResourceIds.bannerImage);
            if(emptyView != null){
                Glide.with(context).clear(emptyView);
                emptyView.setImageDrawable(null);
            }
        }
    }
    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindImage(holder , (String) item);
    }
}
