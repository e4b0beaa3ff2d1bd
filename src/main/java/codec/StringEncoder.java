/*
 * Deprecated encoder contract adding string-to-string encoding alongside ObjectEncoder's generic
 * object encode.
 */
package codec;

import org.apache.commons.codec.EncoderException;

@Deprecated
public abstract interface StringEncoder extends ObjectEncoder {
    public abstract String encodeString(String value)
            throws EncoderException;
}
