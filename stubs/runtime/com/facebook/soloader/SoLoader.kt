/*
 * Stand-in for SoLoader: React Native's native libraries have no JVM build, so there is nothing
 * to load.
 */
package com.facebook.soloader

import android.content.Context
import com.facebook.react.soloader.OpenSourceMergedSoMapping

object SoLoader {
    fun init(context: Context, soMapping: OpenSourceMergedSoMapping) {}
}
