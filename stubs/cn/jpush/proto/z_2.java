/*
 * Stand-in for the message that aa_2 builds, from the JPush SDK's protocol (renamed in its
 * build): two optional sub-messages, with their presence bits in bitField.
 */
package cn.jpush.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

public final class z_2 extends GeneratedMessageLite {
    private static final z_2 DEFAULT_INSTANCE = new z_2();

    int bitField;
    ad_2 first = ad_2.getDefaultInstance();
    ab_2 second = ab_2.getDefaultInstance();

    private z_2() {
    }

    z_2(aa_2 builder) {
        super(builder);
    }

    public static z_2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasFirst() {
        return (bitField & 0x1) == 0x1;
    }

    public ad_2 getFirst() {
        return first;
    }

    public boolean hasSecond() {
        return (bitField & 0x2) == 0x2;
    }

    public ab_2 getSecond() {
        return second;
    }

    /** Both fields are optional, so every message is initialised. */
    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws java.io.IOException {
        if (hasFirst()) {
            output.writeMessage(1, first);
        }
        if (hasSecond()) {
            output.writeMessage(2, second);
        }
    }

    @Override
    public int getSerializedSize() {
        return (hasFirst() ? CodedOutputStream.computeMessageSize(1, first) : 0) + (hasSecond() ? CodedOutputStream.computeMessageSize(2, second) : 0);
    }

    @Override
    public z_2 getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public aa_2 newBuilderForType() {
        return aa_2.create();
    }

    @Override
    public aa_2 toBuilder() {
        return aa_2.create().mergeFrom(this);
    }
}
