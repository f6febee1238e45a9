/*
 * Configures the app-wide React Native host and startup. An Expo-wrapped default host supplies the
 * autolinked packages plus WatermelonDB's JSI package, the "index" JS module, and New Architecture
 * and Hermes flags. onCreate loads native libraries, registers the Sora font and the New
 * Architecture entry point, then notifies Expo lifecycle listeners, which also get configuration
 * changes.
 */
package io.evvevel

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.common.assets.ReactFontManager
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.nozbe.watermelondb.jsi.WatermelonDBJSIPackage
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ReactNativeHostWrapper

class MainApplication : Application(), ReactApplication {
    override val reactNativeHost: ReactNativeHost = ReactNativeHostWrapper(
        this,
        object : DefaultReactNativeHost(this) {
            // include WatermelonDBJSIPackage
            override fun getPackages(): List<ReactPackage> =
                PackageList(this).packages.apply {
                    // apply changes the autolinked list and then returns it, so this extra package
                    // comes after every autolinked one.
                    add(WatermelonDBJSIPackage())
                }

            override fun getJSMainModuleName(): String = "index"

            override fun getUseDeveloperSupport(): Boolean = false

            override val isNewArchEnabled: Boolean = true
            override val isHermesEnabled: Boolean = true
        }
    )

    /**
     * This is a getter, not a stored value, so each read calls createReactHost again with the same
     * reactNativeHost.
     */
    override val reactHost: ReactHost
        get() = ReactNativeHostWrapper.createReactHost(applicationContext, reactNativeHost)

    override fun onCreate() {
        super.onCreate()

        // SoLoader must be initialised before the New Architecture entry point below loads its
        // native libraries.
        SoLoader.init(this, OpenSourceMergedSoMapping)

        ReactFontManager.getInstance().addCustomFont(this, "Sora", R.font.sora)

        // Load the native entry point for the New Architecture.
        DefaultNewArchitectureEntryPoint.load()
        ApplicationLifecycleDispatcher.onApplicationCreate(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
    }

}
