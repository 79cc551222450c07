package com.velteto.accompanying.activity.utils;

import android.view.View;
import android.widget.TextView;

/**
 * 长文本折叠：先显示 4 行，点“全文”展开，点“收起”折叠
 */
public class ViewController {

    private static final int COLLAPSED_LINES = 4;

    public static void isShow(final TextView content, final TextView expand) {
        content.setMaxLines(COLLAPSED_LINES);
        expand.setVisibility(View.VISIBLE);
        expand.setText("全文");
        expand.setOnClickListener(v -> {
            boolean collapsed = content.getMaxLines() == COLLAPSED_LINES;
            content.setMaxLines(collapsed ? Integer.MAX_VALUE : COLLAPSED_LINES);
            expand.setText(collapsed ? "收起" : "全文");
        });
    }
}
