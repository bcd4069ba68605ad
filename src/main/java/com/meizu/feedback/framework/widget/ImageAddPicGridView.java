package com.meizu.feedback.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.meizu.feedback.feedback.entity.fck.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The attached images of the feedback submit screen, one thumbnail each, followed by the add-image
 * entry (an ImageInfo of type 1). Tapping that entry opens the image picker; its result comes back
 * to the host screen under request code 3.
 */
public class ImageAddPicGridView extends GridView {
    /** The request code the submit screen reads the picked image under. */
    public static final int REQUEST_PICK_IMAGE = 3;

    private List imageInfos = new ArrayList();
    private final ImageAdapter adapter = new ImageAdapter();

    public ImageAddPicGridView(Context context) {
        this(context, null);
    }

    public ImageAddPicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageInfo info = (ImageInfo) imageInfos.get(position);
                Activity activity = findActivity(getContext());
                if (info.getType() == ImageInfo.TYPE_ADD_IMAGE && activity != null) {
                    Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(pick, REQUEST_PICK_IMAGE);
                }
            }
        });
    }

    /**
     * The list is shown as it is, not copied: after changing it, call refresh.
     */
    public void setImageInfos(List imageInfos) {
        this.imageInfos = imageInfos == null ? new ArrayList() : imageInfos;
        refresh();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** Inside the screen's scroll view the grid is as tall as all its rows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return imageInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            int size = (int) (72 * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageBitmap(((ImageInfo) imageInfos.get(position)).getThumbnail());
            return view;
        }
    }
}
