/*
 * Stand-in for AppMetrica's com.yandex.metrica.YandexMetricaConfig (see YandexMetrica): holds the key
 * and the session timeout the app configures.
 */
package com.yandex.metrica;

public final class YandexMetricaConfig {

    public final String apiKey;
    public final int sessionTimeout;

    private YandexMetricaConfig(Builder builder) {
        apiKey = builder.mApiKey;
        sessionTimeout = builder.mSessionTimeout;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String mApiKey;
        private int mSessionTimeout;

        private Builder(String apiKey) {
            mApiKey = apiKey;
        }

        public Builder withSessionTimeout(int seconds) {
            mSessionTimeout = seconds;
            return this;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(this);
        }
    }
}
