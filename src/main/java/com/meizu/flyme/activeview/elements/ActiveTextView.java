package com.meizu.flyme.activeview.elements;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that breaks over-wide lines by hand, one character at a time, each time it is
 * measured.
 */
public class ActiveTextView extends TextView {
	private boolean mEnabled = true;
	
	public ActiveTextView(Context context) {
		super(context);
	}

	public ActiveTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActiveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// 设置是否分割
	public void setAutoSplitEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Skipped before layout gives a width, and when splitting is turned off.
		if (getMeasuredWidth() <= 0 || !mEnabled)
			return;
		String newText = autoSplitText(this);
		// Calling setText here triggers another layout pass. On that pass each line already fits,
		// so the text stays the same.
		if (!TextUtils.isEmpty(newText)) {
			setText(newText);
		}
	}

	private String autoSplitText(final TextView tv) {
		final String rawText = tv.getText().toString(); // 原始文本
		final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
		final float tvWidth = tv.getMeasuredWidth() - tv.getPaddingLeft()
				- tv.getPaddingRight(); // 控件可用宽度

		// 将原始文本按行拆分
		String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
		StringBuilder sbNewText = new StringBuilder();
		for (String rawTextLine : rawTextLines) {
			// Single-line views are left alone so that their own ellipsizing still applies.
			if (tvPaint.measureText(rawTextLine) <= tvWidth || tv.getMaxLines() == 1) {
				// 如果整行宽度在控件可用宽度之内，就不处理了
				sbNewText.append(rawTextLine);
			} else {
				// 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
				float lineWidth = 0;
				// When a character overflows, the index is stepped back and the line width reset.
				// That character then starts the next line. A character wider than the whole view
				// is kept on a line of its own.
				for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
					char ch = rawTextLine.charAt(cnt);
					float chWidth = tvPaint.measureText(String.valueOf(ch));
					lineWidth += chWidth;
					if (lineWidth <= tvWidth || lineWidth == chWidth) {
						sbNewText.append(ch);
					} else {
						sbNewText.append("\n");
						lineWidth = 0;
						--cnt;
					}
				}
			}
			sbNewText.append("\n");
		}

		// 把结尾多余的\n去掉
		if (!rawText.endsWith("\n")) {
			sbNewText.deleteCharAt(sbNewText.length() - 1);
		}

		return sbNewText.toString();
	}

}
