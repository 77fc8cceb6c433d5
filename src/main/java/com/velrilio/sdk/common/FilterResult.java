package com.velrilio.sdk.common;

/**
 * What BaseSplashController.checkFilter decides about a load request; only WindFilterKeepGoing
 * starts the load.
 */
public enum FilterResult {
    WindFilterKeepGoing,
    WindFilterInit,
    WindFilterParameter,
    WindFilterGdpr,
    WindFilterLoadingBreak,
    WindFilterLoadInterval
}
