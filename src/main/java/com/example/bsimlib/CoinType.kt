package com.example.bsimlib

/**
 * Coin types by their SLIP-44 number, which goes to the card as 4 bytes.
 */
enum class CoinType(val index: Int) {
    ETH(60),
    CFX(503),
}
