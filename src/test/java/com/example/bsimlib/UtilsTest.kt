/*
 * Checks the wallet helpers on one fixed secp256k1 public key, signature and hash. It covers the
 * address forms, moving signatures between raw, hex, DER and web3j shapes with their v values, key
 * parsing, and how card responses map to status codes.
 */
package com.example.bsimlib

import com.example.bsimlib.apdu.ApduResponse
import com.example.bsimlib.apdu.RSSignature
import com.example.bsimlib.apdu.errorMap
import com.example.bsimlib.apdu.getResult
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.math.BigInteger
import java.security.Security
import java.security.SignatureException
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.web3j.crypto.ECDSASignature
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import com.example.bsimlib.apdu.Utils as ApduUtils

class UtilsTest {
    private val pubkey = "881C0A5AD06F423F4EC526D364124D8A9ACF3A7214C8E3513BC4B80D15810096C9E6A3BDEE056CC76BDC4D3F1CEEBC7753A2E9AB12B092394C9E98AEED1C43DA"
    private val rHex = "91da28333afa1c0e7d517bb15eab76cb3140dc3295650bf791db1871cea159e7"
    private val sHex = "3276bc2a06f5e8eafcefbb1fcf297132b72caeeea4353572bc1fb5a3b225658e"
    private val hash = Numeric.hexStringToByteArray("10875042b2f73398ca706da560210be083be8e9f71d9882061e01df3e32b66ef")
    private val sig = ECDSASignature(BigInteger(rHex, 16), BigInteger(sHex, 16))

    @Test
    fun addressesFromAPublicKey() {
        assertEquals("6289f8e8ea41a7c994b97e92ad66332481e48c7c", Utils.pubkeyToEthAddr(pubkey))
        assertEquals("cfx:aakjx8hj7ka4twpy1f9kfnnggpwjd3eptukx1bzkyd", Utils.pubkeyToCfxAddr(pubkey))
        assertEquals("cfxtest:aakjx8hj7ka4twpy1f9kfnnggpwjd3eptud2evxduk", Utils.pubkeyToCfxTestAddr(pubkey))
        // The hex CFX address is the Ethereum address with its first nibble replaced by 1, so
        // 6289… becomes 0x1289….
        assertEquals("0x1289f8e8ea41a7c994b97e92ad66332481e48c7c", Utils.pubkeyToCfxHexAddr(pubkey))
    }

    @Test
    fun signatureDataFromHexTakesVFromSOrTheLastByte() {
        // In the 64-byte form the top bit of s's first byte carries v: 0x32 with 0x80 set is b2,
        // which reads as v 28 and leaves s back at 32….
        val compact = Utils.signatureDataFromHex(rHex + "b2" + sHex.substring(2))
        assertArrayEquals(byteArrayOf(28), compact.v)
        assertEquals(sHex, Utils.bytesToHex(compact.s))
        // With 65 bytes the last byte gives v: 00 and 1c map to 27 and 28, while a byte like 05
        // throws, as does r on its own.
        assertArrayEquals(byteArrayOf(27), Utils.signatureDataFromHex(rHex + sHex + "00").v)
        assertArrayEquals(byteArrayOf(28), Utils.signatureDataFromHex(rHex + sHex + "1c").v)
        assertThrows(SignatureException::class.java) { Utils.signatureDataFromHex(rHex + sHex + "05") }
        assertThrows(SignatureException::class.java) { Utils.signatureDataFromHex(rHex) }
    }

    @Test
    fun signatureConversions() {
        val rs = sig.r to sig.s
        val raw = Utils.convertToECDSASignature(Numeric.hexStringToByteArray(rHex + sHex))
        assertEquals(rs, raw.r to raw.s)
        val hex = Utils.hexRSToECDSASignature(rHex, "0x$sHex")
        assertEquals(rs, hex.r to hex.s)
        // v depends on the key that is passed: this key gives 28, while BigInteger.ONE throws.
        val data = Utils.createSignatureData(sig, Utils.getECKeyFromString(pubkey), hash)
        assertArrayEquals(byteArrayOf(28), data.v)
        val back = Utils.signatureDataToECDSASignature(data)
        assertEquals(rs, back.r to back.s)
        assertThrows(RuntimeException::class.java) { Utils.createSignatureData(sig, BigInteger.ONE, hash) }
        // s above half the curve order becomes n - s.
        val n = Sign.CURVE_PARAMS.n
        val high = Numeric.toBytesPadded(n.subtract(BigInteger.TEN), 32)
        // With n the curve order, s = n - 10 comes back as 10, and an r of only 31 bytes throws.
        assertEquals(BigInteger.TEN, Utils.rsToECDSASignature(Numeric.hexStringToByteArray(rHex), high).s)
        assertThrows(SignatureException::class.java) { Utils.rsToECDSASignature(ByteArray(31), high) }
        assertEquals(n.subtract(BigInteger.TEN), Utils.signatureDataToECDSASignature(Sign.SignatureData(27, high, high)).s)
        assertEquals(rHex + sHex, Utils.rsToHexString(sig.r, sig.s))
        // r and s are each padded to 32 bytes, or 64 hex characters, so r = 1 becomes 31 zero
        // bytes followed by 01.
        assertEquals("00".repeat(31) + "01" + sHex, Utils.rsToHexString(BigInteger.ONE, sig.s))
    }

    @Test
    fun derSignaturesSplitIntoRAndS() {
        val der = Utils.bytesToHex(Utils.ECDSASignatureToDerFormat(sig))
        // rHex starts with 0x91, whose top bit is set, so DER pads r with a 00 byte (02 21 00),
        // giving a body of 35 + 34 = 69 bytes, which is 0x45.
        assertTrue(der.startsWith("3045022100$rHex"))
        assertEquals(RSSignature(rHex, sHex), ApduUtils.getRSfromSignature(der))
        val swapped = Utils.bytesToHex(Utils.ECDSASignatureToDerFormat(ECDSASignature(sig.s, sig.r)))
        assertEquals(RSSignature(sHex, rHex), ApduUtils.getRSfromSignature(swapped))
        // a 31-byte R beside a padded S still makes 70 bytes
        val shortR = Utils.bytesToHex(Utils.ECDSASignatureToDerFormat(ECDSASignature(BigInteger.ONE.shiftLeft(240), sig.r)))
        // 1 shl 240 is 31 bytes, 01 followed by 30 zeros, and it comes back left-padded to 32
        // bytes.
        assertEquals(RSSignature("0001" + "00".repeat(30), rHex), ApduUtils.getRSfromSignature(shortR))
        // The full encoding is 71 bytes, or 142 hex characters, and cut to 138 characters the
        // split gives null.
        assertNull(ApduUtils.getRSfromSignature(der.substring(0, 138)))
    }

    @Test
    fun parsesKeys() {
        // The BouncyCastle provider is added before the X.509 form is parsed; that form, a fixed
        // prefix followed by the raw key, must give the same number as the raw hex.
        Security.addProvider(BouncyCastleProvider())
        val x509 = "3056301006072a8648ce3d020106052b8104000a03420004$pubkey"
        assertEquals(Utils.getECKeyFromString(pubkey), Utils.pubkeyToECPubkey(x509))
        assertEquals(BigInteger(pubkey, 16), Utils.getECKeyFromString(pubkey))
        assertEquals(CoinType.CFX, Utils.intToCoinType(503))
        assertNull(Utils.intToCoinType(1))
    }

    @Test
    fun mapsBpinsAndStatusWords() {
        // Each digit becomes its ASCII code, 0x30 plus the digit, so "123456" becomes 31 through
        // 36.
        assertEquals("313233343536", ApduUtils.getHexAsciiCode("123456"))
        // getResult takes the last four hex characters as the status word and the rest as the
        // message, so "01009000" gives 9000 and "0100".
        assertEquals(ApduResponse("9000", "0100"), getResult("01009000"))
        assertEquals(ApduResponse("6300", "C2"), getResult("C26300"))
        assertEquals(ApduResponse("6A88", errorMap["6A88"]!!), getResult("6A88"))
        // An error word with no data takes its text from errorMap; an unknown word such as 6A82,
        // or a reply shorter than a status word, gives A000.
        assertEquals(ApduResponse("A000", errorMap["A000"]!!), getResult("6A82"))
        assertEquals(ApduResponse("A000", errorMap["A000"]!!), getResult("90"))
    }

    @Test
    fun demoMainsPrintTheirResults() {
        val out = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(out, true))
        try {
            main(arrayOf())
            com.example.bsimlib.apdu.main()
            com.example.bsimlib.apdu.main(arrayOf())
        } finally {
            System.setOut(console)
        }
        val lines = out.toString().lines()
        assertTrue("recover addr: 0x6289f8e8ea41a7c994b97e92ad66332481e48c7c" in lines)
        assertTrue("还原后：gasm" in lines)
        assertTrue("12345 ASC Code: 3132333435" in lines)
    }
}
