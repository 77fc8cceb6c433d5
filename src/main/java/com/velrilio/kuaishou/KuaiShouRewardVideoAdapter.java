/*
 * Adapts a Kuaishou reward video ad to the WindMill custom reward adapter. loadAd builds a KsScene
 * for the trimmed placement id with reward callback data and, for bidding type 0, the
 * header-bidding response. It then hands the scene to KsAdSDK with a KuaiShouRewardLoadListener
 * that receives this adapter. The public rewardVideoAd field is what isReady, showAd and
 * notifyBiddingResult work on, and readiness also requires the SDK's isAdEnable to be true. showAd
 * attaches an interaction listener and plays the ad with a config built from localExtra.
 */
package com.velrilio.kuaishou;

import android.app.Activity;

import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;

import java.util.HashMap;
import java.util.Map;

public class KuaiShouRewardVideoAdapter extends WMCustomRewardAdapter {

    /**
     * Never assigned within this class other than being cleared in destroyAd; while it is null,
     * showAd reports a play error and bidding results are only logged.
     */
    public KsRewardVideoAd rewardVideoAd;

    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra) {
        try {

            // Checks isAdEnable as well as null, so an ad the SDK no longer reports as enabled is
            // refused with a play error.
            if (rewardVideoAd == null || !rewardVideoAd.isAdEnable()) {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!"));
                return;
            }
            // Attached before each show so that playback callbacks reach this adapter.
            rewardVideoAd.setRewardAdInteractionListener(new KuaiShouRewardAdInteractionListener(this));
            showAd(rewardVideoAd, activity, localExtra);
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    /**
     * Builds the play config, reports a bidding type 0 price and plays the given ad, turning any
     * Throwable into a play error. When localExtra is null, no orientation or sound option is set
     * on the config.
     */
    public void showAd(KsRewardVideoAd ksRewardVideoAd, Activity activity, Map<String, Object> localExtra) {
        try {
            KsVideoPlayConfig.Builder config = new KsVideoPlayConfig.Builder();
            if (null != localExtra) {

                Object dirObj = localExtra.get("playDirection");

                // Only the string "1" turns on landscape; any other value or type leaves
                // orientation unset.
                if (null != dirObj && dirObj.equals("1")) {
                    config.showLandscape(true);
                }

                Object muted = localExtra.get("autoPlayMuted");

                // Sound is enabled only for the string "0"; a missing key or any other value plays
                // muted.
                if (null != muted && muted.equals("0")) {
                    config.videoSoundEnable(true);
                } else {
                    config.videoSoundEnable(false);
                }
            }

            try {
                // In bidding type 0 the eCpm string is reported as the win price with 0 as the
                // second price. A parse failure is only logged and the show goes ahead.
                if (getBiddingType() == 0) {
                    Object price = localExtra.get("eCpm");
                    if (null != price) {
                        ksRewardVideoAd.setBidEcpm(Long.parseLong((String) price), 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The ad is played only after the config and the optional bid price are set.
            ksRewardVideoAd.showRewardVideoAd(activity, config.build());

        } catch (Throwable e) {
            SigmobLog.e("ks showAd fail:", e);
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void destroyAd() {
        // Only drops the reference; no SDK call is made to release the ad.
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public boolean isReady() {
        try {
            // Any Throwable from isAdEnable is logged and treated as not ready.
            if (this.rewardVideoAd != null) {
                return this.rewardVideoAd.isAdEnable();
            }
        } catch (Throwable e) {
            SigmobLog.e("ks isReady fail:", e);
        }

        return false;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String ksslotid = (String) serverExtra.get("placementId");

            // A trailing L or l is removed, so "12345L" becomes "12345" before parsing.
            if (ksslotid.endsWith("L") || ksslotid.endsWith("l")) {
                ksslotid = ksslotid.substring(0, ksslotid.length() - 1);
            }

            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + ksslotid);

            // A non-numeric id throws here and the outer catch reports it as a load failure.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(ksslotid));
            try {
                // The user id and the serialized localExtra go to the SDK's reward callback
                // data. A serialization failure is logged and the load continues without them.
                Map<String, String> extraData = new HashMap<>();
                extraData.put("thirdUserId", getUserId());

                if (localExtra != null) {
                    // The whole localExtra map is serialized to JSON and sent under the extraData
                    // key, next to the user id.
                    String json = JSONSerializer.Serialize(localExtra);
                    SigmobLog.i(getClass().getSimpleName() + " json " + json);
                    extraData.put("extraData", json);
                }
                builder.rewardCallbackExtraData(extraData);//用户id和透传参数
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only bidding type 0 attaches the stored header-bidding response; other types load
            // without it.
            if (getBiddingType() == 0) {
                builder.setBidResponseV2(getHbResponseStr());
            }

            KsScene scene = builder.build();
            // The loaded ad comes back asynchronously through the listener, which gets this
            // adapter and the trimmed slot id.
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KuaiShouRewardLoadListener(this, ksslotid));
        } catch (Throwable e) {
            SigmobLog.e("ks loadAd fail:", e);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> map) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            // With no loaded ad there is no SDK object to report to, so the result is only logged.
            if (rewardVideoAd != null) {
                Map<String, Object> infoToOut = WMBidUtil.getBidInfoToOut(isWin, map);

                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + map + ":" + infoToOut);

                Map<String, Object> biddingInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, map, infoToOut);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + biddingInfo);

                // Channel-specific info is preferred; when WMBidUtil returns null, the generic
                // infoToOut map is converted instead.
                biddingInfo = biddingInfo != null ? KuaiShouAdapterProxy.castBiddingInfo(isWin, biddingInfo) : KuaiShouAdapterProxy.castBiddingInfo(isWin, infoToOut);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + biddingInfo);

                if (isWin) {
                    Object clientWinEcpm = biddingInfo.get("bidEcpm");
                    Object clientBidEcpm = biddingInfo.get("lossBidEcpm");

                    // Both prices must be present as whole-number strings, or no win price is sent
                    // to the SDK.
                    if (clientWinEcpm != null && clientBidEcpm != null) {
                        rewardVideoAd.setBidEcpm(Long.parseLong((String) clientWinEcpm), Long.parseLong((String) clientBidEcpm));
                    }
                } else {
                    Object adExposureFailedReasonCodeObj = biddingInfo.get("adExposureFailedReasonCode");
                    // When the map holds no reason code, 2 is sent as the code.
                    int reasonCode = adExposureFailedReasonCodeObj != null ? (int) adExposureFailedReasonCodeObj : 2;

                    AdExposureFailedReason adExposureFailedReason = (AdExposureFailedReason) biddingInfo.get("adExposureFailedReason");
                    rewardVideoAd.reportAdExposureFailed(reasonCode, adExposureFailedReason);
                }

            }
        } catch (Exception e) {
            // Failures while converting or reporting are only logged, so bidding result delivery
            // does not throw.
            e.printStackTrace();
        }
    }
}
