/*
 * Deprecated raw Comparator over arbitrary objects, which can be constructed with no arguments or
 * with a StringEncoder.
 */
package codec;

import java.util.Comparator;

@Deprecated
public class EncoderComparator implements Comparator {
    public EncoderComparator() {
        throw new RuntimeException("Stub!");
    }

    public EncoderComparator(StringEncoder encoder) {
        throw new RuntimeException("Stub!");
    }

    public int compare(Object o1, Object o2) {
        throw new RuntimeException("Stub!");
    }
}
