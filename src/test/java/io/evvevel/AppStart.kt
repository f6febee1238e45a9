/*
 * Prints the parts of a started app that AppTest asserts: the Application class, the registered
 * fonts, the new-architecture flags, and the React host and main component behind MainActivity.
 */
package io.evvevel

import com.facebook.react.common.assets.ReactFontManager
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as Android would (the manifest's Application, then MainActivity created, started
 * and resumed) and prints what came up. Not a test: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // The font map is read before any activity is built, so whatever it holds comes from the
        // Application's start.
        println("custom fonts: ${ReactFontManager.getInstance().customFonts.keys}")
        println("new architecture entry point loaded, fabric: ${DefaultNewArchitectureEntryPoint.fabricEnabled}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The delegate comes wrapped by Expo, and the inner DefaultReactActivityDelegate holds the
        // React host and the main component name.
        val delegate = (activity.reactActivityDelegate as ReactActivityDelegateWrapper).delegate as DefaultReactActivityDelegate
        val host = delegate.reactHost!!
        println("host packages: ${host.packages.map { it.javaClass.simpleName }}")
        println("JS main module: ${host.jsMainModuleName}, new arch: ${host.isNewArchEnabled}, hermes: ${host.isHermesEnabled}")
        // The theme is printed by its resource entry name rather than its numeric id.
        println("activity: ${activity.javaClass.simpleName}, theme: ${app.resources.getResourceEntryName(activity.themeResId)}")
        println("main component: ${delegate.mainComponentName}")
    }
}
