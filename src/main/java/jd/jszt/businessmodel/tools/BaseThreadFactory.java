/*
 * Business-layer thread factory that only passes its name to CoreThreadFactory.
 */
package jd.jszt.businessmodel.tools;

import jd.jszt.jimcore.tools.CoreThreadManager;

/**
 * 业务层线程工厂
 */
public class BaseThreadFactory extends CoreThreadManager.CoreThreadFactory {
    public BaseThreadFactory(String name) {
        super(name);
    }
}
