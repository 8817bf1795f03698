// The UI kit's popup menu: a list of items under an anchor view.
package com.weltetia.common.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class JDPopupWindow extends PopupWindow {
    private final Context mContext;

    public JDPopupWindow(Context context) {
        super(context);
        mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addContent(List<ListPopupWindowMoudle> items, AdapterView.OnItemClickListener listener) {
        List<String> texts = new ArrayList<>();
        for (ListPopupWindowMoudle item : items) {
            texts.add(item.text);
        }
        ListView list = new ListView(mContext);
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, texts));
        list.setOnItemClickListener(listener);
        setContentView(list);
    }

    /**
     * Shows under the anchor, or closes when showing.
     */
    public void showOrClose(View anchor, int xOff, int yOff) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor, xOff, yOff);
        }
    }
}
