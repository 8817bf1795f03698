package com.jd.health.laputa.floor.bean;

/**
 * Reply of the family doctor activation call: its code and what the dialogs show.
 */
public class FamilyDoctorTryActiveData {
    public String code;
    public String message;
    public String ensureName;
    public String cancelName;
    public String buttonName;
    public String buttonCode;
    public String buttonUrl;
    public String days;
    public String unit;
    public PatientInfo patientInfo;

    public static class PatientInfo {
        public String nickName;
        public String headUrl;
    }
}
