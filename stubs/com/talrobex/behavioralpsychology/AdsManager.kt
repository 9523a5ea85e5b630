// Plain stand-in for the ad service, which can't be had here: no ad ever loads,
// so showNext shows nothing and starts nothing.
package com.talrobex.behavioralpsychology

import android.app.Activity
import android.content.Intent

object AdsManager {
    fun load(activity: Activity) {}

    fun showNext(activity: Activity, intent: Intent?) {}
}
