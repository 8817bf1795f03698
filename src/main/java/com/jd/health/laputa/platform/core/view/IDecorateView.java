package com.jd.health.laputa.platform.core.view;

import com.jd.health.laputa.platform.floor.support.DecorateSupport;

/**
 * A floor view with a {@link DecorateSupport}.
 */
public interface IDecorateView {
    DecorateSupport<?> getDecorateSupport();
}
