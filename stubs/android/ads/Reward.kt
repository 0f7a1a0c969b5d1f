// Stand-in for AdMob's rewarded video (com.google.android.gms.ads.reward), which is not served: the
// ad loads at once, and show() runs the listener's callbacks as a watched video would.
package com.google.android.gms.ads.reward

import android.content.Context
import com.google.android.gms.ads.AdRequest

class RewardItem(val type: String, val amount: Int)

interface RewardedVideoAdListener {
    fun onRewarded(reward: RewardItem)
    fun onRewardedVideoAdClosed()
    fun onRewardedVideoAdFailedToLoad(errorCode: Int)
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
}

interface RewardedVideoAd {
    fun setRewardedVideoAdListener(listener: RewardedVideoAdListener)
    fun loadAd(adUnitId: String, request: AdRequest)
    fun isLoaded(): Boolean
    fun show()
    fun pause(context: Context)
    fun resume(context: Context)
    fun destroy(context: Context)
}

internal class StandInRewardedVideoAd : RewardedVideoAd {
    private var listener: RewardedVideoAdListener? = null
    private var loaded = false

    override fun setRewardedVideoAdListener(listener: RewardedVideoAdListener) { this.listener = listener }
    /**
     * Loads at once and ignores the ad unit and request, unlike AdMob, which fetches an ad over
     * the network and calls back later.
     */
    override fun loadAd(adUnitId: String, request: AdRequest) { loaded = true; listener?.onRewardedVideoAdLoaded() }
    override fun isLoaded(): Boolean = loaded
    /**
     * Calls back even when nothing is loaded, unlike AdMob.
     */
    override fun show() {
        val l = listener ?: return
        loaded = false
        l.onRewardedVideoAdOpened()
        l.onRewardedVideoStarted()
        l.onRewarded(RewardItem("dica", 1))
        l.onRewardedVideoAdClosed()
    }
    override fun pause(context: Context) {}
    override fun resume(context: Context) {}
    override fun destroy(context: Context) {}
}
