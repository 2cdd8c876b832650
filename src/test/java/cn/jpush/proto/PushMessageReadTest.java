package cn.jpush.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.jpush.d_2;
import com.google.protobuf.jpush.e_2;
import com.google.protobuf.jpush.g_2;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class PushMessageReadTest {

    private static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    private static z_2 read(int... values) {
        byte[] data = bytes(values);
        aa_2 builder = aa_2.access$1600();
        builder.b(new d_2(data), new g_2());
        return builder.a();
    }

    @Test
    public void readsBothFieldsAndSkipsAnUnknownOne() {
        // field 1 holding a varint field, an unknown varint field 3, then an empty field 2
        z_2 message = read(0x0A, 0x02, 0x08, 0x05, 0x18, 0x07, 0x12, 0x00);
        assertTrue(message.b());
        assertTrue(message.e());
    }

    @Test
    public void stopsAtTagZero() {
        z_2 message = read(0x0A, 0x00, 0x00, 0x12, 0x00);
        assertTrue(message.b());
        assertFalse(message.e());
    }

    @Test
    public void theSecondMessageKeepsItsFieldsThroughReadingWritingAndCopying() throws Exception {
        // fields 1, 18 and 31 of ab_2, each an empty sub-message, inside field 2 of z_2
        byte[] fields = bytes(0x0A, 0x00, 0x92, 0x01, 0x00, 0xFA, 0x01, 0x00);
        ab_2 second = read(0x12, 0x08, 0x0A, 0x00, 0x92, 0x01, 0x00, 0xFA, 0x01, 0x00).f();
        ab_2 copy = ab_2.a(second).b();
        assertTrue(copy.b() && copy.I() && copy.Q());
        assertFalse(copy.e() || copy.K() || copy.O());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(written);
        copy.a(new e_2(output));
        output.flush();
        assertArrayEquals(fields, written.toByteArray());
    }
}
