/*
 * Converts between the encodings used around card signing: hex strings, raw 64-byte r||s blocks,
 * 65-byte r||s||v signatures, web3j ECDSASignature and SignatureData, and DER. It also derives
 * addresses from public keys. Some methods take an X.509-encoded key in hex, while others take the
 * 64-byte X||Y key. pubkeyToECPubkey converts the first form into the second, which
 * createSignatureData compares against recovered keys. Ethereum-style addresses come from
 * Keys.getAddress. The Conflux forms are built from those addresses with network id 1029 or 1.
 */
package com.example.bsimlib

import conflux.web3j.types.Address
import conflux.web3j.types.AddressType

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Arrays

import kotlin.io.use

import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERSequenceGenerator
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey
import org.web3j.crypto.ECDSASignature
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

class Utils {
    companion object {

        /**
         * Reads each pair of characters as one base-16 byte, so "0aff" gives [10, -1]. An odd
         * length fails the check, and a "0x" prefix fails in toInt.
         */
        fun String.decodeHex(): ByteArray {
            check(length % 2 == 0) { "Must have an even length" }

            return chunked(2)
                .map { it.toInt(16).toByte() }
                .toByteArray()
        }

        // 签名返回数据的转换
        fun convertToECDSASignature(rawSignature: ByteArray?): ECDSASignature {
            // Takes bytes 0-31 as r and bytes 32-63 as s, both unsigned. Input shorter than 64
            // bytes makes arraycopy throw, and bytes past 64 are ignored.
            val r = ByteArray(32)
            val s = ByteArray(32)
            System.arraycopy(rawSignature, 0, r, 0, 32)
            System.arraycopy(rawSignature, 32, s, 0, 32)
            return ECDSASignature(BigInteger(1, r), BigInteger(1, s))
        }

        fun createSignatureData(
            sig: ECDSASignature,
            publicKey: BigInteger,
            messageHash: ByteArray?
        ): Sign.SignatureData {
            // Tries recovery ids 0 to 3 and keeps the first whose recovered 64-byte key equals
            // publicKey, which is the form returned by pubkeyToECPubkey.
            var recId = -1
            for (i in 0..3) {
                val k = Sign.recoverFromSignature(i, sig, messageHash)
                if (k != null && k == publicKey) {
                    recId = i
                    break
                }
            }
            if (recId == -1) {
                throw RuntimeException("Could not construct a recoverable key. Are your credentials valid?")
            }
            // The recovery id is offset by 27, so recId 1 gives v = 28.
            val headerByte = recId + 27
            val v = byteArrayOf(headerByte.toByte())
            val r = Numeric.toBytesPadded(sig.r, 32)
            val s = Numeric.toBytesPadded(sig.s, 32)
            return Sign.SignatureData(v, r, s)
        }

        /**
         * Linear search over the enum by index; an index with no match returns null.
         */
        fun intToCoinType(intValue: Int): CoinType? {
            for (coinType in CoinType.values()) {
                if (coinType.index == intValue) {
                    return coinType
                }
            }
            return null // 未找到对应的枚举值时返回null
        }

        fun getECKeyFromString(hexKey: String): BigInteger {
            // The whole hex string is read as one unsigned integer, so any leading format byte
            // would become part of the value.
            return Numeric.toBigInt(hexKey.decodeHex())
        }

        fun hexRSToECDSASignature(r: String, s: String): ECDSASignature {
            val rBytes = Numeric.hexStringToByteArray(r)
            val sBytes = Numeric.hexStringToByteArray(s)
            return rsToECDSASignature(rBytes, sBytes)
        }

        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun pubkeyFromString(hexPubkey: String): PublicKey {
            val pubkeyBuf = hexPubkey.decodeHex()
            val x509EncodedKeySpec = X509EncodedKeySpec(pubkeyBuf)
            val keyFactory = KeyFactory.getInstance("ECDSA")
            return keyFactory.generatePublic(x509EncodedKeySpec)
        }

        fun pubkeyToCfxAddr(hexPubkey: String): String {
            val ethAddr: String = pubkeyToEthAddr(hexPubkey)
            // The Ethereum-style address gets a 0x prefix and is normalised as a user address
            // before the Conflux Address is built.
            val normalizedAddr: String = AddressType.User.normalize(Numeric.prependHexPrefix(ethAddr))
            val addr = Address(normalizedAddr, 1029)
            return addr.address
        }

        fun pubkeyToCfxHexAddr(hexPubkey: String): String {
            val ethAddr: String = pubkeyToEthAddr(hexPubkey)
            val normalizedAddr: String = AddressType.User.normalize(Numeric.prependHexPrefix(ethAddr))
            val addr = Address(normalizedAddr, 1029)
            return addr.hexAddress
        }

        /**
         * Same steps as pubkeyToCfxAddr, but with network id 1 instead of 1029.
         */
        fun pubkeyToCfxTestAddr(hexPubkey: String): String {
            val ethAddr: String = pubkeyToEthAddr(hexPubkey)
            val normalizedAddr: String = AddressType.User.normalize(Numeric.prependHexPrefix(ethAddr))
            val addr = Address(normalizedAddr, 1)
            return addr.address
        }

        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun pubkeyToECPubkey(hexPubkey: String): BigInteger {
            // The cast throws if the provider returns a key that is not BouncyCastle's.
            val bcecPub: BCECPublicKey = pubkeyFromString(hexPubkey) as BCECPublicKey
            // The uncompressed point is 0x04||X||Y. Dropping the first byte leaves the 64-byte
            // X||Y as an unsigned integer.
            val encode: ByteArray = bcecPub.q.getEncoded(false)
            return BigInteger(1, Arrays.copyOfRange(encode, 1, encode.size))
        }

        fun pubkeyToEthAddr(hexPubkey: String): String {
            // The hex must be the raw X||Y key, not X.509, since it is read directly as a
            // BigInteger.
            return Keys.getAddress(getECKeyFromString(hexPubkey))
        }

        fun rsToECDSASignature(r: ByteArray, s: ByteArray): ECDSASignature {
            // r and s must each be exactly 32 bytes. The result is canonicalised, so a high s is
            // replaced by the curve order minus s.
            if (r.size != 32 || s.size != 32) {
                throw SignatureException("invalid signature string")
            }
            val rPadded: ByteArray =
                Numeric.toBytesPadded(BigInteger(1, r), 32)
            val sPadded: ByteArray =
                Numeric.toBytesPadded(BigInteger(1, s), 32)
            val rValue = BigInteger(1, rPadded)
            val sValue = BigInteger(1, sPadded)
            return ECDSASignature(rValue, sValue).toCanonicalised()
        }

        // convert to hex, no 0x prefix
        fun rsToHexString(r: BigInteger, s: BigInteger): String {
            // Each value is left-padded to 32 big-endian bytes, so r = 1 and s = 2 give 128 hex
            // characters ending in "01" and "02" at their halves. toBytesPadded throws if either
            // value needs more than 32 bytes.
            val rb = Numeric.toBytesPadded(r, 32)
            val sb = Numeric.toBytesPadded(s, 32)
            val res = ByteArray(64)
            System.arraycopy(rb, 0, res, 0, 32)
            System.arraycopy(sb, 0, res, 32, 32)
            return bytesToHex(res)
        }

        fun bytesToHex(bytes: ByteArray): String {
            val sb = StringBuilder()
            for (b in bytes) {
                // A negative byte still prints as two unsigned hex digits, so -1 gives "ff".
                sb.append(String.format("%02x", b))
            }
            return sb.toString()
        }

        @Throws(SignatureException::class)
        fun signatureDataFromHex(hexSignature: String?): Sign.SignatureData {
            var v: Int
            var r: ByteArray
            var s: ByteArray

            val byteArray = Numeric.hexStringToByteArray(hexSignature)
            if (byteArray.size == 64) {
                // compact signature: the top bit of s holds the recovery parity
                v = ((byteArray[32].toInt() and 0xff) shr 7) + 27
                byteArray[32] = (byteArray[32].toInt() and 0x7f).toByte()
                r = Arrays.copyOfRange(byteArray, 0, 32)
                s = Arrays.copyOfRange(byteArray, 32, 64)
            } else if (byteArray.size == 65) {
                r = Arrays.copyOfRange(byteArray, 0, 32)
                s = Arrays.copyOfRange(byteArray, 32, 64)
                // The byte is read as signed, so stored values of 128 or more turn negative and
                // are rejected below.
                v = byteArray[64].toInt()
            } else {
                throw SignatureException("invalid signature string")
            }

            // Values 0 and 1 become 27 and 28, other values below 27 throw, and values of 27 or
            // more pass unchecked.
            if (v < 27) {
                if (v == 0 || v == 1) {
                    v += 27
                } else {
                    throw SignatureException("signature invalid v byte")
                }
            }

            return Sign.SignatureData(v.toByte(), r, s)
        }


        /**
         * Reads r and s as unsigned integers but, unlike rsToECDSASignature, does not canonicalise
         * s or check lengths.
         */
        fun signatureDataToECDSASignature(signatureData: Sign.SignatureData): ECDSASignature {
            val rPadded: ByteArray =
                Numeric.toBytesPadded(BigInteger(1, signatureData.r), 32)
            val sPadded: ByteArray =
                Numeric.toBytesPadded(BigInteger(1, signatureData.s), 32)
            val rValue = BigInteger(1, rPadded)
            val sValue = BigInteger(1, sPadded)
            return ECDSASignature(rValue, sValue)
        }

        fun ECDSASignatureToDerFormat(signature: ECDSASignature): ByteArray {
            // Produces a DER SEQUENCE of two INTEGERs. An IOException yields an empty array, so
            // callers must check the size.
            return try {
                ByteArrayOutputStream().use { byteArrayOutputStream ->
                    val derSequenceGenerator = DERSequenceGenerator(byteArrayOutputStream)
                    derSequenceGenerator.addObject(ASN1Integer(signature.r))
                    derSequenceGenerator.addObject(ASN1Integer(signature.s))
                    derSequenceGenerator.close()
                    byteArrayOutputStream.toByteArray()
                }
            } catch (e: IOException) {
                ByteArray(0)
            }
        }
    }
}
