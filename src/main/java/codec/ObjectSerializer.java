/*
 * Turns objects into bytes using encoders registered per class. The builder keeps object encoders
 * and value encoders in two maps, and holds each class in only one of them. build copies both
 * maps, so later registrations do not reach a serializer that already exists. Each write passes
 * the maps and the fallback encoder to a new StreamEncoder, which does the encoding. toBytes runs
 * this against an in-memory stream.
 */
package codec;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds immutable-per-instance encoder and value encoder maps; each write builds a fresh
 * StreamEncoder over them.
 */
public class ObjectSerializer {
  private final Map encoders;
  private final Map valueEncoders;
  private final ObjectEncoder fallbackEncoder;

  ObjectSerializer(Map encoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
    this.encoders = encoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  /**
   * Create new builder for this type
   */
  public static SerializerBuilder builder() {
    return new SerializerBuilder();
  }

  /**
   * Write serialised object to given {@link OutputStream}
   */
  public void write(Object obj, OutputStream out) throws IOException {
    new StreamEncoder(out, encoders, valueEncoders, fallbackEncoder).encode(obj);
  }

  /**
   * Serialise to a newly allocated byte array
   */
  public byte[] toBytes(Object obj) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Any IOException is discarded, and whatever bytes were written up to that point are returned.
    try {
      write(obj, out);
    } catch (IOException ignored) {
    }
    return out.toByteArray();
  }

  public static final class SerializerBuilder implements EncoderConfig<SerializerBuilder> {
    /**
     * This is the default fallback, shared by all builders; it throws EncodingException naming the
     * type that has no encoder.
     */
    private static final ObjectEncoder unknownTypeEncoder = (obj, context) -> failNoEncoder(obj, (ObjectEncoderContext) context);
    private final Map encoders = new HashMap<>();
    private final Map valueEncoders = new HashMap<>();
    private ObjectEncoder fallbackEncoder = unknownTypeEncoder;

    private static void failNoEncoder(Object obj, ObjectEncoderContext context) {
      throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }

    public ObjectSerializer build() {
      return new ObjectSerializer(new HashMap<>(encoders), new HashMap<>(valueEncoders), fallbackEncoder);
    }

    public SerializerBuilder apply(Configurator typeRegistry) {
      // The configurator registers its encoders through this builder's methods, and returning this
      // allows further calls to be chained.
      typeRegistry.configure(this);
      return this;
    }

    @Override
    public <U> SerializerBuilder registerEncoder(Class<U> objClass, ObjectEncoder<? super U> encoder) {
      encoders.put(objClass, encoder);
      // Registering an encoder for a class removes any value encoder stored under that class, so
      // the last registration wins.
      valueEncoders.remove(objClass);
      return this;
    }

    @Override
    public <U> SerializerBuilder registerEncoder(Class<U> objClass, ValueEncoder<? super U> encoder) {
      valueEncoders.put(objClass, encoder);
      // This mirrors the removal in the other overload, so the class ends up with a value encoder
      // only.
      encoders.remove(objClass);
      return this;
    }
  }
}
