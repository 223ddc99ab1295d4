/* Stand-in of the ad SDK's AdRequest (no ad network here): a plain request object. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
