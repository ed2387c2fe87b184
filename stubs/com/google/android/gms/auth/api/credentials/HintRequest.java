// Stand-in for Play services' hint request (not served): which hints the picker is asked for.
package com.google.android.gms.auth.api.credentials;

public class HintRequest {

    private final boolean phoneNumberIdentifierSupported;

    private HintRequest(boolean phoneNumberIdentifierSupported) {
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
    }

    public boolean isPhoneNumberIdentifierSupported() {
        return phoneNumberIdentifierSupported;
    }

    public static class Builder {

        private boolean phoneNumberIdentifierSupported;

        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            this.phoneNumberIdentifierSupported = supported;
            return this;
        }

        /**
         * Builds even with no hint type asked; Play services throws IllegalStateException then.
         */
        public HintRequest build() {
            return new HintRequest(phoneNumberIdentifierSupported);
        }
    }
}
