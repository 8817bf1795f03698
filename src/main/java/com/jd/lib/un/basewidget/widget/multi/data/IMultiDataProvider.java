package com.jd.lib.un.basewidget.widget.multi.data;

import java.util.List;

/**
 * Gives the rows that follow an item: data null asks for the first level.
 */
public interface IMultiDataProvider {

    void provideData(int level, String data, MultiDataReceiver receiver);

    interface MultiDataReceiver {
        /** An empty list ends the path; null means the query failed. */
        void onFinish(List<String> datas);
    }
}
