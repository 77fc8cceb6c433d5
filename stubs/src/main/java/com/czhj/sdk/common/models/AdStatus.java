/*
 * Stand-in for the maker's common library: the states of one placement's ad.
 */
package com.czhj.sdk.common.models;

public enum AdStatus {
    AdStatusNone,
    AdStatusLoading,
    AdStatusReady,
    AdStatusPlaying,
    AdStatusClose
}
