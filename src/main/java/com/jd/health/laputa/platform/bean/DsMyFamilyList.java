package com.jd.health.laputa.platform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's family members shown by the family dialog.
 */
public class DsMyFamilyList implements Serializable {
    public List<FamilyBean> families;

    public static class FamilyBean implements Serializable {
        public String name;
        public String headUrl;
    }
}
