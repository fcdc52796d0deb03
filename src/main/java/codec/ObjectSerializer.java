package codec;

import A2.e_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds immutable-per-instance encoder and decoder maps; each write builds a fresh StreamEncoder
 * over them.
 */
public class ObjectSerializer {
  private final Map encoders;
  private final Map decoders;
  private final A2.d_2 fallbackEncoder;

  ObjectSerializer(Map encoders, Map decoders, A2.d_2 fallbackEncoder) {
    this.encoders = encoders;
    this.decoders = decoders;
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
    new StreamEncoder(out, encoders, decoders, fallbackEncoder).encode(obj);
  }

  /**
   * Serialise to a newly allocated byte array
   */
  public byte[] toBytes(Object obj) {
    // An in-memory stream is not expected to fail, so the IOException is swallowed and whatever
    // was written so far is returned.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      write(obj, out);
    } catch (IOException ignored) {
    }
    return out.toByteArray();
  }

  public static final class SerializerBuilder implements B2.b_2 {
    /**
     * Default fallback: any object with no registered encoder makes encoding throw, naming the
     * object's canonical class name.
     */
    private static final A2.d_2 unknownTypeEncoder = (obj, out) -> failNoEncoder(obj, (e_2) out);
    private final Map encoders = new HashMap<>();
    private final Map decoders = new HashMap<>();
    private A2.d_2 fallbackEncoder = unknownTypeEncoder;

    private static void failNoEncoder(Object obj, e_2 out) {
      throw new A2.b_2("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }

    public ObjectSerializer build() {
      // Maps are copied so later registrations on this builder do not change serializers already
      // built.
      return new ObjectSerializer(new HashMap<>(encoders), new HashMap<>(decoders), fallbackEncoder);
    }

    public SerializerBuilder apply(B2.a_2 typeRegistry) {
      typeRegistry.a(this);
      return this;
    }

    @Override
    public SerializerBuilder a(Class objClass, A2.d_2 encoder) {
      encoders.put(objClass, encoder);
      // Registering an encoder for a class removes any decoder stored under that class, so the
      // last registration wins.
      decoders.remove(objClass);
      return this;
    }
  }
}
