/*
 * Deprecated decoder contract adding string-to-string decoding alongside ObjectDecoder's generic
 * object decode.
 */
package codec;

import org.apache.commons.codec.DecoderException;

@Deprecated
public abstract interface StringDecoder extends ObjectDecoder {
    public abstract String decodeString(String value)
            throws DecoderException;
}
