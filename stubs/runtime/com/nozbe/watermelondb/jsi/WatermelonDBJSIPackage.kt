/*
 * Stand-in for WatermelonDB's JSI package, an npm package that builds only against React Native.
 */
package com.nozbe.watermelondb.jsi

import com.facebook.react.ReactPackage

class WatermelonDBJSIPackage : ReactPackage
