/*
 * Stores and reads back each kind of wallet data in the app's storage. It checks that a missing
 * key reads as -1 or null, and that blank keys or values are not stored.
 */
package com.example.bsimlib

import java.math.BigInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageUtilsTest {
    @Test
    fun keepsWalletDataAndDropsEmptyKeysAndValues() {
        val ctx = RuntimeEnvironment.getApplication()
        assertEquals(-1, StorageUtils.getInt(CoinType.ETH, ctx))
        StorageUtils.putInt(CoinType.ETH, 3, ctx)
        assertEquals(3, StorageUtils.getInt(CoinType.ETH, ctx))
        // The count is kept per coin type, so setting ETH to 3 leaves CFX at -1.
        assertEquals(-1, StorageUtils.getInt(CoinType.CFX, ctx))

        assertNull(StorageUtils.getList("words", ctx))
        StorageUtils.putList("words", listOf("a", "b"), ctx)
        assertEquals(listOf("a", "b"), StorageUtils.getList("words", ctx))
        assertNull(StorageUtils.getList(" ", ctx))

        StorageUtils.putPrikey("pk", BigInteger.valueOf(255), ctx)
        // The key 255 reads back as "00ff", with a leading zero byte.
        assertEquals("00ff", StorageUtils.getPrikey("pk", ctx))

        val key = Pubkey("04ab", CoinType.CFX, 0)
        StorageUtils.putPubkey("pubs", key, ctx)
        StorageUtils.putPubkey("pubs", key, ctx)
        StorageUtils.putPubkey("pubs", key.copy(index = 1), ctx)
        // Storing the same key twice keeps one entry, so only index 0 and index 1 remain.
        assertEquals(2, StorageUtils.getPubkey("pubs", ctx)!!.size)

        StorageUtils.putString("name", "wallet", ctx)
        StorageUtils.putString("name", " ", ctx)
        assertEquals("wallet", StorageUtils.getString("name", ctx))
        assertNull(StorageUtils.getString("", ctx))
    }
}
