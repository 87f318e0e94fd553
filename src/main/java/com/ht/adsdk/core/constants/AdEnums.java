package com.ht.adsdk.core.constants;

public class AdEnums {
    public enum AdType {FULL_VIDEO, INSERT, REWARD_VIDEO, NATIVE_EXPRESS}

    /** The events the ad backend counts; the phrase is the backend's name for each. */
    public enum AdEvent {
        EVENT_AD_CLICK("click"), EVENT_AD_SHOW("show"), EVENT_AD_SHOW_END("show_end");

        private final String phrase;

        AdEvent(String phrase) {
            this.phrase = phrase;
        }

        public String getPhrase() {
            return phrase;
        }
    }

    public enum AdShowResult {success, fail}
}
