/*
 * Deprecated contract that turns one arbitrary object into another, signalling failure with
 * EncoderException.
 */
package codec;

import org.apache.commons.codec.EncoderException;

@Deprecated
public interface ObjectEncoder {

    public Object encode(Object source) throws EncoderException;

}
