/*
 * Installs ELogImpl behind ELog and checks which calls reach Android's log under which tag,
 * including that d is dropped while DEBUG is false.
 */
package com.valnero.tool.omachannel

import com.valnero.tool.omachannel.common.ELogImpl
import com.valnero.tool.omachannel.common.log.ELog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ELogTest {
    @Test
    fun logsToAndroidsLogWhileDebugIsOn() {
        ELog.setLog(ELogImpl())
        ELog.d("opened")
        // A null message is logged as the text "null".
        ELog.e(null)
        ELog.i("tag", "info")
        ELog.DEBUG = false
        ELog.d("hidden")
        // DEBUG is set back so that later tests still log.
        ELog.DEBUG = true
        assertEquals(listOf("opened", "null"), ShadowLog.getLogsForTag(ELog.LOG_TAG).map { it.msg })
        assertEquals("info", ShadowLog.getLogsForTag("tag").single().msg)
    }
}
