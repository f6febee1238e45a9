package com.example.bsimlib.apdu

import com.valnero.tool.omachannel.ApduHandler
import com.valnero.tool.omachannel.HexUtil
import java.nio.ByteBuffer

class Utils {

    companion object {

        /**
         * Splits a hex DER ECDSA signature into 32-byte R and S hex strings. Returns null under 70
         * bytes, the size when neither value carries a leading zero.
         */
        fun getRSfromSignature(signature: String): RSSignature? {
            val buf = HexUtil.decodeHex(signature)
            if (buf.size < 70) {
                return null
            }
            var rStart = 4
            var rEnd = 36
            var sOffset = 38
            // buf[3] is R's length. 0x20 puts R at 4..36; 0x21 has one zero pad byte ahead of R,
            // and a shorter R is padded with leading zeros.
            if (buf[3] == 0x20.toByte()) {
                rStart = 4
                rEnd = 36
                sOffset = 38
            } else {
                rStart = 4 + maxOf(buf[3] - 32, 0)
                rEnd = 4 + buf[3]
                sOffset = rEnd + 2
            }
            val r = ByteArray(32 - (rEnd - rStart)) + buf.copyOfRange(rStart, rEnd)

            // The byte before sOffset holds the length of S; 0x20 means no leading zero byte,
            // 0x21 one, and a shorter S is padded with leading zeros
            val sEnd = sOffset + buf[sOffset - 1]
            val sStart: Int
            if (buf[sOffset - 1] == 0x20.toByte()) {
                sStart = sOffset
            } else {
                sStart = sOffset + maxOf(buf[sOffset - 1] - 32, 0)
            }
            val sData = ByteArray(32 - (sEnd - sStart)) + buf.copyOfRange(sStart, sEnd);
            return  RSSignature(HexUtil.encodeHexStr(r), HexUtil.encodeHexStr(sData))
        }

        fun getHexAsciiCode(strNumbers: String): String {
            val sb = StringBuilder()
            for (i in strNumbers.indices) {
                val ch = strNumbers[i]
                // Two hex digits per char code, so "12" gives "3132".
                sb.append(HexUtil.intToHex(ch.code, 2))
            }
            return sb.toString()
        }

        fun getPubkeyList(pubkeyList: String): List<Pubkey> {
            val pubkeys = mutableListOf<Pubkey>()
            val tlvList = ApduHandler.getTLVObjects(pubkeyList)
            for (item in tlvList) {
                if (item.stag == "C2") {
                    val content = HexUtil.decodeHex(item.svalue)
                    // Only 71-byte C2 entries are read; other tags and sizes are skipped silently.
                    if (content.size == 71) {
                        // The first four bytes are read as a big-endian Int, ByteBuffer's default
                        // order.
                        val keyID = ByteBuffer.wrap(byteArrayOf(content[0], content[1], content[2], content[3])).int
                        val keyUsage = content[4].toInt() and 0xff
                        val keyAccess = content[5].toInt() and 0xff
                        // Drops the first 7 bytes (14 hex chars), keeping the last 64 bytes as the
                        // key.
                        val pubkey = item.svalue.substring(14)
                        pubkeys.add(Pubkey(keyID, keyUsage, keyAccess, pubkey))
                    }
                }
            }
            return pubkeys
        }
    }
}
