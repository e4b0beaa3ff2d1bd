/*
 * Declares the same encode/decode surface as Base64Codec, plus public static and instance fields
 * and a getCharsetName accessor. Every constructor and method throws a RuntimeException, so only
 * the fields can be read or written without failing. The static alphabetBits is fixed to null.
 */
package codec.legacy;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

import codec.BytesDecoder;
import codec.BytesEncoder;
import codec.StringDecoder;
import codec.StringEncoder;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;

@Deprecated
public class Base64Variant implements BytesEncoder, BytesDecoder, StringEncoder, StringDecoder {
    /**
     * Static and non-final, so a write here is seen by all code that uses the class. It starts at
     * zero.
     */
    public static byte padByte;
    /**
     * Declared final with the value null, so it can never refer to a BitSet.
     */
    public static final BitSet alphabetBits = null;
    public static final byte[] decodeBase64(byte[] bytes) throws DecoderException { throw new RuntimeException("Stub!"); }

    public static final byte[] encodeBase64(BitSet bitSet, byte[] data) { throw new RuntimeException("Stub!"); }

    public Base64Variant() { throw new RuntimeException("Stub!"); }
    public Base64Variant(String charsetName) { throw new RuntimeException("Stub!"); }
    @Override
    public Object encode(Object obj) throws EncoderException { throw new RuntimeException("Stub!"); }
    @Override
    public byte[] decodeBytes(byte[] bytes) throws DecoderException { throw new RuntimeException("Stub!"); }
    @Override
    public Object decode(Object obj) throws DecoderException { throw new RuntimeException("Stub!"); }
    @Override
    public String encodeString(String string) throws EncoderException { throw new RuntimeException("Stub!"); }
    @Override
    public byte[] encodeBytes(byte[] bytes) { throw new RuntimeException("Stub!"); }
    @Override
    public String decodeString(String string) throws DecoderException { throw new RuntimeException("Stub!"); }

    public String decodeWithCharset(String string, String charsetName) throws DecoderException, UnsupportedEncodingException { throw new RuntimeException("Stub!"); }

    public String encodeWithCharset(String string, String charsetName) throws UnsupportedEncodingException { throw new RuntimeException("Stub!"); }

    public String getName() { throw new RuntimeException("Stub!"); }

    @Deprecated
    public String getCharsetName() { throw new RuntimeException("Stub!"); }

    /**
     * A public, mutable instance field. Because every constructor throws, no instance exists to
     * hold a value.
     */
    public String charsetName;
}
