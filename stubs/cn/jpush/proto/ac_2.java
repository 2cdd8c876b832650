/*
 * Stand-in for the builder of ab_2, from the JPush SDK's protocol (renamed in its build). It keeps
 * the fields it reads and merges, with ab_2's presence bits. The sub-messages are empty stand-ins,
 * so a field read from bytes holds its type's default instance.
 */
package cn.jpush.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

/**
 * Builds ab_2 messages from 26 sub-message fields and a presence mask, in which bit n stands for
 * the n-th entry of FIELD_NUMBERS. Merging another ab_2 copies each field it has set and ORs in
 * its bits. buildPartial copies every field and the mask into a new ab_2, and build adds an
 * initialisation check. Reading from a stream sets the bit of each listed field that arrives
 * length-delimited, then skips its bytes, so the field keeps its default instance: tag 0x9A (field
 * 19, wire type 2) sets bit 17.
 */
public final class ac_2 extends GeneratedMessageLite.Builder<ab_2, ac_2> {

    /** The field number of each presence bit, from 0x1 on, as ab_2's writer numbers them. */
    private static final int[] FIELD_NUMBERS = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 19, 20, 23, 31, 32, 33, 34, 35, 36
    };

    private int bits;
    private bl_2 c = bl_2.getDefaultInstance();
    private bn d = bn.getDefaultInstance();
    private bi_2 e = bi_2.getDefaultInstance();
    private be_2 f = be_2.getDefaultInstance();
    private d_2 g = d_2.getDefaultInstance();
    private h_2 h = h_2.getDefaultInstance();
    private j_2 i = j_2.getDefaultInstance();
    private o_2 j = o_2.getDefaultInstance();
    private s_2 k = s_2.getDefaultInstance();
    private m_2 l = m_2.getDefaultInstance();
    private q_2 m = q_2.getDefaultInstance();
    private u_2 n = u_2.getDefaultInstance();
    private ba_2 o = ba_2.getDefaultInstance();
    private aq_2 p = aq_2.getDefaultInstance();
    private bc_2 q = bc_2.getDefaultInstance();
    private ay_2 r = ay_2.getDefaultInstance();
    private b_2 s = b_2.getDefaultInstance();
    private f_2 t = f_2.getDefaultInstance();
    private af_2 u = af_2.getDefaultInstance();
    private bp v = bp.getDefaultInstance();
    private am_2 w = am_2.getDefaultInstance();
    private aw_2 x = aw_2.getDefaultInstance();
    private ak_2 y = ak_2.getDefaultInstance();
    private au_2 z = au_2.getDefaultInstance();
    private ai_2 A = ai_2.getDefaultInstance();
    private as_2 B = as_2.getDefaultInstance();

    private ac_2() {
    }

    static ac_2 create() {
        return new ac_2();
    }

    /** Takes the fields that are set in other. */
    @Override
    public ac_2 mergeFrom(ab_2 other) {
        if (other.hasField1()) {
            c = other.getField1();
        }
        if (other.hasField2()) {
            d = other.getField2();
        }
        if (other.hasField3()) {
            e = other.getField3();
        }
        if (other.hasField4()) {
            f = other.getField4();
        }
        if (other.hasField5()) {
            g = other.getField5();
        }
        if (other.hasField6()) {
            h = other.getField6();
        }
        if (other.hasField7()) {
            i = other.getField7();
        }
        if (other.hasField8()) {
            j = other.getField8();
        }
        if (other.hasField9()) {
            k = other.getField9();
        }
        if (other.hasField10()) {
            l = other.getField10();
        }
        if (other.hasField11()) {
            m = other.getField11();
        }
        if (other.hasField12()) {
            n = other.getField12();
        }
        if (other.hasField13()) {
            o = other.getField13();
        }
        if (other.hasField14()) {
            p = other.getField14();
        }
        if (other.hasField15()) {
            q = other.getField15();
        }
        if (other.hasField16()) {
            r = other.getField16();
        }
        if (other.hasField18()) {
            s = other.getField18();
        }
        if (other.hasField19()) {
            t = other.getField19();
        }
        if (other.hasField20()) {
            u = other.getField20();
        }
        if (other.hasField23()) {
            v = other.getField23();
        }
        if (other.hasField31()) {
            w = other.getField31();
        }
        if (other.hasField32()) {
            x = other.getField32();
        }
        if (other.hasField33()) {
            y = other.getField33();
        }
        if (other.hasField34()) {
            z = other.getField34();
        }
        if (other.hasField35()) {
            A = other.getField35();
        }
        if (other.hasField36()) {
            B = other.getField36();
        }
        bits |= other.b;
        return this;
    }

    @Override
    public ab_2 build() {
        ab_2 result = buildPartial();
        if (!result.isInitialized()) {
            throw new UninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public ab_2 buildPartial() {
        ab_2 result = new ab_2(this);
        result.c = c;
        result.d = d;
        result.e = e;
        result.f = f;
        result.g = g;
        result.h = h;
        result.i = i;
        result.j = j;
        result.k = k;
        result.l = l;
        result.m = m;
        result.n = n;
        result.o = o;
        result.p = p;
        result.q = q;
        result.r = r;
        result.s = s;
        result.t = t;
        result.u = u;
        result.v = v;
        result.w = w;
        result.x = x;
        result.y = y;
        result.z = z;
        result.A = A;
        result.B = B;
        result.b = bits;
        return result;
    }

    /** Marks each known sub-message field it reads as set and skips its (empty) content. */
    @Override
    public ac_2 mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0) {
            int bit = java.util.Arrays.binarySearch(FIELD_NUMBERS, tag >>> 3);
            if (bit >= 0 && (tag & 7) == 2) {
                bits |= 1 << bit;
            }
            if (!input.skipField(tag)) {
                break;
            }
        }
        return this;
    }

    @Override
    public ac_2 clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public ab_2 getDefaultInstanceForType() {
        return ab_2.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }
}
