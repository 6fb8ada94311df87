/*
 * Runs the ad consent flow of the Google consent SDK and signals the end of it through one
 * CompleteCallback. requestConsentStatus asks the SDK for the status under AppConfig.publisherId.
 * A known status, an unknown status outside the EEA, or a failed request calls onComplete at once.
 * Otherwise showConsentForm builds and loads a form that shows itself once loaded and calls
 * onComplete when it is closed or fails. The built form is kept in a field so that the load
 * listener shows that same instance.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.CompleteCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentHelper {
    private Context context;
    private CompleteCallback callback;
    /**
     * Null until showConsentForm builds a form, and replaced on each later call.
     */
    private ConsentForm consentForm;


    /**
     * The context serves both the SDK singleton lookups and the privacy policy string resource.
     */
    public ConsentHelper(Context context, CompleteCallback completeCallback) {
        this.context = context;
        this.callback = completeCallback;
    }

    /**
     * Runs only from the form's load listener; because the field is assigned before load() is
     * called, the form is already present by then.
     */
    private void showLoadedConsentForm() {
        if (this.consentForm != null) {
            consentForm.show();
        }
    }

    public void requestConsentStatus() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // The update request covers a single publisher id taken from AppConfig at call time.
        String[] publisherIds = {AppConfig.publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("consentStatus", consentStatus.toString());
                switch (consentStatus) {
                    case UNKNOWN:
                        // The break sits inside the if, so only an EEA or unknown location shows
                        // the form; any other location falls into the PERSONALIZED case.
                        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                            break;
                        }
                        // no form needed: continue as with a known status
                    case PERSONALIZED:
                    case NON_PERSONALIZED:
                        callback.onComplete();
                        break;
                    // A status not listed above neither shows a form nor calls onComplete.
                    default:
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.e("errorDescription", errorDescription);
                // A failed update still completes, so callers go on without any known status.
                callback.onComplete();
            }
        });

    }

    public void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource is not a valid URL, the exception is only printed and privacyUrl
            // stays null when it is passed to the builder.
            privacyUrl = new URL(context.getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentFormListener formListener = new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                showLoadedConsentForm();
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                Log.d("consentStatus_form", consentStatus.toString());
                // The closed status is only logged; completion is signalled whatever the user
                // chose.
                callback.onComplete();
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                Log.d("errorDescription", errorDescription);
                callback.onComplete();
            }

            @Override
            public void onConsentFormOpened() {
            }
        };

        // Offers both personalized and non-personalized options, and is stored before load() so
        // showLoadedConsentForm can reach it.
        this.consentForm = new ConsentForm.Builder(this.context, privacyUrl)
                .withListener(formListener)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    /**
     * Repeats the location check used for the UNKNOWN status; it can be called at any time.
     */
    public Boolean isEeaUser() {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

}
