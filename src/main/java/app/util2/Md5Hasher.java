package app.util2;

import org.apache.commons.codec.digest.DigestUtils;

public class Md5Hasher {
    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits. */
    public static String md5Hex(String text) {
        return DigestUtils.md5Hex(text);
    }
}
