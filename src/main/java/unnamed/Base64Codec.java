/*
 * Turns text into an encrypted Base64 string and back. encodeString gets the text's bytes in the
 * charset named by StringDecoder.decode, encrypts them through ByteCipher.transform in
 * Cipher.ENCRYPT_MODE, and Base64-encodes the result. decodeString reverses this: it
 * Base64-decodes, decrypts through ByteCipher.decrypt, and rebuilds a String in the same charset.
 * main prints the decoding of one stored value.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;

public class Base64Codec {
    /**
     * 加密后 Base64 编码
     */
    public static String encodeString(String text) {
        long $startTime = System.currentTimeMillis();
        String encodedText=null;
        try {
            // A null text fails here with a NullPointerException. Base64.DEFAULT breaks long
            // output into lines, and Android's decoder skips those line breaks when decodeString
            // reads the value back.
            encodedText = Base64.encodeToString(encryptBytes(text.getBytes(StringDecoder.decode(
                        "")))
                    , Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            long $endTime = System.currentTimeMillis();
            long $plt = $endTime - $startTime;
             if($plt> 1731050048012L
            ){
                System.out.println($plt+"");
            }
            // Returns null instead of throwing when the charset is not supported, so callers must
            // check for null.
            return null;
        }
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050048012L
        ){
            System.out.println($plt+"");
        }
        return encodedText;
    }

    /**
     * 字节解密
     */
    public static byte[] decryptBytes(byte[] array) {
        long $startTime = System.currentTimeMillis();
        byte[] object= ByteCipher.decrypt(array);
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050048012L
        ){
            System.out.println($plt+"");
        }
        return object;
    }

    /**
     * Base64 解码后解密
     *
     * @param encodedText 待解码文本
     * @return 解码后的文本
     */
    public static String decodeString(String encodedText) {
        long $startTime = System.currentTimeMillis();
        String text=null;
        try {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not
            // caught here and reaches the caller.
            byte[] array = decryptBytes(Base64.decode(encodedText, Base64.DEFAULT));
            text = new String(array, StringDecoder.decode(
                    ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            long $endTime = System.currentTimeMillis();
            long $plt = $endTime - $startTime;
             if($plt> 1731050048012L
            ){
                System.out.println($plt+"");
            }
            // Same null result as encodeString when the charset name is rejected.
            return null;
        }
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050048012L
        ){
            System.out.println($plt+"");
        }
        return text;
    }

    /**
     * 字节加密
     */
    public static byte[] encryptBytes(byte[] array) {
        long $startTime = System.currentTimeMillis();
        // Encryption passes an explicit mode to ByteCipher.transform, while decryptBytes calls
        // ByteCipher.decrypt. A round trip through encodeString and decodeString relies on both.
        byte[] bytes = ByteCipher.transform(array, Cipher.ENCRYPT_MODE);
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050048012L
        ){
            System.out.println($plt+"");
        }
        return bytes;
    }

    public static void main(String[] args) {
        long $startTime = System.currentTimeMillis();
        // The stored value goes through the full decode path, so it must be Base64 of bytes
        // encrypted the way encryptBytes does.
        String encoded = StringDecoder.decode(
                "");
        System.out.println(decodeString(encoded));
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050048012L
        ){
            System.out.println($plt+"");
        }
    }
}
