// Stand-in for the Urban Airship SDK (urbanairship-core, not served by any registry): the take-off settings.
package com.urbanairship;

/**
 * Every setter ignores its value and build returns an empty object, unlike the Airship builder,
 * which keeps each setting.
 */
public class AirshipConfigOptions {

    public static final class Builder {

        public Builder setDevelopmentAppKey(String key) {
            return this;
        }

        public Builder setDevelopmentAppSecret(String secret) {
            return this;
        }

        public Builder setProductionAppKey(String key) {
            return this;
        }

        public Builder setProductionAppSecret(String secret) {
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            return this;
        }

        public Builder setFcmSenderId(String fcmSenderId) {
            return this;
        }

        public Builder setAllowedTransports(String[] transports) {
            return this;
        }

        public Builder setDevelopmentLogLevel(int logLevel) {
            return this;
        }

        public Builder setProductionLogLevel(int logLevel) {
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions();
        }
    }
}
