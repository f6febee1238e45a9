/*
 * Names the four-hex-digit status words that end an APDU response and maps each one to a Chinese
 * description for display. IccidApdu uses CODE_FAILED for a local failure when no channel exists.
 */
package com.example.bsimlib.apdu

const val CODE_SUCCESS = "9000"
const val CODE_FAILED = "A000"
const val CODE_6E00 = "6E00"
const val CODE_6D00 = "6D00"
const val CODE_6700 = "6700"
const val CODE_6A80 = "6A80"
const val CODE_6A84 = "6A84"
const val CODE_6A86 = "6A86"
const val CODE_6A88 = "6A88"
const val CODE_6982 = "6982"
const val CODE_6983 = "6983"
const val CODE_6984 = "6984"
const val CODE_6985 = "6985"
/**
 * 6300 reports a failed check without decrementing the counter; 63C1 to 63CA carry the remaining
 * tries in the last hex digit, from 1 up to A = 10.
 */
const val CODE_6300 = "6300"
const val CODE_63C1 = "63C1"
const val CODE_63C2 = "63C2"
const val CODE_63C3 = "63C3"
const val CODE_63C4 = "63C4"
const val CODE_63C5 = "63C5"
const val CODE_63C6 = "63C6"
const val CODE_63C7 = "63C7"
const val CODE_63C8 = "63C8"
const val CODE_63C9 = "63C9"
const val CODE_63CA = "63CA"

/**
 * Keys are exact uppercase strings, so errorMap["6a80"] or any unlisted code returns null and
 * needs a caller fallback.
 */
val errorMap = mapOf(
    CODE_SUCCESS to "执行成功",
    CODE_FAILED to "执行失败，未知错误",
    CODE_6E00 to "CAL错误",
    CODE_6D00 to "INS不支持",
    CODE_6700 to "长度错误",
    CODE_6A80 to "数据错误，例如不支持的签名算法",
    CODE_6A84 to "密钥存储空间已满",
    CODE_6A86 to "P1、P2参数错误",
    CODE_6A88 to "认证密钥未找到/解密密钥未找到/BPIN不存在",
    CODE_6982 to "权限不满足/未进行开卡认证/未验证BPIN",
    CODE_6983 to "认证方法锁定（密钥锁定）",
    CODE_6984 to "随机数无效/未获取随机数",
    CODE_6985 to "指令失效（已执行过）/执行条件不满足/键值已存在",
    CODE_6300 to "认证失败，密钥计数器不减",
    CODE_63C1 to "认证失败，剩余尝试次数1次",
    CODE_63C2 to "认证失败，剩余尝试次数2次",
    CODE_63C3 to "认证失败，剩余尝试次数3次",
    CODE_63C4 to "认证失败，剩余尝试次数4次",
    CODE_63C5 to "认证失败，剩余尝试次数5次",
    CODE_63C6 to "认证失败，剩余尝试次数6次",
    CODE_63C7 to "认证失败，剩余尝试次数7次",
    CODE_63C8 to "认证失败，剩余尝试次数8次",
    CODE_63C9 to "认证失败，剩余尝试次数9次",
    CODE_63CA to "认证失败，剩余尝试次数10次",
)
