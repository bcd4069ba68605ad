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
        // Empty URLs keep the image view unchanged, so a recycled row keeps its previous bitmap.
        if(!TextUtils.isEmpty(imgUrl)){
            RoundCornerImageView imageView = (RoundCornerImageView) holder.getView(ViewResourceIds.bannerImage);
            if(imageView != null){
                applyCornerRadius(imageView);
                // Loads the image into a custom target, so the decoded bitmap is set by hand
                // rather than by Glide's view binding.
                Glide.with(context).asBitmap().load(imgUrl).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap o, Transition<? super Bitmap> filter) {
                        onBitmapReady(o, filter);
                    }
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                    public void onBitmapReady(Bitmap bitmap , Transition<? super Bitmap> filter){
                        Log.e("TestLayout" , "width: " +bitmap.getWidth()  + " : " + bitmap.getHeight());
                        // The target captures this image view; if the row is recycled before
                        // loading ends, the bitmap lands on the reused view.
                        imageView.setImageBitmap(bitmap);
                    }
                });
                Log.e("TestLayout" , "convert: "+imgUrl+ " : "+imageView + " : "+context);
            }

        }
    }
    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindImage(holder , (String) item);
    }
}
