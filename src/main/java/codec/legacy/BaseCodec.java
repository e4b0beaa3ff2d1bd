package codec.legacy;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;

/**
 * Base class for codecs that encode and decode strings.
 * <p>Subclasses provide their own implementations for
 * {@link #decodeBytes(byte[])},
 * {@link #encodeBytes(byte[])} and
 * {@link #getName()}
 */
@Deprecated
public abstract class BaseCodec {
    /**
     * Even this constructor throws, so building any subclass fails at run time.
     */
    public BaseCodec() { throw new RuntimeException("Stub!"); }
    public String decodeString2(String string) throws DecoderException, UnsupportedEncodingException { throw new RuntimeException("Stub!"); }
    public String encodeWithCharset(String string, String charsetName) throws EncoderException, UnsupportedEncodingException { throw new RuntimeException("Stub!"); }
    /**
     * These three abstract methods are the only members a subclass must supply.
     */
    public abstract String getName();
    public abstract byte[] decodeBytes(byte[] bytes) throws DecoderException;
    public abstract byte[] encodeBytes(byte[] bytes) throws EncoderException;
}
