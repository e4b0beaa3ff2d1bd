/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, turning caller strings into a key
 * and IV by padding or cutting them to 16 characters before UTF-8 encoding. The hex wrappers chain
 * text to bytes, the byte cipher, and bytes back to uppercase hex. Errors are printed and
 * swallowed: the byte methods and decryptHex return null, while encryptToHex returns an empty
 * string.
 */
package app.util2;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    public static final int LENGTH_LIMIT = 17;

    public static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static final String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * Masking with 0xF after the shift drops the sign extension of negative bytes: (byte)0xAB is
     * -85, -85 >> 4 is -6, and -6 & 0xF is 10, giving 'A', then 0xB gives 'B'.
     */
    public static void appendHexByte(StringBuffer buf, byte b) {
        buf.append("0123456789ABCDEF".charAt(b >> 4 & 0xF))
                .append("0123456789ABCDEF".charAt(b & 0xF));
    }

    // Pads with "0" or truncates to exactly 16 characters.
    public static IvParameterSpec createIv(String iv) {
        if (iv == null)
            iv = "";
        StringBuffer buf = new StringBuffer(16);
        buf.append(iv);
        while (buf.length() < 16)
            buf.append("0");
        if (buf.length() > 16)
            buf.setLength(16);
        byte[] array = null;
        try {
            array = buf.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(array);
    }

    // Pads with "0" or truncates to exactly 16 characters.
    public static SecretKeySpec createKey(String key) {
        if (key == null)
            key = "";
        StringBuffer buf = new StringBuffer(16);
        buf.append(key);
        while (buf.length() < 16)
            buf.append("0");
        if (buf.length() > 16)
            buf.setLength(16);
        byte[] array = null;
        try {
            array = buf.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(array, "AES");
    }

    public static String decryptHex(String src, String key, String iv) {
        byte[] encrypt = null;
        String result = null;
        try {
            encrypt = hexToBytes(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // decryptBytes catches every exception, including one caused by a null array from bad hex,
        // and returns null, which this method passes on.
        encrypt = decryptBytes(encrypt, key, iv);
        if (encrypt == null)
            return null;
        try {
            result = new String(encrypt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] decryptBytes(byte[] encrypt, String key, String iv) {
        try {
            SecretKeySpec skeySpec = createKey(key);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            // Mode 2 is Cipher.DECRYPT_MODE; the key and IV strings must match those used to
            // encrypt, since both are rebuilt from them here.
            cipher.init(2, skeySpec, createIv(iv));
            byte[] original = cipher.doFinal(encrypt);
            return original;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptToHex(String src, String key, String iv) {
        byte[] encrypted = null;
        try {
            encrypted = src.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        encrypted = encryptBytes(encrypted, key, iv);
        // bytesToHex turns a null from a failed encryption into an empty string.
        String result = bytesToHex(encrypted);
        return result;
    }

    public static byte[] encryptBytes(byte[] src, String key, String iv) {
        try {
            SecretKeySpec skeySpec = createKey(key);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            // Mode 1 is Cipher.ENCRYPT_MODE; PKCS5 padding always adds at least one byte, so 16
            // input bytes encrypt to 32.
            cipher.init(1, skeySpec, createIv(iv));
            byte[] encrypted = cipher.doFinal(src);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null || "".equals(hex))
            return null;
        // An odd-length string drops its last character; each pair parses as 0 to 255 and
        // byteValue wraps 255 to -1, while non-hex pairs throw NumberFormatException.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int offset = i * 2;
            String temp = hex.substring(offset, offset + 2);
            result[i] = Integer.valueOf(temp, 16).byteValue();
        }
        return result;
    }

    public static String bytesToHex(byte[] data) {
        if (data == null)
            return "";
        StringBuffer hex = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++)
            appendHexByte(hex, data[i]);
        return hex.toString();
    }
}
