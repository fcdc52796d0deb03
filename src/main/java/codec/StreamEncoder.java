/*
 * Serializes objects as protobuf wire-format messages onto an output stream. encode() writes a
 * top-level object's fields through the ObjectEncoder registered for its exact class, or through
 * the fallback. Those encoders call back into the add() methods, which pick a wire type from the
 * value's Java type and from the field's Protobuf property. A nested object is encoded twice,
 * first into a byte counter to learn its length prefix, so `out` is swapped and restored around
 * that pass.
 */
package codec;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes objects to a stream in the protobuf wire format through the registered encoders; field
 * tags come from each field's {@link Protobuf} property.
 */
final class StreamEncoder implements ObjectEncoderContext {
  /**
   * Not final: it is swapped for a byte counter while a nested object's length is measured.
   */
  private OutputStream out;
  private final Map encoders;
  private final Map valueEncoders;
  private final ObjectEncoder fallbackEncoder;

  StreamEncoder(OutputStream out, Map encoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
    this.out = out;
    this.encoders = encoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  /** Writes the fields of obj with no tag or length of its own. */
  StreamEncoder encode(Object obj) throws IOException {
    // The lookup is by exact class, so a subclass with no encoder of its own goes to the fallback.
    ObjectEncoder encoder = (ObjectEncoder) encoders.get(obj.getClass());
    (encoder != null ? encoder : fallbackEncoder).encode(obj, this);
    return this;
  }

  @Override
  public ObjectEncoderContext add(String name, Object obj) throws IOException {
    return add(FieldDescriptor.of(name), obj);
  }

  @Override
  public ObjectEncoderContext add(String name, double value) throws IOException {
    return add(FieldDescriptor.of(name), value);
  }

  @Override
  public ObjectEncoderContext add(String name, int value) throws IOException {
    return add(FieldDescriptor.of(name), value);
  }

  @Override
  public ObjectEncoderContext add(String name, long value) throws IOException {
    return add(FieldDescriptor.of(name), value);
  }

  @Override
  public ObjectEncoderContext add(String name, boolean value) throws IOException {
    return add(FieldDescriptor.of(name), value);
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, Object obj) throws IOException {
    // A null value writes nothing, which leaves the field absent.
    if (obj == null) {
      return this;
    }
    // Wire type 2 with a byte-length prefix. Strings count UTF-8 bytes, so "é" has length 2, not
    // 1.
    if (obj instanceof CharSequence || obj instanceof byte[]) {
      byte[] bytes = obj instanceof byte[] ? (byte[]) obj
          : obj.toString().getBytes(StandardCharsets.UTF_8);
      writeTag(field, 2);
      writeVarint(bytes.length);
      out.write(bytes);
      return this;
    }
    if (obj instanceof Collection) {
      // Each element is written as its own tagged field, a non-packed repeated field; an empty
      // collection writes nothing.
      for (Object item : (Collection) obj) {
        add(field, item);
      }
      return this;
    }
    if (obj instanceof Double) {
      return add(field, (double) (Double) obj);
    }
    if (obj instanceof Float) {
      return add(field, (float) (Float) obj);
    }
    // Any other Number, Integer included, goes through the long overload.
    if (obj instanceof Number) {
      return add(field, ((Number) obj).longValue());
    }
    if (obj instanceof Boolean) {
      return add(field, (boolean) (Boolean) obj);
    }
    // A value encoder turns the object into one scalar written under this same field.
    ValueEncoder valueEncoder = (ValueEncoder) valueEncoders.get(obj.getClass());
    if (valueEncoder != null) {
      valueEncoder.encode(obj, new FieldValueContext(field));
      return this;
    }
    ObjectEncoder encoder = (ObjectEncoder) encoders.get(obj.getClass());
    encoder = encoder != null ? encoder : fallbackEncoder;
    // A nested object is length-delimited: a first pass only counts its bytes.
    OutputStream target = out;
    ByteCountingStream counter = new ByteCountingStream();
    out = counter;
    // The finally restores the real stream even if the counting pass throws.
    try {
      encoder.encode(obj, this);
    } finally {
      out = target;
    }
    writeTag(field, 2);
    writeVarint(counter.getByteCount());
    // The encoder runs again for real, so it must write the same bytes both times; an object
    // nested d levels deep is encoded 2^d times.
    encoder.encode(obj, this);
    return this;
  }

  /**
   * Wire type 5: the four IEEE 754 bytes of the float, low byte first.
   */
  @Override
  public ObjectEncoderContext add(FieldDescriptor field, float value) throws IOException {
    writeTag(field, 5);
    return writeFixed(Float.floatToIntBits(value), 4);
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
    writeTag(field, 1);
    return writeFixed(Double.doubleToLongBits(value), 8);
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
    if (protobuf(field).intEncoding() == Protobuf.IntEncoding.FIXED) {
      writeTag(field, 5);
      return writeFixed(value, 4);
    }
    // Widening keeps the sign, so a negative int in the default encoding becomes a ten-byte
    // varint; -1 is written as ten bytes.
    return add(field, (long) value);
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
    Protobuf.IntEncoding intEncoding = protobuf(field).intEncoding();
    if (intEncoding == Protobuf.IntEncoding.FIXED) {
      writeTag(field, 1);
      return writeFixed(value, 8);
    }
    writeTag(field, 0);
    // SIGNED uses zigzag, which maps -1 to 1, 1 to 2 and -2 to 3 so that small negatives stay
    // short; otherwise the raw two's-complement value is written.
    writeVarint(intEncoding == Protobuf.IntEncoding.SIGNED ? (value << 1) ^ (value >> 63) : value);
    return this;
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
    // Goes through the int overload, so a FIXED field gives four bytes and any other field a
    // one-byte varint.
    return add(field, value ? 1 : 0);
  }

  @Override
  public ObjectEncoderContext inline(Object obj) throws IOException {
    // Writes obj's fields straight into the current message, with no tag or length.
    return encode(obj);
  }

  @Override
  public ObjectEncoderContext nested(String name) throws IOException {
    return nested(FieldDescriptor.of(name));
  }

  @Override
  public ObjectEncoderContext nested(FieldDescriptor field) throws IOException {
    throw new EncodingException("nested() is not implemented for protobuf encoding.");
  }

  /**
   * Every tag write needs this property, and the int and long overloads also read their encoding
   * from it.
   */
  private static Protobuf protobuf(FieldDescriptor field) {
    Protobuf protobuf = field.getProperty(Protobuf.class);
    if (protobuf == null) {
      throw new EncodingException("Field has no @Protobuf config");
    }
    return protobuf;
  }

  private void writeTag(FieldDescriptor field, int wireType) throws IOException {
    // The key is the tag shifted left three bits plus the wire type, computed as a long so large
    // tags do not overflow; tag 1 with type 2 gives 10.
    writeVarint(((long) protobuf(field).tag() << 3) | wireType);
  }

  private void writeVarint(long value) throws IOException {
    // Seven bits per byte, low group first, with the high bit set on all but the last byte; the
    // unsigned shift ends a negative value after ten bytes. 300 gives 0xAC 0x02.
    while ((value & ~0x7FL) != 0) {
      out.write((int) (value & 0x7F) | 0x80);
      value >>>= 7;
    }
    out.write((int) value);
  }

  /** Little-endian, as protobuf's fixed32 and fixed64. */
  private StreamEncoder writeFixed(long value, int byteCount) throws IOException {
    for (int i = 0; i < byteCount; i++) {
      // OutputStream.write keeps only the low eight bits of its int, so each pass emits byte i;
      // the value 1 over four bytes gives 01 00 00 00.
      out.write((int) (value >>> (8 * i)));
    }
    return this;
  }

  /** Hands a value encoder's single value to the field it is written under. */
  private final class FieldValueContext implements ValueEncoderContext {
    private final FieldDescriptor field;

    FieldValueContext(FieldDescriptor field) {
      this.field = field;
    }

    @Override
    public ValueEncoderContext add(String value) throws IOException {
      // A String goes through the CharSequence branch of add(field, Object).
      StreamEncoder.this.add(field, value);
      return this;
    }

    @Override
    public ValueEncoderContext add(float value) throws IOException {
      StreamEncoder.this.add(field, value);
      return this;
    }

    @Override
    public ValueEncoderContext add(double value) throws IOException {
      StreamEncoder.this.add(field, value);
      return this;
    }

    @Override
    public ValueEncoderContext add(int value) throws IOException {
      StreamEncoder.this.add(field, value);
      return this;
    }

    @Override
    public ValueEncoderContext add(long value) throws IOException {
      StreamEncoder.this.add(field, value);
      return this;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
      StreamEncoder.this.add(field, value);
      return this;
    }

    @Override
    public ValueEncoderContext add(byte[] bytes) throws IOException {
      // A byte[] also takes the length-delimited branch and is written as is.
      StreamEncoder.this.add(field, bytes);
      return this;
    }
  }
}
