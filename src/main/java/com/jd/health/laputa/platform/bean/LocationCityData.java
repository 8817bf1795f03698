/*
 * Wraps one city as a name and a code inside a data object, kept as plain strings with matching
 * getters and setters.
 */
package com.jd.health.laputa.platform.bean;

/**
 * A city of the city picker.
 */
public class LocationCityData {
    public DataBean data;

    public static class DataBean {
        private String cityName;
        private String code;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
