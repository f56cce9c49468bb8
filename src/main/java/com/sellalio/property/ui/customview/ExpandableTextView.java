/*
 * The constructor sets the end ellipsis and the three-line cap once, and updateForRecyclerView
 * changes only the width cap and the text, so nothing in this class lifts that cap.
 */
package com.sellalio.property.ui.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 公告正文预览：收起时只显示前几行，末尾省略
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
    }

    /**
     * 列表复用时重设文字（保持收起）；width 为 0 表示尚未测量，由 TextView 自己换行
     */
    public void updateForRecyclerView(CharSequence text, int width, int state) {
        // When width is not positive, a cap set by an earlier bind stays in force.
        if (width > 0) {
            setMaxWidth(width);
        }
        setText(text);
    }
}
