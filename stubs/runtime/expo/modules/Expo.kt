/*
 * Stand-ins for Expo's wrappers and lifecycle dispatcher, npm packages that build only against
 * React Native. The wrappers hand on to what they wrap; the dispatcher keeps the last application
 * and configuration it was given, as there are no Expo modules here to tell.
 */
package expo.modules

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.defaults.DefaultReactNativeHost

class ReactActivityDelegateWrapper(
    activity: ReactActivity,
    val isNewArchitectureEnabled: Boolean,
    val delegate: ReactActivityDelegate
) : ReactActivityDelegate(activity, delegate.mainComponentName) {
    override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)
}

class ReactNativeHostWrapper(application: Application, private val host: DefaultReactNativeHost) :
    DefaultReactNativeHost(application) {
    override fun getPackages() = host.getPackages()

    override fun getJSMainModuleName() = host.getJSMainModuleName()

    override fun getUseDeveloperSupport() = host.getUseDeveloperSupport()

    override val isNewArchEnabled get() = host.isNewArchEnabled
    override val isHermesEnabled get() = host.isHermesEnabled

    companion object {
        fun createReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost {
            val host = reactNativeHost as DefaultReactNativeHost
            return ReactHost(
                host.getPackages(),
                host.getJSMainModuleName(),
                host.getUseDeveloperSupport(),
                host.isNewArchEnabled,
                host.isHermesEnabled
            )
        }
    }
}

object ApplicationLifecycleDispatcher {
    var application: Application? = null
        private set
    var configuration: Configuration? = null
        private set

    fun onApplicationCreate(application: Application) {
        this.application = application
    }

    fun onConfigurationChanged(application: Application, newConfig: Configuration) {
        this.application = application
        configuration = newConfig
    }
}
