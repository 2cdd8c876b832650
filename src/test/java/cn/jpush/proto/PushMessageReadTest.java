/*
 * Checks how the aa_2 builder reads messages into z_2. Known fields are kept and an unknown one is
 * skipped. A zero tag throws, yet the builder keeps what was merged before it. The ab_2 held in
 * z_2's second field survives copying and is written back to the same bytes.
 */
package cn.jpush.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PushMessageReadTest {

    /**
     * Takes ints so that byte values above 0x7F can be written without casts; each is cut to its
     * low eight bits.
     */
    private static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    /**
     * Uses the empty extension registry, so no extension fields are recognised while merging.
     */
    private static void mergeFrom(aa_2 builder, int... values) throws IOException {
        builder.mergeFrom(CodedInputStream.newInstance(bytes(values)), ExtensionRegistryLite.getEmptyRegistry());
    }

    private static z_2 read(int... values) throws IOException {
        aa_2 builder = aa_2.create();
        mergeFrom(builder, values);
        return builder.build();
    }

    @Test
    public void readsBothFieldsAndSkipsAnUnknownOne() throws IOException {
        // field 1 holding a varint field, an unknown varint field 3, then an empty field 2
        z_2 message = read(0x0A, 0x02, 0x08, 0x05, 0x18, 0x07, 0x12, 0x00);
        assertTrue(message.hasFirst());
        assertTrue(message.hasSecond());
    }

    @Test
    public void stopsAtTagZero() {
        // a zero tag is no field: reading stops there with the fields read before it
        aa_2 builder = aa_2.create();
        // The failing merge leaves field 1 in the builder, which the lines below build and check.
        assertThrows(InvalidProtocolBufferException.class, () -> mergeFrom(builder, 0x0A, 0x00, 0x00, 0x12, 0x00));
        z_2 message = builder.build();
        assertTrue(message.hasFirst());
        assertFalse(message.hasSecond());
    }

    @Test
    public void theSecondMessageKeepsItsFieldsThroughReadingWritingAndCopying() throws Exception {
        // fields 1, 18 and 31 of ab_2, each an empty sub-message, inside field 2 of z_2
        byte[] fields = bytes(0x0A, 0x00, 0x92, 0x01, 0x00, 0xFA, 0x01, 0x00);
        ab_2 second = read(0x12, 0x08, 0x0A, 0x00, 0x92, 0x01, 0x00, 0xFA, 0x01, 0x00).getSecond();
        // buildPartial skips the check for required fields that build() makes.
        ab_2 copy = ab_2.newBuilder(second).buildPartial();
        assertTrue(copy.hasField1() && copy.hasField18() && copy.hasField31());
        assertFalse(copy.hasField2() || copy.hasField19() || copy.hasField23());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(written);
        copy.writeTo(output);
        output.flush();
        // Equal bytes show the copy writes only the three fields, in field-number order.
        assertArrayEquals(fields, written.toByteArray());
    }
}
