package com.jd.health.laputa.platform.bean;

import java.io.Serializable;

/**
 * A dialog floor's common fields; dialogType picks how it is shown.
 */
public class CommonDialogData implements Serializable {
    public String title;
    public String content;
    public JumpData jumpData;
    public String pageId;
    public String mPageStatId;
    public String cellType;
    public boolean isOutCancel;
    public String mOkText;
    public String mCancelText;
    public int dialogType;
}
