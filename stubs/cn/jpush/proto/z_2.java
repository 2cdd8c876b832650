/*
 * Stand-in for the message that aa_2 builds, from the JPush SDK's protocol (renamed in its
 * build): two optional sub-messages, with their presence bits in b.
 */
package cn.jpush.proto;

public final class z_2 extends com.google.protobuf.jpush.h_2 {
    private static final z_2 DEFAULT_INSTANCE = new z_2();

    int b;
    ad_2 c = ad_2.a();
    ab_2 d = ab_2.a();

    private z_2() {
    }

    z_2(aa_2 builder, byte marker) {
        super(marker);
    }

    public static z_2 a() {
        return DEFAULT_INSTANCE;
    }

    public boolean b() {
        return (b & 0x1) == 0x1;
    }

    public ad_2 d() {
        return c;
    }

    public boolean e() {
        return (b & 0x2) == 0x2;
    }

    public ab_2 f() {
        return d;
    }

    /** Both fields are optional, so every message is initialised. */
    public boolean g() {
        return true;
    }

    @Override
    public void a(com.google.protobuf.jpush.e_2 output) throws java.io.IOException {
        if (b()) {
            output.a(1, c);
        }
        if (e()) {
            output.a(2, d);
        }
    }

    @Override
    public int c() {
        return (b() ? com.google.protobuf.jpush.e_2.b(1, c) : 0) + (e() ? com.google.protobuf.jpush.e_2.b(2, d) : 0);
    }
}
