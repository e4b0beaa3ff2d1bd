/*
 * Deprecated contract that turns one arbitrary object into another, signalling failure with
 * DecoderException.
 */
package codec;

import org.apache.commons.codec.DecoderException;

@Deprecated
public interface ObjectDecoder {

    public Object decode(Object source) throws DecoderException;

}
