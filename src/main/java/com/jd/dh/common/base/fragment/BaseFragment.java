package com.jd.dh.common.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * A fragment that names the container it goes into.
 */
public abstract class BaseFragment extends Fragment {
    /** id of the activity's view that holds this fragment */
    public abstract int getContainerId();
}
