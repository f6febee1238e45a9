package com.example.bsimlib

/**
 * A message to sign with the key at index of coinType.
 */
class Message(val msg: ByteArray, val coinType: CoinType, val index: Int)
