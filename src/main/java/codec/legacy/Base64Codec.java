/*
 * Declares a codec with byte-array, String and Object encode/decode pairs, charset-aware string
 * variants and a name, through the four codec interfaces it implements. Every constructor and
 * method throws a RuntimeException when called, so no instance can be built. Callers can compile
 * against these signatures, but any call fails at run time.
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
public class Base64Codec implements BytesEncoder, BytesDecoder, StringEncoder, StringDecoder {

    /**
     * Static helpers that take either raw bytes or a BitSet with data. Like the instance methods,
     * they throw on every call.
     */
    public static final byte[] decodeBase64(byte[] bytes) throws DecoderException { throw new RuntimeException("Stub!"); }
    public static final byte[] encodeBase64(BitSet bitSet, byte[] data) { throw new RuntimeException("Stub!"); }

    public Base64Codec() { throw new RuntimeException("Stub!"); }
    public Base64Codec(String charsetName) { throw new RuntimeException("Stub!"); }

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

    /**
     * Takes the charset name per call instead of the one given to the constructor. Both checked
     * exceptions are declared, but a RuntimeException is thrown first.
     */
    public String decodeWithCharset(String string, String charsetName) throws DecoderException, UnsupportedEncodingException { throw new RuntimeException("Stub!"); }

    public String encodeWithCharset(String string, String charsetName) throws UnsupportedEncodingException { throw new RuntimeException("Stub!"); }

    public String getName() { throw new RuntimeException("Stub!"); }

}
