package com.jd.dh.common.user.bean;

import java.io.Serializable;

/**
 * The signed-in doctor's info.
 */
public class DocInfoEntity implements Serializable {
    public String pin;
    public String name;
}
