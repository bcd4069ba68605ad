package app.dialog;

import android.content.DialogInterface;

/**
 * 输入框弹窗点击事件监听器
 *
 */
public interface InputDialogListener {
    /**
     * 点击确认回调
     *
     * @param dialog 弹窗
     * @param which  按钮类型：-1 确定，-2 取消，-3 中性
     * @param input  文本框输入内容
     */
    void onConfirm(DialogInterface dialog, int which, String input);

    /**
     * 点击取消回调
     *
     * @param dialog 弹窗
     * @param which  按钮类型：-1 确定，-2 取消，-3 中性
     */
    void onCancel(DialogInterface dialog, int which);
}
