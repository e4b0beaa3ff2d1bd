/*
 * Declares a BaseCodec subclass with the string encoder and decoder interfaces, a charset name
 * accessor and a two-argument charset encoder. Each constructor and method throws a
 * RuntimeException, so the class can be referenced at compile time but cannot be used at run time.
 */
package codec.legacy;

import codec.StringDecoder;
import codec.StringEncoder;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;

@Deprecated
public class LegacyCodec extends BaseCodec implements StringEncoder, StringDecoder {
    public String getCharsetName() { throw new RuntimeException("Stub!"); }

    public LegacyCodec() { throw new RuntimeException("Stub!"); }

    public LegacyCodec(String charsetName) { throw new RuntimeException("Stub!"); }

    public String encodeWithCharset2(String string, String charsetName) throws EncoderException { throw new RuntimeException("Stub!"); }

    @Override
    public String getName() { throw new RuntimeException("Stub!"); }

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
}
