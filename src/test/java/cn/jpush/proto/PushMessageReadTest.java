package cn.jpush.proto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.jpush.d_2;
import com.google.protobuf.jpush.g_2;

import org.junit.Test;

public class PushMessageReadTest {

    private static z_2 read(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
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
}
