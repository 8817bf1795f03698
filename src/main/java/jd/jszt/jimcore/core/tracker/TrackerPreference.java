package jd.jszt.jimcore.core.tracker;

/**
 * tracker 的偏好文件名和键
 */
public class TrackerPreference {
    public enum Preferences {
        TRACKER_ID("jim_tracker");

        private final String preference;

        Preferences(String preference) {
            this.preference = preference;
        }

        public String getPreference() {
            return preference;
        }
    }

    public enum TrackerKey {
        REQUEST_TRACKER("request_tracker_time");

        private final String key;

        TrackerKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
