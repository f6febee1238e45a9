/*
 * Holds the parts of one APDU command as hex strings; toParamStr joins them in the order CLA, INS,
 * P1, P2, Lc, data, Le, with no separators or length checks.
 */
package com.example.bsimlib.apdu

/**
 * APDU 参数
 */
data class ApduParams(
        val cla: String,
        val instruction: String,
        val p1: String,
        val p2: String,
        val lc: String,
        val data: String,
        val le: String
) {
    fun toParamStr(): String {
        return StringBuilder()
                .append(cla)
                .append(instruction)
                .append(p1)
                .append(p2)
                .append(lc)
                .append(data)
                .append(le)
                .toString()
    }

}
