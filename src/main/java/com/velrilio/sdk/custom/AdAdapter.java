package com.velrilio.sdk.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMInitManager;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * What a controller holds for one strategy: the network adapter that loads and shows its ad. The
 * format bases (WMCustomSplashAdapter, ...) turn loadInnerAd and showInnerAd into the network
 * adapter's own loadAd and showAd, with the request's options as local extras and the strategy's
 * settings as server extras, and turn the adapter's call* reports into WMAdConnector calls. A
 * shown ad is used up: isLoadSuccess is false again until the next load.
 */
public abstract class AdAdapter {
    protected WMAdConnector connector;
    protected AdStrategy strategy;
    protected WindMillAdRequest request;
    protected Map<String, Object> localExtras = new HashMap<>();
    private boolean loadSuccess;
    private long readyTime;

    public void setConnector(WMAdConnector connector) {
        this.connector = connector;
    }

    protected abstract void loadNetworkAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    protected abstract void showNetworkAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra);

    public abstract boolean isReady();

    public abstract void destroyAd();

    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extra) {
    }

    public IWMSplashEyeAd getSplashEyeAd() {
        return null;
    }

    /** Which network of a mediating SDK filled the ad (adnName, adnNetworkRitId, adnEcpm), or null. */
    public Map<String, Object> getNetworkOption() {
        return null;
    }

    /** The network's details of the loaded ad (request_id, ...), or null. */
    public Map<String, Object> getMediaExtraOption() {
        return null;
    }

    public void loadInnerAd(Activity activity, ViewGroup viewGroup, WindMillAdRequest request, AdStrategy strategy, boolean bidding) {
        this.request = request;
        this.strategy = strategy;
        this.loadSuccess = false;
        localExtras = new HashMap<>();
        if (request.getOptions() != null) {
            localExtras.putAll(request.getOptions());
        }
        localExtras.putAll(strategy.getOptions());
        try {
            loadNetworkAd(activity, viewGroup, localExtras, strategy.getServerExtras());
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), String.valueOf(e.getMessage())));
        }
    }

    public void showInnerAd(Activity activity, ViewGroup viewGroup, AdStrategy strategy) {
        this.strategy = strategy;
        this.loadSuccess = false;
        localExtras.put("eCpm", String.valueOf(Math.round(strategy.getEcpm())));
        try {
            showNetworkAd(activity, viewGroup, localExtras);
        } catch (Throwable e) {
            connector.adapterDidFailToPlayingAd(this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), String.valueOf(e.getMessage())));
        }
    }

    /** The network's token for server-side bidding, or null when it has none. */
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, AdStrategy strategy) {
        WMCustomAdapterProxy proxy = WMInitManager.sharedInstance().getProxy(strategy.getChannelId());
        Map<String, Object> localExtra = request.getOptions() == null ? new HashMap<String, Object>() : new HashMap<>(request.getOptions());
        return proxy == null ? null : proxy.getBiddingToken(WindMillAd.sharedAds().getContext(), localExtra, strategy.getServerExtras());
    }

    /** The app's activities' lifecycle, for adapters that follow it. */
    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public boolean isReady(AdStrategy strategy) {
        return isReady();
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public long getAdapterReadyTime() {
        return readyTime;
    }

    public void destroy() {
        loadSuccess = false;
        destroyAd();
    }

    public int getBiddingType() {
        return strategy.getBiddingType();
    }

    public int getChannelId() {
        return strategy.getChannelId();
    }

    public String getUserId() {
        return request.getUserId();
    }

    public String getLoadId() {
        return strategy.getLoadId();
    }

    /** The bid server's answer for a server-side bidding strategy, which the network loads with. */
    public String getHbResponseStr() {
        return strategy.getHbResponseStr();
    }

    /** A whole-number setting of the strategy's network (extras), 0 when it has none. */
    protected int getExtraInt(String key) {
        Object value = strategy.getServerExtras().get(key);
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void callLoadSuccess() {
        loadSuccess = true;
        readyTime = System.currentTimeMillis();
        connector.adapterDidLoadAdReady(this, strategy);
        connector.adapterDidLoadAdSuccessAd(this, strategy);
    }

    public void callLoadFail(WMAdapterError error) {
        connector.adapterDidFailToLoadAd(this, strategy, error);
    }

    public void callLoadBiddingSuccess(BidPrice bidPrice) {
        connector.adapterDidLoadBiddingPriceSuccess(this, strategy, bidPrice.getPrice());
    }
}
