package com.jd.health.laputa.platform.bean;

/**
 * A dialog waiting in a page's queue: its common fields, its data object and JSON.
 */
public class DialogData<T extends java.io.Serializable> {
    public CommonDialogData commonDialogData;
    public T t;
    public String json;
}
