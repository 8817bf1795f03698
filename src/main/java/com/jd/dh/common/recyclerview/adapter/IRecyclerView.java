package com.jd.dh.common.recyclerview.adapter;

public interface IRecyclerView {
    /**
     * Reserved view types for the special rows. Item view types must not use these values.
     */
    int FETCHING_VIEW = 0x1000;
    int HEADER_VIEW = 0x1001;
    int LOADING_VIEW = 0x1002;
    int FOOTER_VIEW = 0x1003;
    int EMPTY_VIEW = 0x1004;

    /**
     * return header layout count
     *
     * @return
     */
    int getHeaderLayoutCount();

    /**
     * return item view type
     *
     * @param position position
     * @return
     */
    int getItemViewType(int position);
}
