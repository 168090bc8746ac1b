// Stand-in for Firebase (firebase-common, not served by any registry): the options the app starts Firebase with.
package com.google.firebase;

public final class FirebaseOptions {

    public static final class Builder {

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions();
        }
    }
}
