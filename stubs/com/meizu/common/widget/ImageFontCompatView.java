// Stand-in for the maker's UI library ImageFontCompatView: a checkable icon that shows the
// string resource named by setTextResName (its glyph).
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class ImageFontCompatView extends CheckedTextView {

    public ImageFontCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextResName(String name) {
        int id = getResources().getIdentifier(name, "string", getContext().getPackageName());
        setText(id != 0 ? getResources().getText(id) : name);
    }
}
