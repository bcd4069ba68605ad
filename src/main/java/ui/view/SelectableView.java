/*
 * Contract for a view that takes a selected position, exposes its layout params and handles touch
 * events.
 */
package ui.view;

import android.view.MotionEvent;
import android.view.ViewGroup;

public interface SelectableView {

    //设置视图选择项
    void setSelection(int position);

    //设置视图参数
    void setLayoutParams(ViewGroup.LayoutParams params);

    //获取视图参数
    ViewGroup.LayoutParams getLayoutParams();

    //设置当前视图处理触摸事件
    boolean onTouchEvent(MotionEvent ev);
}
