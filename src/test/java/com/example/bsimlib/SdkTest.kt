/*
 * Each test registers fresh BSIM and ICCID applets, builds Sdk, waits for the connection and then
 * checks the status words and data that come back. The expected codes follow the applet's rules:
 * 6A88 for a missing key or BPIN, 6982 before a needed verify or authentication, and 6985 for a
 * BPIN set twice.
 */
package com.example.bsimlib

import android.os.Looper
import com.example.bsimlib.apdu.ApduResponse
import com.example.bsimlib.apdu.ApduService
import com.example.bsimlib.apdu.IccidApdu
import com.example.bsimlib.apdu.SignatrueResponse
import com.valnero.tool.omachannel.HexUtil
import java.math.BigInteger
import java.security.MessageDigest
import javax.crypto.Cipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSecureElementService
import org.web3j.crypto.ECDSASignature
import simcard.BsimApplet
import simcard.IccidApplet
import simcard.aes

/**
 * Each SDK job from Sdk or ApduService through OmaApduService and android.se.omapi to the card
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SdkTest {
    private val card = BsimApplet()
    private var connected = false
    private lateinit var sdk: Sdk
    private val apdu get() = sdk.apdu

    @Before
    fun connect() {
        ShadowSecureElementService.addMockApplet(card)
        ShadowSecureElementService.addMockApplet(IccidApplet())
        sdk = Sdk(RuntimeEnvironment.getApplication(), object : SdkCallBack() {
            override fun success() {
                connected = true
            }
        })
        // Idling the main looper runs posted work; connectsAndReadsVersions then expects the
        // success callback to have set connected.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun connectsAndReadsVersions() {
        assertTrue(connected)
        // The applet's version bytes 01 00 come back as message "0100" with status 9000.
        assertEquals(ApduResponse("9000", "0100"), sdk.getBSIMVersion())
        assertEquals("0.1.1", sdk.getVersion())
        sdk.closeChannel()
        // A call made after closeChannel still answers 9000, so the next APDU gets a channel
        // again.
        assertEquals("9000", sdk.getBSIMVersion()!!.Code)
    }

    @Test
    fun listsEveryNewKeyAcrossA6300() {
        // Indexes are counted per coin type, so this order gives ETH 0, ETH 1, CFX 0 and ETH 2;
        // each key is 64 bytes of X and Y, which is 128 hex characters.
        val keys = listOf(CoinType.ETH, CoinType.ETH, CoinType.CFX, CoinType.ETH).map { sdk.genNewKey(it)!! }
        assertTrue(keys.all { it.Code == "9000" && it.Message.length == 128 })
        // Each key's C2 TLV is 73 bytes, so four keys make 292: the first answer holds 256 bytes
        // with 6300 and the second holds the last 36 with 9000, and the list must join both.
        val list = sdk.getPubkeyList()
        assertEquals("9000", list.Code)
        assertEquals(listOf(60 to 0, 60 to 1, 503 to 0, 60 to 2), list.PubkeyList.map { it.coinType to it.index })
        assertEquals(keys.map { it.Message }, list.PubkeyList.map { it.key })
        assertTrue(list.PubkeyList.all { it.alg == 1 })
    }

    @Test
    fun signsWithTheListedKey() {
        sdk.genNewKey(CoinType.CFX)
        val hash = MessageDigest.getInstance("SHA-256").digest("hello".toByteArray())
        val res = sdk.signMessage(Message(hash, CoinType.CFX, 0))!!
        assertEquals("9000", res.Code)
        val key = BigInteger(sdk.getPubkeyList().PubkeyList[0].key, 16)
        // Throws unless R and S recover the listed key for this hash.
        Utils.createSignatureData(ECDSASignature(BigInteger(res.R, 16), BigInteger(res.S, 16)), key, hash)
        // No CFX key has index 1, so the applet finds no key and answers 6A88.
        assertEquals("6A88", sdk.signMessage(Message(hash, CoinType.CFX, 1))!!.Code)
    }

    @Test
    fun setsVerifiesAndUpdatesTheBpin() {
        assertEquals("6A88", sdk.verifyBPIN()!!.Code)
        assertEquals("9000", apdu.setBPIN("123456")!!.Code)
        // Update before any verify is refused with 6982; once verify succeeds, the same update
        // answers 9000.
        assertEquals("6982", sdk.updateBPIN()!!.Code)
        assertEquals("9000", sdk.verifyBPIN()!!.Code)
        assertEquals("9000", sdk.updateBPIN()!!.Code)
        // Once set, the BPIN cannot be set again, so the second set gives 6985.
        assertEquals("6985", apdu.setBPIN("654321")!!.Code)
    }

    @Test
    fun selectsOnlyAnAppletTheCardHas() {
        assertEquals(ApduResponse("9000", ""), apdu.select(BsimApplet.AID))
        // The card's 6A82 is not in errorMap.
        assertEquals("A000", apdu.select("A0000001510000")!!.Code)
    }

    @Test
    fun opensASecureChannel() {
        // writeKey is refused until external authentication succeeds, and externalAuth before any
        // getChallenge gives 6984.
        assertEquals("6982", apdu.writeKey("00".repeat(16))!!.Code)
        assertEquals("6984", apdu.externalAuth("00".repeat(16))!!.Code)
        val challenge = apdu.getChallenge()!!.Message
        val cipher = aes(Cipher.ENCRYPT_MODE, card.authKey, HexUtil.decodeHex(challenge))
        assertEquals("9000", apdu.externalAuth(HexUtil.encodeHexStr(cipher))!!.Code)
        assertEquals("9000", apdu.writeKey("11".repeat(16))!!.Code)
    }

    @Test
    fun restoresAnExportedSeed() {
        val key = sdk.genNewKey(CoinType.ETH)!!.Message
        val key2 = "2B".repeat(16)
        val cipherSeed = apdu.exportSeed(key2)!!.Message
        assertEquals("9000", apdu.genSeed()!!.Code)
        // genSeed replaces the seed and clears the keys, so the new ETH key again takes index 0
        // but comes out different.
        assertNotEquals(key, sdk.genNewKey(CoinType.ETH)!!.Message)
        assertEquals("9000", apdu.restoreSeed(key2, cipherSeed)!!.Code)
        // restoreSeed decrypts the exported seed with key2 and clears the keys, so index 0 derives
        // the first key again.
        assertEquals(key, sdk.genNewKey(CoinType.ETH)!!.Message)
    }

    @Test
    fun readsTheIccid() {
        val iccid = IccidApdu()
        iccid.init(RuntimeEnvironment.getApplication(), object : SdkCallBack() {})
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ApduResponse("9000", "89860123456789012345"), iccid.getICCID())
    }

    @Test
    fun answersA000WithoutAChannelOrAResponse() {
        val noChannel = ApduResponse("A000", "Oma channel is null")
        // An ApduService or IccidApdu built without init has no channel and answers A000 rather
        // than throwing.
        assertEquals(noChannel, ApduService().getVersion())
        assertEquals(noChannel, IccidApdu().getICCID())
        // An odd-length message cannot be sent: the transmit throws and gives null.
        assertNull(apdu.transmitApud(com.example.bsimlib.apdu.ParamsUtils.signMsgParams("ABC", 60, 0)))
        // signMessage turns the null transmit result into an A000 response with empty R and S.
        assertEquals(SignatrueResponse("A000", "未知错误", "", ""), apdu.signMessage("ABC", 60, 0))
    }
}
