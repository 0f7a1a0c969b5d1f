/*
 * Places AdMob ads in activities: a banner added into a layout container, and an interstitial that
 * is loaded ahead of time and shown on request. The interstitial lives in one shared field, so
 * addAdInterstitial must run before displayInterstitial, and each new call replaces the previous
 * ad. Both ad requests register the same list of test devices.
 */
package com.sysanor.jogosbiblicos.utils

import android.app.Activity
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.sysanor.jogosbiblicos.R

object AdMobUtil {

    private val ADD_UNIT_ID_BANNER = "ca-app-pub-0000000000000000/0000000001"
    private val ADD_UNIT_ID_INTERSTICIAL = "ca-app-pub-0000000000000000/0000000002"

    val ADD_UNIT_ID_VIDEO = "ca-app-pub-0000000000000000/0000000003"

    /**
     * Null until addAdInterstitial runs; displayInterstitial dereferences it with !!, so calling
     * that first throws.
     */
    private var interstitial: InterstitialAd? = null



    val ID_DEVICE = "C039FFC30BFC71A62B87CD3FD751B40B"

    fun addAdView(view: Activity){

        val adView = AdView(view)
        adView.adSize = AdSize.SMART_BANNER
        adView.adUnitId = ADD_UNIT_ID_BANNER

        // The activity's current layout must contain a LinearLayout with id layoutAdmob, and the
        // banner is appended as its last child.
        val layoutAdmob = view.findViewById<LinearLayout>(R.id.layoutAdmob)
        layoutAdmob.addView(adView)
        val adRequest = AdRequest.Builder()
        adRequest.addTestDevice("C89F9D57E03D7CD73B3F69619BC47090")
        adRequest.addTestDevice("8C8D52A1ECE7498CD24DA2BD0D64D8C8")
        adRequest.addTestDevice("ADB82A9A82B573A7AFE2C5FCF70F96B4")
        adRequest.addTestDevice("77B552B4309F82DA5B4E52033DCE3843")
        adRequest.addTestDevice(ID_DEVICE)

        adView.loadAd(adRequest.build())
    }

    fun addAdInterstitial(activity: Activity){

        interstitial = InterstitialAd(activity)
        interstitial!!.adUnitId = ADD_UNIT_ID_INTERSTICIAL

        val adRequest = AdRequest.Builder()
        adRequest.addTestDevice("C89F9D57E03D7CD73B3F69619BC47090")
        adRequest.addTestDevice("8C8D52A1ECE7498CD24DA2BD0D64D8C8")
        adRequest.addTestDevice("ADB82A9A82B573A7AFE2C5FCF70F96B4")
        adRequest.addTestDevice("77B552B4309F82DA5B4E52033DCE3843")
        adRequest.addTestDevice(ID_DEVICE)

        interstitial!!.loadAd(adRequest.build())

        interstitial!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()

            }
        }

    }

    fun displayInterstitial(){
        // Shows the ad only once loading has finished; before that the call does nothing.
        if (interstitial!!.isLoaded()) {
            interstitial!!.show()
        }
    }

}
