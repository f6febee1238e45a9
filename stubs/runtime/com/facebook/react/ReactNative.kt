/*
 * Stand-ins for React Native's host types (the runtime has no JVM build): they hold what the app
 * hands them and show a plain root view; nothing of React, JS or rendering runs.
 */
package com.facebook.react

import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout

interface ReactPackage

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
    val reactHost: ReactHost
}

/**
 * What a React host is made from: the packages, the JS main module and the flags.
 */
class ReactHost(
    val packages: List<ReactPackage>,
    val jsMainModuleName: String,
    val useDeveloperSupport: Boolean,
    val isNewArchEnabled: Boolean,
    val isHermesEnabled: Boolean
)

abstract class ReactNativeHost(val application: Application) {
    abstract fun getPackages(): List<ReactPackage>

    open fun getJSMainModuleName(): String = "index.android"

    abstract fun getUseDeveloperSupport(): Boolean
}

/**
 * The autolinked packages: none here, in a list the app can add to.
 */
class PackageList(val reactNativeHost: ReactNativeHost) {
    val packages: ArrayList<ReactPackage> = ArrayList()
}

/**
 * Shows a root view for the main component, with the ReactHost that the application gives.
 */
open class ReactActivityDelegate(val activity: ReactActivity, val mainComponentName: String?) {
    var reactHost: ReactHost? = null
        private set

    open fun onCreate(savedInstanceState: Bundle?) {
        reactHost = (activity.application as ReactApplication).reactHost
        activity.setContentView(FrameLayout(activity).apply { contentDescription = mainComponentName })
    }
}
