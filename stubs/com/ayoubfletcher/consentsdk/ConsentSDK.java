// Stand-in for ConsentSDK, which is not served here: the user is outside the EEA, so no consent is
// asked, and its ad requests are the ads stand-in's.
package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    private final Context context;

    private ConsentSDK(Context context) {
        this.context = context;
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static Dialog dialog;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            dialog = new Dialog(context);
            return new ConsentSDK(context);
        }
    }

    public void checkConsent(ConsentCallback callback) {
        callback.onResult(isUserLocationWithinEea(context));
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }
}
