/*
 * Adapts GDT's RewardVideoAD to the WMCustomRewardAdapter contract. loadAd resets state, reads
 * flags and the placement from serverExtra, builds the ad with a RewardVideoListener, attaches
 * server-side verification data and starts loading. isReady and showAd both depend on adLoaded
 * together with the ad's own validity and shown state. The activity hooks count GDT ad activities
 * so that, when closeOnDestroy is set, the close is reported as the last one is destroyed. Load
 * and show failures are caught and reported through callLoadFail and callVideoAdPlayError instead
 * of being thrown.
 */
package com.velrilio.gdt;

import android.app.Activity;

import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;

import java.util.HashMap;
import java.util.Map;

public class GDTRewardVideoAdapter extends WMCustomRewardAdapter{

    /**
     * Created anew on each loadAd and set to null by destroyAd. Methods that read it outside
     * loadAd check it for null first.
     */
    public RewardVideoAD rewardVideoAD;

    /**
     * Number of live GDT ad activities, as tracked by onCreate and onDestroy. For example, two
     * created and one destroyed leaves 1, so no close is reported yet.
     */
    public int activityCount = 0;
    /**
     * Only ever cleared within this class. isReady and showAd both require it to be true.
     */
    public boolean adLoaded = false;
    /**
     * Cleared at each load. When true, onDestroy reports the close once the activity count reaches
     * zero.
     */
    public boolean closeOnDestroy = false;
    public boolean showDownloadDialog = false;

    /**
     * Read by getRewardExtraOption for its transId entry. Cleared at each load so one ad's data
     * does not carry over to the next.
     */
    public Map rewardExtras;

    @Override
    public boolean isReady() {
        // Any throwable from the ad's own checks is logged and treated as not ready.
        boolean ready = false;
        try {
            if (rewardVideoAD != null) {
                ready = adLoaded && rewardVideoAD.isValid() && !rewardVideoAD.hasShown();
            }
        } catch (Throwable throwable) {
            SigmobLog.e("GDT isReady error",throwable);
        }
        return ready;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // Each load starts from cleared flags so values from an earlier ad on this adapter do
            // not leak in.
            boolean volumeOn = false;
            closeOnDestroy = false;
            adLoaded = false;
            showDownloadDialog = false;
            rewardExtras = null;

            if (serverExtra != null) {
                Object showDownloadObject = serverExtra.get("showDownloadDialog");
                // Only the String "1" turns this on. An Integer 1 or "true" compares unequal and
                // leaves it false.
                if (showDownloadObject != null && showDownloadObject.equals("1")) {
                    showDownloadDialog = true;
                }

                Object autoPlayMutedObject = serverExtra.get("autoPlayMuted");
                // The String "0" turns sound on, so volumeOn becomes true. A missing key or any
                // other value keeps playback muted.
                if (autoPlayMutedObject != null && autoPlayMutedObject.equals("0")) {
                    volumeOn = true;
                }
            }

            // A null serverExtra throws here, and the outer catch reports it through callLoadFail.
            String placementId = (String) serverExtra.get("placementId");

            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId);
            RewardVideoListener rewardVideoListener = new RewardVideoListener(this);

            // Bidding type 0 also passes getHbResponseStr() to the constructor. Any other type
            // uses the four-argument form.
            if (getBiddingType() == 0) {
                rewardVideoAD = new RewardVideoAD(activity, placementId, rewardVideoListener, volumeOn, getHbResponseStr());
            } else {
                rewardVideoAD = new RewardVideoAD(activity, placementId, rewardVideoListener, volumeOn);
            }

            // Verification setup has its own catch, so a failure here still lets loadAD run below.
            try {
                ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
                builder.setUserId(getUserId());
                // With a null localExtra, only the user ID is set.
                if (localExtra != null) {
                    // The whole local extras map is sent as JSON custom data for server-side reward
                    // verification.
                    String json = JSONSerializer.Serialize(localExtra);
                    SigmobLog.i(getClass().getSimpleName() + " json " + json);
                    builder.setCustomData(json);
                }
                rewardVideoAD.setServerSideVerificationOptions(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }

            rewardVideoAD.loadAD();
        } catch (Throwable throwable) {
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + throwable);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra) {
        try {
            // Checked in order: loaded, not yet shown, still valid. Each failing check reports its
            // own play error and nothing is shown.
            if (adLoaded && rewardVideoAD != null) {
                if (rewardVideoAD.hasShown()) {
                    callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "此条广告已经展示过，请再次请求广告后进行广告展示！"));
                    return;
                }
                if (rewardVideoAD.isValid()) {
                    // The eCpm is expected as a String. A missing or unparsable value, or a null
                    // localExtra, is skipped and the ad still shows.
                    if (getBiddingType() == 0 || getBiddingType() == 1) {
                        try {
                            Object eCpm = localExtra.get("eCpm");
                            if (eCpm != null) {
                                rewardVideoAD.setBidECPM(Integer.parseInt((String) eCpm));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    rewardVideoAD.showAD();
                } else {
                    callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "激励视频广告已过期，请再次请求广告后进行广告展示！"));
                }
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "rewardVideoAD is not isReady or is null"));
            }
        } catch (Throwable throwable) {
            // Any throwable while showing becomes a play error rather than reaching the caller.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void destroyAd() {
        // Clearing the reference makes isReady false and sends later showAd calls to the not-ready
        // error.
        if (rewardVideoAD != null) {
            rewardVideoAD = null;
            adLoaded = false;
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Only activities that are ADActivity instances with a class name starting with
        // com.qq.e.ads are counted. Other activities leave the count unchanged.
        SigmobLog.e(getClass().getSimpleName() + " GDT onCreate activity:" + activity.getClass().getName());
        String activityKey = activity.getClass().getName();
        if ((activity instanceof ADActivity) && activityKey.startsWith("com.qq.e.ads")) {
            activityCount++;
            SigmobLog.e(getClass().getSimpleName() + "GDT onCreate activity:" + activity.getClass().getSimpleName() + "-" + activityCount);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            SigmobLog.e(getClass().getSimpleName() + " GDT onDestroy activity:" + activity.getClass().getName());
            String activityKey = activity.getClass().getName();
            if ((activity instanceof ADActivity) && activityKey.startsWith("com.qq.e.ads")) {
                activityCount--;
                SigmobLog.e(getClass().getSimpleName() + " GDT onDestroy activity:" + activity.getClass().getSimpleName() + "-" + activityCount);
                // Report the close once the last GDT ad activity is gone
                if (activityCount == 0 && closeOnDestroy) {
                    callVideoAdClosed();
                    activityCount = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, Object> getRewardExtraOption() {
        // Copies the transId entry under the key trans_id, e.g. {transId=abc} gives
        // {trans_id=abc}. Returns null when rewardExtras is null or has no transId.
        HashMap<String, Object> extMap = null;
        if (rewardExtras != null) {
            Object transId = rewardExtras.get("transId");
            if (transId != null) {
                extMap = new HashMap<String, Object>();
                extMap.put("trans_id", transId);
            }
        }

        return extMap;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extData) {
        // Does nothing when no ad exists. The channel map from getBidInfoWithChannel is preferred,
        // with the map from getBidInfoToOut as the fallback. The chosen map passes through
        // castBiddingInfo before being sent as a win or loss notice. Exceptions are printed and
        // swallowed.
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult:" + isWin + ":" + price);
        try {
            if (rewardVideoAD != null) {
                Map outRawBidInfo = WMBidUtil.getBidInfoToOut(isWin, extData);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + extData + ":" + outRawBidInfo);
                Map outBidInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, extData, outRawBidInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + outBidInfo);
                if (outBidInfo != null) {
                    outRawBidInfo = GDTAdapterProxy.castBiddingInfo(isWin, outBidInfo);
                } else {
                    outRawBidInfo = GDTAdapterProxy.castBiddingInfo(isWin, outRawBidInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + outRawBidInfo);
                if (isWin) {

                    rewardVideoAD.sendWinNotification(outRawBidInfo);
                } else {

                    rewardVideoAD.sendLossNotification(outRawBidInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
