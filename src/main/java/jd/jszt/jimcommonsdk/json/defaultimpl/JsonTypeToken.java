/*
 * Reads the type argument from the generic superclass of an anonymous subclass; created without
 * the trailing {}, the cast fails.
 */
package jd.jszt.jimcommonsdk.json.defaultimpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型类型标记：new JsonTypeToken&lt;Map&lt;String, String&gt;&gt;(){}.getType()
 */
public class JsonTypeToken<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
