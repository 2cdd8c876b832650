package cn.jpush.proto;

/**
 * Builder for z_2 with two optional message fields. Bit 0x1 marks first as set and bit 0x2 marks
 * second.
 */
public final class aa_2
        extends com.google.protobuf.jpush.i_2
       {
    private int bitField;
    private ad_2 first = ad_2.a();
    private ab_2 second = ab_2.a();

    aa_2() {
        super();
    }

    // builds the message and reports an uninitialized one as a parse error
    static z_2 access$1500(aa_2 builder) throws com.google.protobuf.jpush.j_2 {
        z_2 result = builder.f();
        if (!result.g()) {
            com.google.protobuf.jpush.m_2 exception = new com.google.protobuf.jpush.m_2();
            throw new com.google.protobuf.jpush.j_2(exception.getMessage());
        }
        return result;
    }

    static aa_2 access$1600() {
        return new aa_2();
    }

    /**
     * Reads tags until the end of input, or until skipping an unknown field returns false.
     */
    private aa_2 mergeFrom(com.google.protobuf.jpush.d_2 input,
                           com.google.protobuf.jpush.g_2 extensionRegistry) {

        while (true) {
            int tag = input.a();
            switch (tag) {
                // Tag 0 marks the end of input.
                case 0: return this;
                default: {
                    if (!input.b(tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10; likewise 18 is
                // field 2. A field that is already set is merged into the new sub-builder first,
                // so repeated occurrences combine instead of replacing each other.
                case 10: {
                    ae_2 subBuilder = ad_2.p();
                    if (((bitField & 0x00000001) == 0x00000001)) {
                        subBuilder.a(first);
                    }
                    input.a(subBuilder, extensionRegistry);
                    a(subBuilder.b());
                    break;
                }
                case 18: {
                    ac_2 subBuilder = ab_2.ad();
                    if (((bitField & 0x00000002) == 0x00000002)) {
                        subBuilder.a(second);
                    }
                    input.a(subBuilder, extensionRegistry);
                    a(subBuilder.b());
                    break;
                }
            }
        }
    }



    @Override
    public final Object clone() {
        return buildPartial();

    }

    /**
     * Returns a new builder holding the fields that are set in f(). If f() equals the default z_2,
     * the new builder is empty.
     */
    private aa_2 buildPartial() {
        aa_2 result = new aa_2();
        z_2 from_bitField = f();
        if(from_bitField == z_2.a())
            return result;
        if (from_bitField.b()) {
            ad_2 value = from_bitField.d();
            if ((result.bitField & 0x00000001) == 0x00000001 && result.first != ad_2.a())
                result.first = ad_2.a(result.first).a(value).b();
            else
                result.first = value;

            result.bitField |= 0x00000001;

        }
        if (from_bitField.e()) {
            ab_2 value = from_bitField.f();
            if ((result.bitField & 0x00000002) == 0x00000002 && result.second != ab_2.a())
                result.second = ab_2.a(result.second).a(value).b();
            else
                result.second = value;
            result.bitField |= 0x00000002;
        }
        return result;
    }

    /**
     * Builds without checking initialization. Both fields are copied even when unset, in which
     * case they hold the default instances.
     */
    final z_2 f() {

        z_2 result = new z_2(this, (byte) 0);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
            to_bitField |= 0x00000001;
        }

        result.c = first;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
            to_bitField |= 0x00000002;
        }

        result.d = second;
        result.b = to_bitField;
        return result;
    }


    /**
     * A null value throws; otherwise second is replaced and marked as set.
     */
    public final aa_2 a(ab_2 value) {
        if (value == null) {
            throw new NullPointerException();
        }
        second = value;
        bitField |= 0x00000002;
        return this;
    }

    /**
     * A null value throws; otherwise first is replaced and marked as set.
     */
    public final aa_2 a(ad_2 value) {
        if (value == null) {
            throw new NullPointerException();
        }
        first = value;
        bitField |= 0x00000001;
        return this;
    }


    /**
     * Unlike f(), this throws when the result reports that it is not initialized.
     */
    public final z_2 a() {
        z_2 result = f();
        if (!result.g()) {
            throw new com.google.protobuf.jpush.m_2();
        }
        return result;
    }

    @Override
    public final com.google.protobuf.jpush.b_2 a(com.google.protobuf.jpush.d_2 input, com.google.protobuf.jpush.g_2 extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public final com.google.protobuf.jpush.l_2 b(com.google.protobuf.jpush.d_2 input, com.google.protobuf.jpush.g_2 extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public final com.google.protobuf.jpush.i_2 c() {
        return this.buildPartial();
    }



    @Override
    public final com.google.protobuf.jpush.b_2 d() {
        return this.buildPartial();
    }

}
