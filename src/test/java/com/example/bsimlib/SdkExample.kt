/*
 * Drives each SDK call once against the BSIM and ICCID applets registered with Robolectric's
 * secure element service and prints every answer. The order matters, because later calls rely on
 * earlier ones: keys come before the list and the signature, a set BPIN comes before verify and
 * update, a challenge comes before external authentication, and an export comes before its
 * restore.
 */
package com.example.bsimlib

import android.os.Looper
import com.example.bsimlib.apdu.IccidApdu
import com.valnero.tool.omachannel.HexUtil
import java.security.MessageDigest
import javax.crypto.Cipher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSecureElementService
import simcard.BsimApplet
import simcard.IccidApplet
import simcard.aes

/**
 * Runs every SDK operation against the card stand-in and prints each answer. Not a test: run it
 * with -Dtest=SdkExample.
 */
@RunWith(RobolectricTestRunner::class)
class SdkExample {
    @Test
    fun run() {
        val card = BsimApplet()
        ShadowSecureElementService.addMockApplet(card)
        ShadowSecureElementService.addMockApplet(IccidApplet())
        val app = RuntimeEnvironment.getApplication()
        val callBack = object : SdkCallBack() {
            override fun success() = println("connected")

            override fun failed(e: Exception) = println("failed: $e")
        }
        val sdk = Sdk(app, callBack)
        // Idling the main looper lets posted work, such as the connection callback, run before the
        // first APDU goes out.
        shadowOf(Looper.getMainLooper()).idle()
        println("SDK version: ${sdk.getVersion()}")
        println("BSIM version: ${sdk.getBSIMVersion()}")
        println("new ETH key: ${sdk.genNewKey(CoinType.ETH)}")
        println("new CFX key: ${sdk.genNewKey(CoinType.CFX)}")
        val list = sdk.getPubkeyList()
        println("key list: ${list.Code} ${list.Message}")
        list.PubkeyList.forEach { println("  $it") }
        val hash = MessageDigest.getInstance("SHA-256").digest("hello world".toByteArray())
        // The 32-byte SHA-256 hash is signed with the ETH key at index 0, which exists because
        // genNewKey(CoinType.ETH) ran above.
        val sig = sdk.signMessage(Message(hash, CoinType.ETH, 0))!!
        println("sign: ${sig.Code} R=${sig.R} S=${sig.S}")
        println("verify BPIN before set: ${sdk.verifyBPIN()}")
        println("set BPIN: ${sdk.apdu.setBPIN("123456")}")
        println("verify BPIN: ${sdk.verifyBPIN()}")
        println("update BPIN: ${sdk.updateBPIN()}")
        println("select: ${sdk.apdu.select(BsimApplet.AID)}")
        val challenge = sdk.apdu.getChallenge()!!
        println("challenge: $challenge")
        // The challenge's hex message is encrypted with the applet's authKey, which is what
        // external authentication checks before writeKey is accepted.
        val cipher = aes(Cipher.ENCRYPT_MODE, card.authKey, HexUtil.decodeHex(challenge.Message))
        println("external auth: ${sdk.apdu.externalAuth(HexUtil.encodeHexStr(cipher))}")
        println("session key: ${sdk.apdu.writeKey("11".repeat(16))}")
        println("gen seed: ${sdk.apdu.genSeed()}")
        val key2 = "2B".repeat(16)
        // The same key2 encrypts the seed on export and must be passed again to restore it.
        val cipherSeed = sdk.apdu.exportSeed(key2)!!
        println("export seed: $cipherSeed")
        println("restore seed: ${sdk.apdu.restoreSeed(key2, cipherSeed.Message)}")
        sdk.closeChannel()
        println("channel closed")
        // IccidApdu is a separate service with its own init and looper idle, and it is read after
        // the Sdk channel has been closed.
        val iccid = IccidApdu()
        iccid.init(app, callBack)
        shadowOf(Looper.getMainLooper()).idle()
        println("ICCID: ${iccid.getICCID()}")
    }
}
