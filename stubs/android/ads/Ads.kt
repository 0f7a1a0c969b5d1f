// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: only the members the
// app calls. The banner is a blank view, ads load at once and show nothing.
package com.google.android.gms.ads

import android.content.Context
import android.view.View
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.StandInRewardedVideoAd

class AdSize private constructor() {
    companion object {
        @JvmField val SMART_BANNER = AdSize()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun addTestDevice(deviceId: String): Builder = this
        fun build(): AdRequest = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
}

class AdView(context: Context) : View(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    fun loadAd(request: AdRequest) {}

    // Blank, at a banner's height
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (50 * resources.displayMetrics.density).toInt())
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var loaded = false
    fun loadAd(request: AdRequest) { loaded = true; adListener?.onAdLoaded() }
    fun isLoaded(): Boolean = loaded
    fun show() {}
}

object MobileAds {
    @JvmStatic fun getRewardedVideoAdInstance(context: Context): RewardedVideoAd = StandInRewardedVideoAd()
}
