/*
 * Builds each fixed command APDU as an ApduParams of seven hex strings, in ISO 7816 order: header
 * bytes, data length, data, expected length. Commands with variable data derive the length from
 * the hex string, at two characters per byte, formatted as two uppercase hex digits.
 */
package com.example.bsimlib.apdu

/**
 * APDU固定协议层
 * 注意：所有APDU规则已经定义好，不要轻易修改
 */
class ParamsUtils {
    companion object {


        /**
         * 获取版本信息的APDU参数
         */
        fun getVersionParams():ApduParams {
            return ApduParams("00", "CA", "00", "00", "02", "", "")
        }

        /**
         * 获取用于安全通道的密钥的种子密钥
         */
        fun exportSeedParams(key2:String): ApduParams {
            // A 32-character key gives 16 bytes, so the length is "10". An odd length drops the
            // final nibble, and more than 255 bytes gives three or more digits.
            val key2Len = String.format("%02X", key2.length / 2)
            return ApduParams("80", "74", "00", "01", key2Len, key2, "")
        }
        /**
         * 获取ICCID
         */
        fun getICCIDParams():ApduParams{
            return ApduParams("80","CA","00","11","00","","")
        }

        /**
         * 恢复种子密钥
         */
        fun restoreSeedParams(data:String): ApduParams {
            val dataLen = String.format("%02X", data.length / 2)
            return ApduParams("80", "76", "00", "01", dataLen, data, "")
        }
        /**
         * 选择applet
         */
        fun selectParams(AID:String): ApduParams {
            // For the AID "A0000001510000" used by IccidApdu, 14 characters give length "07".
            val aidLen = String.format("%02X", AID.length / 2)

            return ApduParams("00","A4","04","00",aidLen,AID,"")
        }
        /**
         * 生成固件随机种子密钥
         */
        fun genSeedParams(): ApduParams {
            return ApduParams("80","72","00","02","00","","")
        }
        /**
         * 导出公钥信息
         */
        fun exportPubkeyParams(readNext:Boolean):ApduParams{
            // readNext only changes P2, to 01 instead of 00.
            return if(readNext){
                ApduParams("80","C8","00","01","00","","")
            }else{
                ApduParams("80","C8","00","00","00","","")
            }
        }

        /**
         * 签名消息
         */
        fun signMsgParams(msg:String, coinTye:Int, index:Int):ApduParams{
            // With coinTye 60, index 0 and msg "ab", this gives "0000003C" + "00" + "AB" (%S
            // uppercases), 12 characters, so the length is "06".
            val signCApdu = String.format("%08X%02X%S",coinTye,index,msg)
            val signCApduLen = String.format("%02X",signCApdu.length/2)

            return ApduParams("80","AC","00","00",signCApduLen,signCApdu,"")
        }

        /**
         * 写入会话密钥
         */
        fun writeSessionKeyParams(key:String):ApduParams{
            val keyLen = String.format("%02X", key.length / 2)
            // Unlike the other proprietary commands, which use 80, this one uses class byte 84.
            return ApduParams("84","D4","00","01",keyLen,key,"")
        }

        /**
         * 获取终端随机值
         */
        fun getChallengeParams():ApduParams{
            // This is the only command that fills the expected-length field instead of the data
            // length, asking for 0x10 = 16 bytes.
            return ApduParams("00","84","00","00","","","10")
        }

        /**
         * 外部认证
         */
        fun externalAuthParams(cipherRND:String):ApduParams{
            // The length is fixed at 16 bytes, so cipherRND must be 32 hex characters; it is not
            // checked.
            return ApduParams("00","82","00","00","10",cipherRND,"")
        }

        /**
         * 派生私钥
         */
        fun derivatePrivateKeyParams(coinTye: Int, alg: SignatureAlgorithm):ApduParams{
            // coinTye 0 with ED25519 gives "0000000002", 10 characters, so the length is "05".
            val cApdu = String.format("%08X%02X", coinTye, alg.index)
            val cApdu_Len = String.format("%02X", (cApdu.length) / 2)
            return ApduParams("80", "A8", "00", "02", cApdu_Len, cApdu, "")
        }

        /**
         * 设置BPIN
         */
        fun setBPinParams(bpin:String):ApduParams{
            val bpinParams = Utils.getHexAsciiCode(bpin)
            // The length stays 06 whatever bpin is, so it matches the data only when the encoding
            // is six bytes.
            return ApduParams("80","7A","00","00","06",bpinParams,"")
        }

        /**
         * 更新BPIN
         */
        fun updateBPinParams():ApduParams{
            return ApduParams("80","7E","00","00","00","","")
        }

        /**
         * 校验BPIN
         */
        fun verifyBPinParams():ApduParams{
            return ApduParams("80","7C","00","00","00","","")
        }
    }
}
