package com.velrilio.sdk.common;

import com.velrilio.sdk.base.WMInitManager;

/**
 * The app's privacy choices: whether the user is an adult, whether personalised ads are on, and
 * whether the user refused consent (GDPR), in which case no load starts. A change of the
 * personalised-ads choice reaches every network already started.
 */
public final class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    private boolean adult = true;
    private boolean personalizedAdOn = true;
    private boolean consentRefused;

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isPersonalizedAdOn() {
        return personalizedAdOn;
    }

    public void setPersonalizedAdOn(boolean personalizedAdOn) {
        this.personalizedAdOn = personalizedAdOn;
        WMInitManager.sharedInstance().notifyPrivacyStatusChange();
    }

    public boolean isConsentRefused() {
        return consentRefused;
    }

    public void setConsentRefused(boolean consentRefused) {
        this.consentRefused = consentRefused;
    }
}
