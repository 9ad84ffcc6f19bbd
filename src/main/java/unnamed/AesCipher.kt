package unnamed

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Symmetric cipher helper that exchanges ciphertext as hex strings
 */
object AesCipher {
    private const val SECRET_KEY_LENGTH = 32

    private val transformation = StringDecoder.decode("")

    private val defaultKey = StringDecoder.decode("")

    private fun bytesToHex(bArray: ByteArray): String {
        val sb = StringBuffer(bArray.size * 2)
        var sTemp: String
        for (i in bArray.indices) {
            sTemp = Integer.toHexString(0xFF and bArray[i].toInt())
            if (sTemp.length == 1) sb.append(StringDecoder.decode(""))
            sb.append(sTemp)
        }
        return sb.toString().uppercase(Locale.ROOT)
    }

    /**
     * encrypt
     *
     * @param text Plaintext
     * @param secretKey Secret key
     * @return Ciphertext bytes
     */
    private fun encrypt(text: ByteArray, secretKey: String): ByteArray {
        val secretKeySpec = buildKeySpec(secretKey)
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
        return cipher.doFinal(text)
    }

    /**
     * decrypt
     *
     * @param encrypted Ciphertext
     * @param secretKey Secret key
     * @return Plaintext bytes
     */
    private fun decrypt(encrypted: ByteArray, secretKey: String): ByteArray {
        val secretKeySpec = buildKeySpec(secretKey)
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
        return cipher.doFinal(encrypted)
    }


    /**
     * hex string to byte array
     *
     * @param hex hex string
     * @return decoded bytes, empty if shorter than two characters
     */
    private fun hexToBytes(hex: String): ByteArray {
        if (hex.length < 2) return ByteArray(0)
        // 转为小写
        val str = hex.lowercase(Locale.ROOT)
        val byteArray = ByteArray(hex.length / 2)
        for (i in byteArray.indices) {
            val high = str.substring(i * 2, i * 2 + 2)
            byteArray[i] = (high.toInt(16) and 0xFF).toByte()
        }
        return byteArray
    }

    private fun buildKeySpec(key: String?): SecretKeySpec {
        val sb = StringBuffer(SECRET_KEY_LENGTH)
        sb.append(key ?: "")
        while (sb.length < SECRET_KEY_LENGTH) sb.append(StringDecoder.decode(""))
        if (sb.length > SECRET_KEY_LENGTH) sb.setLength(SECRET_KEY_LENGTH)
        var raw: ByteArray? = null
        try {
            raw = sb.toString().toByteArray(Charset.forName(StringDecoder.decode("")))
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
        }
        return SecretKeySpec(raw, StringDecoder.decode(""))
    }

    /**
     * Encrypts a string and returns the ciphertext as an upper-case hex string
     *
     * @param text Plaintext
     * @param secretKey Secret key
     * @return String Ciphertext
     */
    fun encryptText(text: String, secretKey: String = defaultKey): String {
        return bytesToHex(encrypt(text.toByteArray(Charset.forName(StringDecoder.decode(""))), secretKey))
    }

    /**
     * Decrypts a hex encoded ciphertext back into a string
     *
     * @param text Ciphertext
     * @param secretKey Secret key
     * @return String Plaintext
     */
    fun decryptText(text: String, secretKey: String = defaultKey): String? {
        return String(
            decrypt(hexToBytes(text), secretKey),
            Charset.forName(StringDecoder.decode(""))
        )
    }
}
