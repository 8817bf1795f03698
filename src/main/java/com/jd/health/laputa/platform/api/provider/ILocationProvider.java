/*
 * Lets Laputa open the app's city picker from a fragment, passing the current city and a request
 * code, and ask for the device's city, which comes back to a listener as a CityBean of id and
 * name.
 */
package com.jd.health.laputa.platform.api.provider;

import androidx.fragment.app.Fragment;

/**
 * The device's city and the city picker.
 */
public interface ILocationProvider {
    void skipCitySelectPageForResult(Fragment fragment, int requestCode, CityBean current);

    void requestLocation(ILocationListener listener);

    interface ILocationListener {
        void onLocated(CityBean cityBean);
    }

    class CityBean {
        public String cityId;
        public String cityName;

        public CityBean(String cityId, String cityName) {
            this.cityId = cityId;
            this.cityName = cityName;
        }
    }
}
