// Stand-in for the maker's andcomm image loader (outside code, not served): the load result callback.
package com.jd.andcomm.widgets.image;

public interface IResultListener {
    void onSuccess();

    void onFail();
}
