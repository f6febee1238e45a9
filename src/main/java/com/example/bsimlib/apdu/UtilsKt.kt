/*
 * Console demo printing a signature's R and S halves, string conversions and hex character codes.
 */
@file:JvmName("UtilsKt")

package com.example.bsimlib.apdu

fun main(args: Array<String>) {
    val sig = "3045022100F3949D7B92917A23C54D76FAA6DDD4D41E25385443F078DAC3F88FC5BE6FD7F002205550E2C1A28FDB1A698E6AD1F1B12D3093387DA71903C0CC1AA7DC21D2997D0D"
    val rs = Utils.getRSfromSignature(sig)
    println("R: ${rs?.r}")
    println("S: ${rs?.s}")

    val msg = "hello world".uppercase()
    println(msg)

    val bytes = "hello world".toByteArray(Charsets.UTF_8)
    println(bytes.contentToString())

    // Each character becomes two hex digits of its code, so "12345" yields "3132333435".
    val ascCode = Utils.getHexAsciiCode("12345")
    println("12345 ASC Code: $ascCode")
}
