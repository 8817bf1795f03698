package com.jd.dh.common.user.bean;

import java.io.Serializable;

/**
 * The doctor's binding to a tenant.
 */
public class DoctorBindInfoEntity implements Serializable {
    public String tenantId;
}
