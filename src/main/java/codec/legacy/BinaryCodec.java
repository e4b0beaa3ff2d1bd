/*
 * Extends BaseCodec and adds the string encoder and decoder interfaces, with a strict flag, a
 * charset name and a three-argument charset encoder. Every constructor and method, including the
 * accessors and the BaseCodec overrides, throws a RuntimeException when called, so the class
 * offers signatures only.
 */
package codec.legacy;

import codec.StringDecoder;
import codec.StringEncoder;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;

@Deprecated
public class BinaryCodec extends BaseCodec implements StringEncoder, StringDecoder {

    public String getCharsetName() { throw new RuntimeException("Stub!"); }

    /**
     * This getter and setStrict both throw, so no strict setting can be read or stored.
     */
    public boolean isStrict() { throw new RuntimeException("Stub!"); }

    public void setStrict(boolean isStrict) { throw new RuntimeException("Stub!"); }


    public BinaryCodec() { throw new RuntimeException("Stub!"); }

    public BinaryCodec(String charsetName) { throw new RuntimeException("Stub!"); }

    public String encodeWithCharset3(String string, String charsetName) throws EncoderException { throw new RuntimeException("Stub!"); }

    @Override
    public Object encode(Object obj) throws EncoderException { throw new RuntimeException("Stub!"); }

    @Override
    public Object decode(Object obj) throws DecoderException { throw new RuntimeException("Stub!"); }

    @Override
    public String encodeString(String string) throws EncoderException { throw new RuntimeException("Stub!"); }

    @Override
    public String decodeString(String string) throws DecoderException { throw new RuntimeException("Stub!"); }

    @Override
    public byte[] decodeBytes(byte[] bytes) throws DecoderException { throw new RuntimeException("Stub!"); }

    @Override
    public byte[] encodeBytes(byte[] bytes) throws EncoderException { throw new RuntimeException("Stub!"); }

    @Override
    public String getName() { throw new RuntimeException("Stub!"); }
}
