/*
 * Deprecated encoder contract adding byte-array-to-byte-array encoding alongside ObjectEncoder's
 * generic encode, failing with EncoderException.
 */
package codec;

import org.apache.commons.codec.EncoderException;

@Deprecated
public abstract interface BytesEncoder extends ObjectEncoder {
    public abstract byte[] encodeBytes(byte[] data)
            throws EncoderException;
}
