package text;

/**
 * Measures text the way input limits count it: an ASCII character is 1, any other character 2.
 */
public class TextLengthUtil {

    public static int getLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /**
     * The longest start of text whose length is at most maxLength.
     */
    public static String truncate(String text, int maxLength) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
            if (length > maxLength) {
                return text.substring(0, i);
            }
        }
        return text;
    }
}
