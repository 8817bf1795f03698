package com.jd.dh.common.user.bean;

import java.io.Serializable;

/**
 * The doctor's audit state: qualification, practice and open-service status.
 */
public class HomeDoctorAuditInfo implements Serializable {
    public Short qualificationStatus;
    public Short practiceStatus;
    public Short openServiceStatus;
}
