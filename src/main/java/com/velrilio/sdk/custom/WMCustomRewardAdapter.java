package com.velrilio.sdk.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the full-screen video adapters (reward, and through WMCustomInterstitialAdapter the
 * interstitial ones), which run under VideoAdController. showAd gets the show's string options
 * (scene_id, ...) and the load's local extras.
 */
public abstract class WMCustomRewardAdapter extends AdAdapter {
    public abstract void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra);

    /** When the load counts as done, from the strategy's extras (fillType): 1 on load, 0 once cached. */
    public int getFillType() {
        return getExtraInt("fillType");
    }

    /** The network's details of a reward (trans_id, ...), or null. */
    public Map<String, Object> getRewardExtraOption() {
        return null;
    }

    @Override
    protected void loadNetworkAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        loadAd(activity, localExtra, serverExtra);
    }

    @Override
    protected void showNetworkAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra) {
        HashMap<String, String> showOptions = new HashMap<>();
        for (Map.Entry<String, Object> option : strategy.getOptions().entrySet()) {
            if (option.getValue() instanceof String) {
                showOptions.put(option.getKey(), (String) option.getValue());
            }
        }
        showAd(activity, showOptions, localExtra);
    }

    public void callVideoAdShow() {
        connector.adapterDidStartPlayingAd(this, strategy);
    }

    public void callVideoAdClick() {
        connector.adapterDidAdClick(this, strategy);
    }

    public void callVideoAdPlayComplete() {
        connector.adapterDidPlayEndAd(this, strategy);
    }

    public void callVideoAdReward(boolean isReward) {
        connector.adapterDidRewardAd(this, strategy, isReward);
    }

    public void callVideoAdSkipped() {
        connector.adapterDidSkipAd(this, strategy);
    }

    public void callVideoAdClosed() {
        connector.adapterDidCloseAd(this, strategy);
    }

    public void callVideoAdPlayError(WMAdapterError error) {
        connector.adapterDidFailToPlayingAd(this, strategy, error);
    }
}
