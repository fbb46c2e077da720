/* Stand-in for Google Mobile Ads, which no registry here serves: only the members the app calls. */
package com.google.android.gms.ads;

import java.util.List;

/** The stand-in serves no ads from a network, so test device ids change nothing. */
public final class RequestConfiguration {
    public static final class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
