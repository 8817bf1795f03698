package com.jd.health.laputa.platform.floor.support;

import com.jd.health.laputa.platform.bean.HeadNavData;

/**
 * Carries a page's header data and height from the header floor to the page.
 */
public class HeadNavSupport {
    private IHeadNavListener mListener;

    public interface IHeadNavListener {
        void onHeadNavData(HeadNavData data);

        void onHeadHeight(int height);
    }

    public void register(IHeadNavListener listener) {
        mListener = listener;
    }

    public void onHeadNavData(HeadNavData data) {
        if (mListener != null) {
            mListener.onHeadNavData(data);
        }
    }

    public void onHeadHeight(int height) {
        if (mListener != null) {
            mListener.onHeadHeight(height);
        }
    }
}
