/*
 * Maps a weather JSON reply with Gson. result holds today's temperature, weather and dressing
 * advice, and sk holds wind direction, wind strength and humidity, all as strings with getters
 * only.
 */
package com.telnetro.bus.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Weather reply: result.today and result.sk.
 */
public class WeatherInfo {
    /**
     * Has no setter; Gson fills it by reflection, and it stays null when the reply has no result
     * key, so callers should check getResult before they use it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Either nested bean stays null when its key is missing from the reply.
         */
        private TodayBean today;
        private SkBean sk;

        public TodayBean getToday() {
            return today;
        }

        public SkBean getSk() {
            return sk;
        }

        public static class TodayBean {
            private String temperature;
            private String weather;
            /**
             * Maps the key dressing_advice to this field; without the annotation Gson would look
             * for a key named dressingAdvice and leave this field null.
             */
            @SerializedName("dressing_advice")
            private String dressingAdvice;

            public String getTemperature() {
                return temperature;
            }

            public String getWeather() {
                return weather;
            }

            public String getDressingAdvice() {
                return dressingAdvice;
            }
        }

        public static class SkBean {
            /**
             * The annotations map the keys wind_direction and wind_strength, while humidity
             * matches its key by name.
             */
            @SerializedName("wind_direction")
            private String windDirection;
            @SerializedName("wind_strength")
            private String windStrength;
            private String humidity;

            public String getWindDirection() {
                return windDirection;
            }

            public String getWindStrength() {
                return windStrength;
            }

            public String getHumidity() {
                return humidity;
            }
        }
    }
}
