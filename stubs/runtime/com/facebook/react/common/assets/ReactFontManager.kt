/*
 * Stand-in for React Native's font manager (the runtime has no JVM build): it loads each custom
 * font resource and keeps it under its family name.
 */
package com.facebook.react.common.assets

import android.content.Context
import android.graphics.Typeface

class ReactFontManager private constructor() {
    val customFonts: MutableMap<String, Typeface> = HashMap()

    fun addCustomFont(context: Context, fontFamily: String, fontId: Int) {
        customFonts[fontFamily] = context.resources.getFont(fontId)
    }

    companion object {
        private val instance = ReactFontManager()

        fun getInstance(): ReactFontManager = instance
    }
}
