/*
 * Shows a dialog with an image loaded from a URL, a message and a confirm button that dismisses
 * it. The URL and message are stored by the constructor and bound to the views in onCreate, once
 * the layout has been inflated.
 */
package com.meizu.feedback.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.resources2.DrawableRes;
import res.LayoutRes;
import app.resources2.ViewResourceIds;

import java.util.Objects;

public class ImageMessageDialog extends Dialog {
    private Button confirmButton;
    Context context;
    private SimpleDraweeView imageView;
    private String imageUrl;
    private String message;
    private TextView messageView;

    public ImageMessageDialog(Context context, int style, String imageUrl, String message) {
        super(context, style);
        this.context = context;
        this.imageUrl = imageUrl;
        this.message = message;
    }

    private void initViews() {
        this.imageView = (SimpleDraweeView) findViewById(ViewResourceIds.dialog_image);
        this.messageView = (TextView) findViewById(ViewResourceIds.dialog_message);
        this.confirmButton = (Button) findViewById(ViewResourceIds.confirm_button);
        // The image is fetched from the stored URL by the drawee view.
        this.imageView.setImageURI(this.imageUrl);
        this.messageView.setText(this.message);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageMessageDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is inflated with no parent, so its root layout parameters are not applied.
        setContentView(LayoutInflater.from(this.context).inflate(LayoutRes.image_message_dialog, (ViewGroup) null));
        initViews();
        // Throws a NullPointerException if the dialog has no window, before the background is set
        // on it.
        Objects.requireNonNull(getWindow());
        getWindow().setBackgroundDrawableResource(DrawableRes.image_dialog_bg);
    }
}
