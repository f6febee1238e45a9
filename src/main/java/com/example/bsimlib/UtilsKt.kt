/*
 * Demo entry point that exercises the Utils and web3j signing helpers and prints each result. It
 * turns a fixed r/s hex pair into an ECDSA signature and re-encodes it as signature data. It then
 * derives several address forms from one 64-byte public key hex. Finally it builds signature data
 * with a recovery value for a fixed hash and recovers the public key with web3j, so the recovered
 * key can be compared with the input.
 */
@file:JvmName("UtilsKt")

package com.example.bsimlib

import com.example.bsimlib.Utils.Companion.decodeHex
import java.security.SignatureException
import org.web3j.crypto.Sign

@Throws(SignatureException::class)
fun main(args: Array<String>) {
    val rhex = "91da28333afa1c0e7d517bb15eab76cb3140dc3295650bf791db1871cea159e7"
    val shex = "3276bc2a06f5e8eafcefbb1fcf297132b72caeeea4353572bc1fb5a3b225658e"
    val signatureECDSA = Utils.hexRSToECDSASignature(rhex, shex)
    val sigData = Utils.signatureDataFromHex(signatureECDSA.r.toString(16) + signatureECDSA.s.toString(16))
    println("R1: " + signatureECDSA.r.toString(16))
    println("S1: " + signatureECDSA.s.toString(16))
    println("R2: " + Utils.bytesToHex(sigData.r))
    println("s2: " + Utils.bytesToHex(sigData.s))
    println("v2: " + Utils.bytesToHex(sigData.v))
    println("==================")
    val pubkey = "881C0A5AD06F423F4EC526D364124D8A9ACF3A7214C8E3513BC4B80D15810096C9E6A3BDEE056CC76BDC4D3F1CEEBC7753A2E9AB12B092394C9E98AEED1C43DA"
    val cfxHexAddr = Utils.pubkeyToCfxHexAddr(pubkey)
    val cfxAddr = Utils.pubkeyToCfxAddr(pubkey)
    val cfxTestAddr = Utils.pubkeyToCfxTestAddr(pubkey)
    val ethAddr = Utils.pubkeyToEthAddr(pubkey)
    println("pubkey: $pubkey")
    println("cfx addr: $cfxAddr")
    println("cfx testnet addr: $cfxTestAddr")
    println("cfx espace addr: $cfxHexAddr")
    println("eth addr: 0x$ethAddr")

    val dataHash = "10875042b2f73398ca706da560210be083be8e9f71d9882061e01df3e32b66ef"
    val sigData2 = Utils.createSignatureData(signatureECDSA, Utils.getECKeyFromString(pubkey), dataHash.decodeHex())
    println("R3: " + Utils.bytesToHex(sigData2.r))
    println("s3: " + Utils.bytesToHex(sigData2.s))
    println("v3: " + Utils.bytesToHex(sigData2.v))
    // In web3j-style signature data, v is 27 plus the recovery id; masking with 0xff reads the
    // byte as unsigned, so v = 28 gives recId 1.
    val recId = (sigData2.v[0].toInt() and 0xff) - 27
    println("recId: $recId")
    val pk = Sign.recoverFromSignature(recId, signatureECDSA, dataHash.decodeHex())
    println("recover pubkey: " + pk.toString(16))
    println("recover addr: 0x" + Utils.pubkeyToEthAddr(pk.toString(16)))

}
