/*
 * Checks that ObjectSerializer writes protobuf bytes for a small object graph and that encoding
 * fails when a type has no encoder. Fields carry tags 1 to 3, and there are two encoders: one
 * registered directly and one through the builder's apply configurator.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import org.junit.Test;

public class ObjectSerializerTest {
    static class Child {
        final String name = "c";
    }

    static class Item {
        final int id = 150;
        final String name = "ab";
        final Child child = new Child();
    }

    /**
     * Builds a descriptor whose protobuf tag is the given number; the tag, not the name, decides
     * the key byte written.
     */
    private static FieldDescriptor field(String name, int tag) {
        return FieldDescriptor.builder(name).withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    private static final FieldDescriptor ID = field("id", 1);
    private static final FieldDescriptor NAME = field("name", 2);
    private static final FieldDescriptor CHILD = field("child", 3);
    private static final ObjectEncoder<Item> ITEM =
            (item, ctx) -> ctx.add(ID, item.id).add(NAME, item.name).add(CHILD, item.child);
    private static final ObjectEncoder<Child> CHILD_ENCODER = (child, ctx) -> ctx.add(NAME, child.name);

    @Test
    public void writesProtobufWithNestedLengthAndConfiguratorRegistrations() {
        ObjectSerializer serializer = ObjectSerializer.builder()
                .registerEncoder(Item.class, ITEM)
                .apply(config -> config.registerEncoder(Child.class, CHILD_ENCODER))
                .build();
        // Worked bytes: 0x08 is tag 1 as a varint and 150 becomes 0x96 0x01. Then 0x12 is tag 2,
        // length-delimited, with 2 bytes "ab". Then 0x1A is tag 3, carrying the child's 3 bytes
        // 0x12, 1, 'c'.
        byte[] expected = {0x08, (byte) 0x96, 0x01, 0x12, 2, 'a', 'b', 0x1A, 3, 0x12, 1, 'c'};
        assertArrayEquals(expected, serializer.toBytes(new Item()));
    }

    @Test
    public void typeWithoutEncoderFails() {
        ObjectSerializer serializer = ObjectSerializer.builder().registerEncoder(Item.class, ITEM).build();
        // Only Item is registered, so encoding stops at its Child field and the message names that
        // nested type.
        EncodingException e = assertThrows(EncodingException.class, () -> serializer.toBytes(new Item()));
        assertEquals("Couldn't find encoder for type codec.ObjectSerializerTest.Child", e.getMessage());
    }
}
