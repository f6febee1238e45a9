/*
 * Stand-in for react-native-bootsplash, an npm package that builds only against React Native:
 * init sets the boot theme on the activity.
 */
package com.zoontek.rnbootsplash

import android.app.Activity

object RNBootSplash {
    fun init(activity: Activity, themeResId: Int) {
        activity.setTheme(themeResId)
    }
}
