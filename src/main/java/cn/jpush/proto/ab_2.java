/*
 * Message with 26 optional sub-message fields, each paired with a presence bit in b and written
 * under its own field number. The field numbers run 1–16, 18–20, 23 and 31–36, while the bits run
 * without gaps, so bit index and field number part ways after field 16. Instances come from the
 * ac_2 builder or from the shared default instance. getSerializedSize() computes the encoded size
 * and caches it, and writeTo() calls it first, then writes each set field in ascending
 * field-number order.
 */
package cn.jpush.proto;

import java.io.IOException;

public final class ab_2 extends
        com.google.protobuf.GeneratedMessageLite {
    /**
     * A single shared empty message, returned by getDefaultInstance() and
     * getDefaultInstanceForType().
     */
    private static final ab_2 DEFAULT_INSTANCE;
    // presence bits of the optional fields
    int b;
    static {
        // Every field of the default instance is set to its type's default instance, so its
        // getters never return null. Its b stays 0, so all of its has-methods return false.
        DEFAULT_INSTANCE = new ab_2();
        DEFAULT_INSTANCE.c = bl_2.getDefaultInstance();
        DEFAULT_INSTANCE.d = bn.getDefaultInstance();
        DEFAULT_INSTANCE.e = bi_2.getDefaultInstance();
        DEFAULT_INSTANCE.f = be_2.getDefaultInstance();
        DEFAULT_INSTANCE.g = d_2.getDefaultInstance();
        DEFAULT_INSTANCE.h = h_2.getDefaultInstance();
        DEFAULT_INSTANCE.i = j_2.getDefaultInstance();
        DEFAULT_INSTANCE.j = o_2.getDefaultInstance();
        DEFAULT_INSTANCE.k = s_2.getDefaultInstance();
        DEFAULT_INSTANCE.l = m_2.getDefaultInstance();
        DEFAULT_INSTANCE.m = q_2.getDefaultInstance();
        DEFAULT_INSTANCE.n = u_2.getDefaultInstance();
        DEFAULT_INSTANCE.o = ba_2.getDefaultInstance();
        DEFAULT_INSTANCE.p = aq_2.getDefaultInstance();
        DEFAULT_INSTANCE.q = bc_2.getDefaultInstance();
        DEFAULT_INSTANCE.r = ay_2.getDefaultInstance();
        DEFAULT_INSTANCE.s = b_2.getDefaultInstance();
        DEFAULT_INSTANCE.t = f_2.getDefaultInstance();
        DEFAULT_INSTANCE.u = af_2.getDefaultInstance();
        DEFAULT_INSTANCE.v = bp.getDefaultInstance();
        DEFAULT_INSTANCE.w = am_2.getDefaultInstance();
        DEFAULT_INSTANCE.x = aw_2.getDefaultInstance();
        DEFAULT_INSTANCE.y = ak_2.getDefaultInstance();
        DEFAULT_INSTANCE.z = au_2.getDefaultInstance();
        DEFAULT_INSTANCE.A = ai_2.getDefaultInstance();
        DEFAULT_INSTANCE.B = as_2.getDefaultInstance();
    }

    /**
     * Used by the builder; the field values and b are not assigned in this constructor.
     */
    ab_2(ac_2 builder) {
        super(builder);
    }

    /**
     * Used only by the static block to create the default instance.
     */
    private ab_2() {
    }

    /**
     * Cache for isInitialized(): -1 means not yet computed and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Fields c through B hold the sub-messages; each is matched to its field number by the getter
     * and the writeTo() line that use it.
     */
    bl_2 c;
    bn d;
    bi_2 e;
    be_2 f;
    d_2 g;
    h_2 h;
    j_2 i;
    o_2 j;
    s_2 k;
    m_2 l;
    q_2 m;
    u_2 n;

    ba_2 o;
    aq_2 p;
    bc_2 q;
    ay_2 r;

    b_2 s;
    f_2 t;
    af_2 u;
    bp v;
    am_2 w;
    aw_2 x;
    ak_2 y;
    au_2 z;
    ai_2 A;
    as_2 B;

    public static ab_2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public ab_2 getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Starts from an empty builder and merges the prototype into it.
     */
    public static ac_2 newBuilder(ab_2 prototype) {
        return ac_2.create().mergeFrom(prototype);
    }

    public static ac_2 newBuilder() {
        return ac_2.create();
    }

    @Override
    public ac_2 newBuilderForType() {
        return newBuilder();
    }

    @Override
    public ac_2 toBuilder() {
        // Returns a builder preloaded with this message's fields, through newBuilder(this).
        return newBuilder(this);
    }

    /**
     * Bits 0 through 15 of b (0x1 up to 0x8000) stand for fields 1 through 16, in order.
     */
    public final boolean hasField1() {
        return ((b & 0x00000001) == 0x00000001);
    }

    /**
     * Returns c whether or not bit 0x1 is set, so callers must check hasField1() to tell an unset
     * field from a set one.
     */
    public final bl_2 getField1() {
        return c;
    }

    public final boolean hasField2() {
        return ((b & 0x00000002) == 0x00000002);
    }

    public final bn getField2() {
        return d;
    }

    public final boolean hasField3() {
        return ((b & 0x00000004) == 0x00000004);
    }

    public final bi_2 getField3() {
        return e;
    }

    public final boolean hasField4() {
        return ((b & 0x00000008) == 0x00000008);
    }

    public final be_2 getField4() {
        return f;
    }

    public final boolean hasField5() {
        return ((b & 0x00000010) == 0x00000010);
    }

    public final d_2 getField5() {
        return g;
    }

    public final boolean hasField6() {
        return ((b & 0x00000020) == 0x00000020);
    }

    public final h_2 getField6() {
        return h;
    }

    public final boolean hasField7() {
        return ((b & 0x00000040) == 0x00000040);
    }

    public final j_2 getField7() {
        return i;
    }

    public final boolean hasField8() {
        return ((b & 0x00000080) == 0x00000080);
    }

    public final o_2 getField8() {
        return j;
    }

    public final boolean hasField9() {
        return ((b & 0x00000100) == 0x00000100);
    }

    public final s_2 getField9() {
        return k;
    }

    public final boolean hasField10() {
        return ((b & 0x00000200) == 0x00000200);
    }

    public final m_2 getField10() {
        return l;
    }

    public final boolean hasField11() {
        return ((b & 0x00000400) == 0x00000400);
    }

    public final q_2 getField11() {
        return m;
    }

    public final boolean hasField12() {
        return ((b & 0x00000800) == 0x00000800);
    }

    public final u_2 getField12() {
        return n;
    }

    public final boolean hasField13() {
        return ((b & 0x00001000) == 0x00001000);
    }

    public final ba_2 getField13() {
        return o;
    }

    public final boolean hasField14() {
        return ((b & 0x00002000) == 0x00002000);
    }

    public final aq_2 getField14() {
        return p;
    }

    public final boolean hasField15() {
        return ((b & 0x00004000) == 0x00004000);
    }

    public final bc_2 getField15() {
        return q;
    }

    public final boolean hasField16() {
        return ((b & 0x00008000) == 0x00008000);
    }

    public final ay_2 getField16() {
        return r;
    }

    /**
     * The numbering skips 17, so bit 16 (0x10000) stands for field 18, not field 17.
     */
    public final boolean hasField18() {
        return ((b & 0x00010000) == 0x00010000);
    }

    public final b_2 getField18() {
        return s;
    }

    public final boolean hasField19() {
        return ((b & 0x00020000) == 0x00020000);
    }

    public final f_2 getField19() {
        return t;
    }

    public final boolean hasField20() {
        return ((b & 0x00040000) == 0x00040000);
    }

    public final af_2 getField20() {
        return u;
    }

    /**
     * Field 23 uses bit 19 (0x80000), right after field 20's bit 18.
     */
    public final boolean hasField23() {
        return ((b & 0x00080000) == 0x00080000);
    }

    public final bp getField23() {
        return v;
    }

    /**
     * Bits 20 through 25 (0x100000 up to 0x2000000) stand for fields 31 through 36.
     */
    public final boolean hasField31() {
        return ((b & 0x00100000) == 0x00100000);
    }

    public final am_2 getField31() {
        return w;
    }

    public final boolean hasField32() {
        return ((b & 0x00200000) == 0x00200000);
    }

    public final aw_2 getField32() {
        return x;
    }

    public final boolean hasField33() {
        return ((b & 0x00400000) == 0x00400000);
    }

    public final ak_2 getField33() {
        return y;
    }

    public final boolean hasField34() {
        return ((b & 0x00800000) == 0x00800000);
    }

    public final au_2 getField34() {
        return z;
    }

    public final boolean hasField35() {
        return ((b & 0x01000000) == 0x01000000);
    }

    public final ai_2 getField35() {
        return A;
    }

    public final boolean hasField36() {
        return ((b & 0x02000000) == 0x02000000);
    }

    public final as_2 getField36() {
        return B;
    }

    /**
     * No field is checked here. The first call stores 1 and returns true, and every later call
     * returns the cached true.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        // Fills memoizedSerializedSize before any bytes are written; the return value is not
        // needed here.
        getSerializedSize();
        // Each field is written only if its bit is set, under its field number, so an unset field
        // takes no bytes at all.
        if (((b & 0x00000001) == 0x00000001)) {
            output.writeMessage(1, c);
        }
        if (((b & 0x00000002) == 0x00000002)) {
            output.writeMessage(2, d);
        }
        if (((b & 0x00000004) == 0x00000004)) {
            output.writeMessage(3, e);
        }
        if (((b & 0x00000008) == 0x00000008)) {
            output.writeMessage(4, f);
        }
        if (((b & 0x00000010) == 0x00000010)) {
            output.writeMessage(5, g);
        }
        if (((b & 0x00000020) == 0x00000020)) {
            output.writeMessage(6, h);
        }
        if (((b & 0x00000040) == 0x00000040)) {
            output.writeMessage(7, i);
        }
        if (((b & 0x00000080) == 0x00000080)) {
            output.writeMessage(8, j);
        }
        if (((b & 0x00000100) == 0x00000100)) {
            output.writeMessage(9, k);
        }
        if (((b & 0x00000200) == 0x00000200)) {
            output.writeMessage(10, l);
        }
        if (((b & 0x00000400) == 0x00000400)) {
            output.writeMessage(11, m);
        }
        if (((b & 0x00000800) == 0x00000800)) {
            output.writeMessage(12, n);
        }

        if (((b & 0x00001000) == 0x00001000)) {
            output.writeMessage(13, o);
        }
        if (((b & 0x00002000) == 0x00002000)) {
            output.writeMessage(14, p);
        }
        if (((b & 0x00004000) == 0x00004000)) {
            output.writeMessage(15, q);
        }
        if (((b & 0x00008000) == 0x00008000)) {
            output.writeMessage(16, r);
        }

        // Field 18 follows field 16 directly, since no field 17 exists.
        if (((b & 0x00010000) == 0x00010000)) {
            output.writeMessage(18, s);
        }
        if (((b & 0x00020000) == 0x00020000)) {
            output.writeMessage(19, t);
        }
        if (((b & 0x00040000) == 0x00040000)) {
            output.writeMessage(20, u);
        }
        if (((b & 0x00080000) == 0x00080000)) {
            output.writeMessage(23, v);
        }

        if (((b & 0x00100000) == 0x00100000)) {
            output.writeMessage(31, w);
        }
        if (((b & 0x00200000) == 0x00200000)) {
            output.writeMessage(32, x);
        }
        if (((b & 0x00400000) == 0x00400000)) {
            output.writeMessage(33, y);
        }
        if (((b & 0x00800000) == 0x00800000)) {
            output.writeMessage(34, z);
        }
        if (((b & 0x01000000) == 0x01000000)) {
            output.writeMessage(35, A);
        }
        if (((b & 0x02000000) == 0x02000000)) {
            output.writeMessage(36, B);
        }
    }

    /**
     * -1 means the size has not been computed yet; any computed size is 0 or more.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        // The cached size is never reset here, so the fields must not change after the first call
        // or the cached value goes stale.
        if (size != -1) return size;

        size = 0;
        if (((b & 0x00000001) == 0x00000001)) {
            // The size counts the tag, the varint length prefix and the body. Example: field 1
            // with a 5-byte body takes 1 tag byte, 1 length byte and 5 body bytes, for 7 in all.
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, c);
        }
        if (((b & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(2, d);
        }
        if (((b & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(3, e);
        }
        if (((b & 0x00000008) == 0x00000008)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, f);
        }
        if (((b & 0x00000010) == 0x00000010)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, g);
        }
        if (((b & 0x00000020) == 0x00000020)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(6, h);
        }
        if (((b & 0x00000040) == 0x00000040)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(7, i);
        }
        if (((b & 0x00000080) == 0x00000080)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(8, j);
        }
        if (((b & 0x00000100) == 0x00000100)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(9, k);
        }
        if (((b & 0x00000200) == 0x00000200)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(10, l);
        }
        if (((b & 0x00000400) == 0x00000400)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(11, m);
        }
        if (((b & 0x00000800) == 0x00000800)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(12, n);
        }

        if (((b & 0x00001000) == 0x00001000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(13, o);
        }
        if (((b & 0x00002000) == 0x00002000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(14, p);
        }
        if (((b & 0x00004000) == 0x00004000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(15, q);
        }
        if (((b & 0x00008000) == 0x00008000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(16, r);
        }

        // From field 16 upward the tag needs two varint bytes. Field 18 with wire type 2 gives 18
        // << 3 | 2 = 146, which is 128 or more, so a 5-byte body costs 2 + 1 + 5 = 8.
        if (((b & 0x00010000) == 0x00010000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(18, s);
        }
        if (((b & 0x00020000) == 0x00020000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(19, t);
        }
        if (((b & 0x00040000) == 0x00040000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(20, u);
        }
        if (((b & 0x00080000) == 0x00080000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(23, v);
        }

        if (((b & 0x00100000) == 0x00100000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(31, w);
        }
        if (((b & 0x00200000) == 0x00200000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(32, x);
        }
        if (((b & 0x00400000) == 0x00400000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(33, y);
        }
        if (((b & 0x00800000) == 0x00800000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(34, z);
        }
        if (((b & 0x01000000) == 0x01000000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(35, A);
        }
        if (((b & 0x02000000) == 0x02000000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(36, B);
        }
        // An empty message caches 0, which still differs from the -1 sentinel, so it is not
        // computed again.
        memoizedSerializedSize = size;
        return size;
    }


}
