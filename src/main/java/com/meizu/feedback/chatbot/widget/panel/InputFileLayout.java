/*
 * Shows attachment previews in a horizontal scroller and keeps the attached URIs in a list whose
 * order matches the leading visible PreviewLayout children of the container. addFileUris appends
 * URIs, fills the matching children, hides the children beyond the list and scrolls to the last
 * preview. A close tap hides its preview, moves it to the end of the container and drops its URI.
 * The container and scroller are looked up in onFinishInflate, so calls that use them need
 * inflation to have finished.
 */
package com.meizu.feedback.chatbot.widget.panel;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.meizu.feedback.chatbot.widget.PreviewLayout;

import chat.IdRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件区的文件布局
 */
public class InputFileLayout extends LinearLayout implements View.OnClickListener {
    private HorizontalScrollView scrollView; // 支持水平滑动
    private LinearLayout fileContainer;
    /**
     * getFileUri hands this list out directly, so callers share it and can change it.
     */
    private List<Uri> fileUris = new ArrayList<>(); // 新增文件列表

    public InputFileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputFileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFileUris(List uris) {
        fileUris.addAll(uris);
        Log.d("InputFileLayout","setUri " +  uris);
        // Starts at the first new URI's index. With two files present and one added, child starts
        // at 2: child 2 shows the new URI and later children are hidden. URIs beyond the
        // container's child count get no preview.
        int child = fileUris.size() - uris.size();
        while(child<fileContainer.getChildCount()){
            PreviewLayout p = (PreviewLayout) fileContainer.getChildAt(child);
            if(child < fileUris.size()) {
                // onClick reads this tag to know which URI to drop.
                p.setTag(fileUris.get(child)); // tag是用来便于删除移除
                p.setPreviewUrl(fileUris.get(child).toString());
                p.findViewById(IdRes.fileClose).setOnClickListener(this);
                p.setVisibility(View.VISIBLE);
            }else{
                p.setVisibility(View.GONE);
            }
            child++;
        }
        // Posting waits for layout so getRight reflects the new preview. A last preview ending at
        // 900 px in a 720 px viewport scrolls to 180.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                View lastChildView = (PreviewLayout) fileContainer.getChildAt(fileUris.size() - 1);
                if (lastChildView.getRight() > scrollView.getWidth()) {
                    scrollView.smoothScrollTo(lastChildView.getRight() - scrollView.getWidth(), 0);
                }
            }
        });
    }
    public void hide() {
        setVisibility(GONE);
    }

    public List<Uri> getFileUri() {
        return fileUris;
    }

    @Override
    public void onClick(View v) { // 关闭按钮的点击回调
        // The close button is expected to be a direct child of its PreviewLayout.
        if (IdRes.fileClose  == v.getId()) {
            PreviewLayout p = (PreviewLayout) v.getParent();
            p.setVisibility(GONE);
            // Move the closed preview to the end so child indices keep matching the file list.
            fileContainer.removeView(p);
            fileContainer.addView(p);
            // Removes the first list entry equal to the tagged Uri.
            fileUris.remove(p.getTag()); // 删除移除uri
        }
        // Hiding the whole layout makes ConversationInputPanel.getFileUri return null.
        if (fileUris.size() == 0) {
            this.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() { // 布局加载完毕
        super.onFinishInflate();
        // These stay null until this runs, so addFileUris cannot be used before inflation
        // finishes.
        this.fileContainer = findViewById(IdRes.fileContainer);
        this.scrollView = findViewById(IdRes.scrollView);
    }

}
