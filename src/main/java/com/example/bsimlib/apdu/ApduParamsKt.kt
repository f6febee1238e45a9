/*
 * Scratch entry point that prints a four-digit hex length and a hex round trip of sample text.
 */
package com.example.bsimlib.apdu

import com.valnero.tool.omachannel.HexUtil

fun main() {
    // 503 formats as 01F7.
    val amountSize = String.format("%04X", 503)
    println(amountSize)

    val text = "gasm"
    val h = HexUtil.encodeHexStr(text.toByteArray())
    val s = HexUtil.encodeHexStr(h.toByteArray())
    val hexToStr = HexUtil.decodeHex(h).decodeToString()
    println("转换前：$text")
    println("转换后：$h")
    println("转换后：$s")
    println("还原后：$hexToStr")
}
