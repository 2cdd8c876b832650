/*
 * Builder for z_2 with two optional sub-message fields, first (an ad_2) and second (an ab_2),
 * whose presence is tracked in bitField. Data comes in from wire bytes through
 * mergeFrom(CodedInputStream) or from another z_2 through mergeFrom(z_2). Both paths merge into a
 * field that is already set rather than replace it. buildPartial() hands the current fields and
 * presence bits to a new z_2. build(), buildParsed() and isInitialized() all go through
 * buildPartial() and then ask the result whether it is initialized.
 */
package cn.jpush.proto;

import java.io.IOException;

public final class aa_2
        extends com.google.protobuf.GeneratedMessageLite.Builder<z_2, aa_2>
       {
    /**
     * Bit 0x1 marks first as set and bit 0x2 marks second. The setters and merges here only ever
     * set these bits; nothing in this builder clears them.
     */
    private int bitField;
    /**
     * Starts at the default instance, so buildPartial() never copies a null, even when the field
     * is unset.
     */
    private ad_2 first = ad_2.getDefaultInstance();
    private ab_2 second = ab_2.getDefaultInstance();

    aa_2() {
        super();
    }

    // builds the message and reports an uninitialized one as a parse error
    static z_2 buildParsed(aa_2 builder) throws com.google.protobuf.InvalidProtocolBufferException {
        z_2 result = builder.buildPartial();
        if (!result.isInitialized()) {
            // Turns the failure into the checked InvalidProtocolBufferException, so an
            // uninitialized result from parsing fails the same way malformed input does.
            throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    static aa_2 create() {
        return new aa_2();
    }

    @Override
    public final aa_2 mergeFrom(com.google.protobuf.CodedInputStream input,
                           com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {

        while (true) {
            // readTag() returns 0 at the end of input, which case 0 turns into a normal return.
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                default: {
                    // Unknown fields are dropped, not kept. skipField() returns false on an
                    // end-group tag, and that also ends this message.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), which is a
                // length-delimited sub-message.
                case 10: {
                    ae_2 subBuilder = ad_2.newBuilder();
                    // When first is already set, the new bytes are merged into it. A field that
                    // appears twice in the input therefore combines, instead of the last copy
                    // winning.
                    if (((bitField & 0x00000001) == 0x00000001)) {
                        subBuilder.mergeFrom(first);
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    // setFirst also sets bit 0x1, so a field read from the wire counts as present.
                    setFirst(subBuilder.buildPartial());
                    break;
                }
                // Tag 18 is field 2 with wire type 2 (2 << 3 | 2 = 18), and it is handled the same
                // way as field 1.
                case 18: {
                    ac_2 subBuilder = ab_2.newBuilder();
                    if (((bitField & 0x00000002) == 0x00000002)) {
                        subBuilder.mergeFrom(second);
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    setSecond(subBuilder.buildPartial());
                    break;
                }
            }
        }
    }



    @Override
    public final aa_2 clone() {
        return copy();

    }

    /**
     * Returns a new builder holding the fields that are set in buildPartial(). If that equals the
     * default z_2, the new builder is empty.
     */
    private aa_2 copy() {
        aa_2 result = new aa_2();
        z_2 message = buildPartial();
        if(message == z_2.getDefaultInstance())
            return result;
        if (message.hasFirst()) {
            ad_2 value = message.getFirst();
            if ((result.bitField & 0x00000001) == 0x00000001 && result.first != ad_2.getDefaultInstance())
                result.first = ad_2.newBuilder(result.first).mergeFrom(value).buildPartial();
            else
                result.first = value;

            result.bitField |= 0x00000001;

        }
        if (message.hasSecond()) {
            ab_2 value = message.getSecond();
            if ((result.bitField & 0x00000002) == 0x00000002 && result.second != ab_2.getDefaultInstance())
                result.second = ab_2.newBuilder(result.second).mergeFrom(value).buildPartial();
            else
                result.second = value;
            result.bitField |= 0x00000002;
        }
        return result;
    }

    public final z_2 buildPartial() {

        z_2 result = new z_2(this);
        // Presence bits are copied one at a time. first and second are assigned whether they are
        // set or not, so an unset field carries its default instance.
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
            to_bitField |= 0x00000001;
        }

        // The z_2 gets the same sub-message object that this builder holds; the assignment copies
        // the reference, not the object.
        result.first = first;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
            to_bitField |= 0x00000002;
        }

        result.second = second;
        result.bitField = to_bitField;
        return result;
    }


    public final aa_2 setSecond(ab_2 value) {
        // Rejecting null keeps the rule that a set bit always comes with a non-null value.
        if (value == null) {
            throw new NullPointerException();
        }
        second = value;
        bitField |= 0x00000002;
        return this;
    }

    public final aa_2 setFirst(ad_2 value) {
        if (value == null) {
            throw new NullPointerException();
        }
        first = value;
        bitField |= 0x00000001;
        return this;
    }


    /**
     * Unlike buildPartial(), this throws when the result reports that it is not initialized.
     */
    public final z_2 build() {
        z_2 result = buildPartial();
        if (!result.isInitialized()) {
            throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final z_2 getDefaultInstanceForType() {
        return z_2.getDefaultInstance();
    }

    /**
     * Takes the fields that are set in other. A field that is set on both sides is merged, as in
     * copy().
     */
    @Override
    public final aa_2 mergeFrom(z_2 other) {
        // An identity check against the default instance skips the per-field work. An empty z_2
        // that is a different object still goes through the checks, and since none of its
        // has-methods is true, it changes nothing.
        if (other == z_2.getDefaultInstance())
            return this;
        if (other.hasFirst()) {
            // If first is set here and is not the default instance, the two values are merged
            // through a sub-builder; otherwise other's value replaces it. Example: first is set
            // but holds the default instance, and other has first set, so first simply becomes
            // other.getFirst().
            if ((bitField & 0x00000001) == 0x00000001 && first != ad_2.getDefaultInstance())
                first = ad_2.newBuilder(first).mergeFrom(other.getFirst()).buildPartial();
            else
                first = other.getFirst();
            bitField |= 0x00000001;
        }
        if (other.hasSecond()) {
            if ((bitField & 0x00000002) == 0x00000002 && second != ab_2.getDefaultInstance())
                second = ab_2.newBuilder(second).mergeFrom(other.getSecond()).buildPartial();
            else
                second = other.getSecond();
            bitField |= 0x00000002;
        }
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Builds a fresh z_2 on every call just to ask it, so the answer always reflects the
        // current fields.
        return buildPartial().isInitialized();
    }
}
