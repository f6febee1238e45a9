package io.evvevel

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.zoontek.rnbootsplash.RNBootSplash
import expo.modules.ReactActivityDelegateWrapper

class MainActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Called before super.onCreate so the splash is attached before the activity builds its
    // content.
    RNBootSplash.init(this, R.style.BootTheme)
    // Passing null discards the saved state, so a recreated activity starts the React tree fresh
    // instead of restoring old native views.
    super.onCreate(null)
  }

  /**
   * Returns the name of the main component registered from JavaScript.
   */
  override fun getMainComponentName(): String = "BIM Wallet"

  /**
   * Returns the instance of the [ReactActivityDelegate]: a [DefaultReactActivityDelegate]
   * wrapped in a [ReactActivityDelegateWrapper].
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(
          this,
          true,
          DefaultReactActivityDelegate(
              this,
              mainComponentName,
              fabricEnabled
          ))
}
