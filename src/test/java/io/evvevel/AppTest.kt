/*
 * Starts the manifest's Application and MainActivity under Robolectric and checks how the React
 * Native host is put together, and that configuration changes are passed on to Expo.
 */
package io.evvevel

import android.content.res.Configuration
import com.facebook.react.common.assets.ReactFontManager
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.nozbe.watermelondb.jsi.WatermelonDBJSIPackage
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ReactActivityDelegateWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startsTheReactHostUnderTheBootSplash() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        // Sora is registered before any activity exists, so the Application's start must do it.
        assertNotNull(ReactFontManager.getInstance().customFonts["Sora"])
        assertTrue(DefaultNewArchitectureEntryPoint.fabricEnabled)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The activity keeps R.style.BootTheme through create, start and resume.
        assertEquals(R.style.BootTheme, activity.themeResId)
        val delegate = (activity.reactActivityDelegate as ReactActivityDelegateWrapper).delegate as DefaultReactActivityDelegate
        assertEquals("BIM Wallet", delegate.mainComponentName)
        assertTrue(delegate.fabricEnabled)
        val host = delegate.reactHost!!
        assertEquals("index", host.jsMainModuleName)
        // The host lists exactly one package, the WatermelonDB JSI package, and single() fails if
        // there are none or several.
        assertTrue(host.packages.single() is WatermelonDBJSIPackage)
        assertTrue(host.isNewArchEnabled && host.isHermesEnabled && !host.useDeveloperSupport)
    }

    @Test
    fun configurationChangeReachesExpo() {
        val app = RuntimeEnvironment.getApplication()
        val config = Configuration(app.resources.configuration)
        config.orientation = Configuration.ORIENTATION_LANDSCAPE
        // The change is raised on the Application itself, as Android would deliver it.
        app.onConfigurationChanged(config)
        // assertSame checks that the dispatcher holds the very Configuration object that was
        // passed in, not an equal one.
        assertSame(config, ApplicationLifecycleDispatcher.configuration)
    }
}
