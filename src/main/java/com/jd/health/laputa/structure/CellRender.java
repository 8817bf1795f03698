package com.jd.health.laputa.structure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *     desc   : 标记一个方法为Cell的渲染方法
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME) // 注解在运行期间有效
@Target(ElementType.METHOD)         // CellRender 修饰的方法
public @interface CellRender {
    /**
     * 渲染方法的key，默认为空。
     */
    String key() default "";
}
