/*
 * Stand-in for the SIM card (a device, not rebuilt): Robolectric's SE service answers the APDUs
 * sent to these applets. The BSIM applet keeps what the card keeps (a seed, the secp256k1 keys it
 * derives per coin type and index, the BPIN, the last challenge) and answers with the status
 * words of ErrorCode.kt. The card's own PIN prompt, which verify and update would show, is not
 * here: a set BPIN counts as entered. Whoever starts them registers them with
 * ShadowSecureElementService.addMockApplet.
 */
package simcard

import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.util.encoders.Hex
import org.robolectric.shadows.ShadowSecureElementService
import org.web3j.crypto.ECKeyPair
import org.web3j.utils.Numeric

const val READER = "SIM1"

private fun sw(code: Int, data: ByteArray = ByteArray(0)) = data + byteArrayOf((code shr 8).toByte(), code.toByte())

fun aes(mode: Int, key: ByteArray, data: ByteArray): ByteArray =
    Cipher.getInstance("AES/ECB/NoPadding").run { init(mode, SecretKeySpec(key, "AES")); doFinal(data) }

class BsimApplet(val authKey: ByteArray = ByteArray(16)) :
    ShadowSecureElementService.MockApplet(READER, Hex.decode(AID)) {
    private val random = SecureRandom()
    private var seed = ByteArray(32).also { random.nextBytes(it) }
    private val keys = LinkedHashMap<Pair<Int, Int>, ECKeyPair>()
    private var bpin: ByteArray? = null
    private var bpinVerified = false
    private var challenge: ByteArray? = null
    private var authenticated = false
    private var sessionKey: ByteArray? = null
    private var pubkeyList: ByteArray? = null
    private var pubkeyListRead = 0

    override fun processRequestApdu(apdu: ByteArray): ByteArray {
        val cla = apdu[0].toInt() and 0xff
        val p1p2 = ((apdu[2].toInt() and 0xff) shl 8) or (apdu[3].toInt() and 0xff)
        val data = if (apdu.size > 5) apdu.copyOfRange(5, apdu.size) else ByteArray(0)
        if (apdu.size > 5 && data.size != (apdu[4].toInt() and 0xff)) return sw(0x6700)
        return when ((cla shl 8) or (apdu[1].toInt() and 0xff)) {
            0x00A4 -> if (p1p2 != 0x0400) sw(0x6A86) else if (data.contentEquals(Hex.decode(AID))) sw(0x9000) else sw(0x6A82)
            0x00CA -> sw(0x9000, VERSION)
            0x0084 -> sw(0x9000, ByteArray(16).also { random.nextBytes(it); challenge = it })
            0x0082 -> externalAuth(data)
            0x84D4 -> when {
                !authenticated -> sw(0x6982)
                data.size != 16 && data.size != 32 -> sw(0x6700)
                else -> sw(0x9000).also { sessionKey = data }
            }
            0x807A -> when {
                bpin != null -> sw(0x6985)
                data.any { it !in '0'.code..'9'.code } -> sw(0x6A80)
                else -> sw(0x9000).also { bpin = data }
            }
            0x807C -> if (bpin == null) sw(0x6A88) else sw(0x9000).also { bpinVerified = true }
            0x807E -> if (bpin == null) sw(0x6A88) else if (!bpinVerified) sw(0x6982) else sw(0x9000)
            0x8072 -> sw(0x9000).also { random.nextBytes(seed); keys.clear() }
            0x8074 -> if (data.size != 16 && data.size != 32) sw(0x6700) else sw(0x9000, aes(Cipher.ENCRYPT_MODE, data, seed))
            0x8076 -> restoreSeed(data)
            0x80A8 -> derive(data)
            0x80AC -> sign(data)
            0x80C8 -> exportPubkeys(p1p2)
            else -> if (cla == 0x00 || cla == 0x80 || cla == 0x84) sw(0x6D00) else sw(0x6E00)
        }
    }

    /** The host proves it holds authKey by sending the last challenge encrypted with it. */
    private fun externalAuth(cipherRnd: ByteArray): ByteArray {
        val rnd = challenge ?: return sw(0x6984)
        challenge = null
        authenticated = aes(Cipher.ENCRYPT_MODE, authKey, rnd).contentEquals(cipherRnd)
        return if (authenticated) sw(0x9000) else sw(0x6300)
    }

    /** B1 carries the key that exportSeed was given, B2 the seed encrypted with it. */
    private fun restoreSeed(data: ByteArray): ByteArray {
        if (data.size < 4 || data[0] != 0xB1.toByte()) return sw(0x6A80)
        val keyEnd = 2 + (data[1].toInt() and 0xff)
        if (data.size < keyEnd + 2 || data[keyEnd] != 0xB2.toByte()) return sw(0x6A80)
        val key = data.copyOfRange(2, keyEnd)
        val cipherSeed = data.copyOfRange(keyEnd + 2, data.size)
        if ((key.size != 16 && key.size != 32) || cipherSeed.size != 32) return sw(0x6A80)
        seed = aes(Cipher.DECRYPT_MODE, key, cipherSeed)
        keys.clear()
        return sw(0x9000)
    }

    /** Coin type (4 bytes) and algorithm (1 byte): the next index of that coin type gets a key. */
    private fun derive(data: ByteArray): ByteArray {
        if (data.size != 5) return sw(0x6700)
        if (data[4].toInt() != 1) return sw(0x6A80)
        val coinType = ByteBuffer.wrap(data).int
        val index = keys.keys.count { it.first == coinType }
        if (index > 0xff) return sw(0x6A84)
        val hash = MessageDigest.getInstance("SHA-256").digest(seed + data.copyOfRange(0, 4) + index.toByte())
        val key = ECKeyPair.create(hash)
        keys[coinType to index] = key
        return sw(0x9000, Numeric.toBytesPadded(key.publicKey, 64))
    }

    /** Coin type (4 bytes), index (1 byte), then the message bytes, signed as they are. */
    private fun sign(data: ByteArray): ByteArray {
        if (data.size < 6) return sw(0x6700)
        val key = keys[ByteBuffer.wrap(data).int to (data[4].toInt() and 0xff)] ?: return sw(0x6A88)
        val sig = key.sign(data.copyOfRange(5, data.size))
        return sw(0x9000, DERSequence(arrayOf(ASN1Integer(sig.r), ASN1Integer(sig.s))).encoded)
    }

    /**
     * One C2 TLV a key: coin type, index, algorithm, access, X||Y. P2 00 starts the list, 01 reads
     * on; each answer holds at most 256 bytes, with 6300 while more follows.
     */
    private fun exportPubkeys(p1p2: Int): ByteArray {
        if (p1p2 == 0) {
            val out = ByteArrayOutputStream()
            for ((id, key) in keys) {
                out.write(byteArrayOf(0xC2.toByte(), 71) + ByteBuffer.allocate(4).putInt(id.first).array())
                out.write(byteArrayOf(id.second.toByte(), 1, 0) + Numeric.toBytesPadded(key.publicKey, 64))
            }
            pubkeyList = out.toByteArray()
            pubkeyListRead = 0
        } else if (p1p2 != 1) {
            return sw(0x6A86)
        }
        val list = pubkeyList ?: return sw(0x6985)
        val end = minOf(list.size, pubkeyListRead + 256)
        val chunk = list.copyOfRange(pubkeyListRead, end)
        pubkeyListRead = end
        if (end < list.size) return sw(0x6300, chunk)
        pubkeyList = null
        return sw(0x9000, chunk)
    }

    companion object {
        const val AID = "A000000533C000FF860000000000054D"
        val VERSION = byteArrayOf(1, 0)
    }
}

/** The SIM's ICCID applet: GET DATA 80 CA 00 11 answers with the ICCID's digits. */
class IccidApplet(val iccid: String = "89860123456789012345") :
    ShadowSecureElementService.MockApplet(READER, Hex.decode("A0000001510000")) {
    override fun processRequestApdu(apdu: ByteArray): ByteArray =
        if (Hex.toHexString(apdu, 0, 4).uppercase() == "80CA0011") sw(0x9000, Hex.decode(iccid)) else sw(0x6D00)
}
