/*
 * Supplies the footer view for a LoadMoreView base. createView builds one centred grey TextView
 * that spans the full width and is 44 dp tall. convert then rewrites that view's text for whatever
 * status it is given.
 */
package com.jd.health.laputa.platform.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.health.laputa.core.adapter.LoadMoreView;
import com.jd.health.laputa.util.LaputaViewMetrics;

/**
 * The footer of a floor page: loading, failed (tap to retry) or the end tip.
 */
public class JdhStoreyLoadMoreView extends LoadMoreView {
    @Override
    public View createView(Context context, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LaputaViewMetrics.dp2px(44)));
        return view;
    }

    @Override
    public void convert(View view, int status, String endText) {
        // The cast relies on the view passed in being the TextView that createView built. Any
        // other view type would throw ClassCastException here.
        TextView textView = (TextView) view;
        switch (status) {
            case STATUS_LOADING:
                textView.setText("加载中...");
                break;
            case STATUS_FAIL:
                textView.setText("加载失败，点击重试");
                break;
            case STATUS_END:
                // A null or empty endText falls back to the fixed end text. Any other endText is
                // shown exactly as given.
                textView.setText(TextUtils.isEmpty(endText) ? "没有更多了" : endText);
                break;
            // Any status other than the three handled clears the text, so a reused footer shows
            // nothing.
            default:
                textView.setText("");
                break;
        }
    }
}
