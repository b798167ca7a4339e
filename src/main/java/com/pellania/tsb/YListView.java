/*
 * A ListView for nesting in a ScrollView: it is measured at full content height, so all rows show
 * and the outer view does the scrolling.
 */
package com.pellania.tsb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 专用于ScrollView嵌套的ListView；
 * <p/>
 * 禁止滑动
 */
public class YListView extends ListView {
    public YListView(Context context) {
        super(context);
    }

    public YListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量框
        int expandSpec =
                //两个参数:测量的大小,测量模式 两个32位int值  去一个用
                //超出屏幕的最大大小
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        //最大值
                        MeasureSpec.AT_MOST
                );
        // 536870911 (MAX_VALUE >> 2) fits the 30 size bits that a MeasureSpec keeps below its mode
        // bits; only the height spec is changed.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
