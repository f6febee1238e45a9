/*
 * Stand-in for React Native's mapping of its merged native libraries, which have no JVM build.
 */
package com.facebook.react.soloader

object OpenSourceMergedSoMapping
