package com.jd.health.laputa.structure.view;

import com.jd.health.laputa.structure.BaseCell;

/**
 * A floor view that the engine binds to its cell.
 */
public interface ILaputaViewLifeCycle {
    void cellInited(BaseCell cell);

    void postBindView(BaseCell cell);

    void postUnBindView(BaseCell cell);
}
