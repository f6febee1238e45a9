/*
 * Stand-ins for React Native's defaults (the runtime has no JVM build): the entry point loads no
 * native library, it only records that the new architecture is on.
 */
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactNativeHost

object DefaultNewArchitectureEntryPoint {
    var fabricEnabled: Boolean = false
        private set

    fun load() {
        fabricEnabled = true
    }
}

open class DefaultReactActivityDelegate(
    activity: ReactActivity,
    mainComponentName: String,
    val fabricEnabled: Boolean = false
) : ReactActivityDelegate(activity, mainComponentName)

abstract class DefaultReactNativeHost(application: Application) : ReactNativeHost(application) {
    open val isNewArchEnabled: Boolean = false
    open val isHermesEnabled: Boolean = false
}
