/*
 * Deprecated decoder contract adding byte-array-to-byte-array decoding alongside ObjectDecoder's
 * generic decode, failing with DecoderException.
 */
package codec;

import org.apache.commons.codec.DecoderException;

@Deprecated
public abstract interface BytesDecoder extends ObjectDecoder {
    public abstract byte[] decodeBytes(byte[] data)
            throws DecoderException;
}
