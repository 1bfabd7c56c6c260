/*
 * ASN.1 primitive holding a dotted string of numbers, each stored in the contents as a base-128
 * value whose high bit marks continuation. Decoding from bytes builds the string and keeps the
 * bytes. Encoding writes the kept bytes, or rebuilds them from the string if none are kept.
 * Equality and hashing use only the string, so instances whose bytes decode to the same numbers
 * match.
 */
package org.bouncycastle.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class DataStore
    extends ASN1Primitive {
    /**
     * Lets the ASN.1 type machinery build an instance from an implicitly tagged octet string;
     * false keeps the octet array without copying it.
     */
    static final ASN1UniversalType TYPE = new ASN1UniversalType(DataStore.class, 13) {
        @Override
        ASN1Primitive fromImplicitPrimitive(DEROctetString p) {
            return fromBytes(p.getOctets(), false);
        }
    };


    // Checks s from index start on: dot-separated decimal numbers, none empty and none with a leading zero
    static boolean isValidNumericString(String s, int start) {
        int pos = s.length();
        int numDigits = 0;
        // Scans right to left, counting the digits of the current number. At each dot, the number
        // to its right must be non-empty and, if longer than one digit, must not start with 0.
        // Example: 1.20.3 passes, 1.05 fails at the dot, 0 alone passes, and 1..2 or a trailing
        // dot fail.
        while (--pos >= start) {
            char c = s.charAt(pos);
            if (c == '.') {
                if (numDigits == 0 || numDigits > 1 && s.charAt(pos + 1) == '0') {
                    return false;
                }
                numDigits = 0;
                continue;
            }
            if ('0' <= c && c <= '9') {
                ++numDigits;
                continue;
            }
            return false;
        }
        return numDigits != 0 && (numDigits <= 1 || s.charAt(pos + 1) != '0');
    }

    static void writeBase128Long(ByteArrayOutputStream baos, long value) {
        byte[] tmp = new byte[9];
        int pos = 8;
        // Fills tmp from the end: the last byte holds the low 7 bits with the high bit clear, and
        // each earlier byte has the high bit set. Example: 300 gives 0x82 0x2C. Nine bytes cover
        // the 63 bits of a non-negative long.
        tmp[pos] = (byte) ((int) value & 0x7f);
        while (value >= 128L) {
            value >>= 7;
            tmp[--pos] = (byte) ((int) value & 0x7f | 0x80);
        }
        baos.write(tmp, pos, tmp.length - pos);
    }

    static void writeBase128BigInteger(ByteArrayOutputStream out, BigInteger v) {
        // len is the number of 7-bit groups, and zero has no bits, so it is written as a single 0
        // byte. Every byte gets the high bit, and then the last one is cleared, so 300 again gives
        // 0x82 0x2C.
        int len = (v.bitLength() + 6) / 7;
        if (len == 0) {
            out.write(0);
        } else {
            BigInteger tmpVal = v;
            byte[] tmp = new byte[len];
            for (int i = len - 1; i >= 0; i--) {
                tmp[i] = (byte) (tmpVal.intValue() | 0x80);
                tmpVal = tmpVal.shiftRight(7);
            }
            tmp[len - 1] &= 0x7f;
            out.write(tmp, 0, tmp.length);
        }
    }

    private final String identifier;
    private byte[] cachedBytes;

    static DataStore fromBytes(byte[] contents, boolean contentsImmutable) {
        return new DataStore(contents, contentsImmutable);
    }

    // Decodes the base-128 encoded numbers into a dotted string; the contents are copied when the flag is set
    private DataStore(byte[] contents, boolean contensImmutable) {
        StringBuffer objId = new StringBuffer();
        boolean first = true;
        long identifier = 0;
        BigInteger bigIdentifier = null;
        for (int i = 0; i != contents.length; i++) {
            int b = contents[i] & 0xff;
            // Stays on long arithmetic while one more addition of up to 0x7f followed by a 7-bit
            // shift cannot overflow; past that, the value moves to a BigInteger.
            if (identifier <= (Long.MAX_VALUE >> 7) - 0x7f) {
                identifier += (b & 0x7f);
                if ((b & 0x80) == 0)             // end of number reached
                {
                    if (first) {
                        first = false;
                    } else {
                        objId.append('.');
                    }
                    // Example: bytes 0x82 0x2C add 2, shift to 256, then add 44, giving 300.
                    objId.append(identifier);
                    identifier = 0;
                } else {
                    identifier <<= 7;
                }
            } else {
                if (bigIdentifier == null) {
                    bigIdentifier = BigInteger.valueOf(identifier);
                }
                bigIdentifier = bigIdentifier.or(BigInteger.valueOf(b & 0x7f));
                if ((b & 0x80) == 0)         // end of number reached
                {
                    if (first) {
                        first = false;
                    } else {
                        objId.append('.');
                    }
                    objId.append(bigIdentifier);
                    bigIdentifier = null;
                    identifier = 0;
                } else {
                    bigIdentifier = bigIdentifier.shiftLeft(7);
                }
            }
        }
        this.identifier = objId.toString();
        this.cachedBytes = contensImmutable ? org.bouncycastle.util.Arrays.clone(contents) : contents;
    }

    public String getIdentifier() {
        return identifier;
    }

    private void writeContents(ByteArrayOutputStream out) {
        OIDTokenizer dot = new OIDTokenizer(identifier);
        while (dot.hasMoreTokens()) {
            String objId = dot.nextToken();
            // Any number of up to 18 decimal digits fits in a long, and longer ones go through
            // BigInteger.
            if (objId.length() <= 18) {
                writeBase128Long(out, Long.parseLong(objId));
            } else {
                writeBase128BigInteger(out, new BigInteger(objId));
            }
        }
    }

    /**
     * Synchronized, so concurrent callers build and assign the bytes once. The rebuild runs only
     * while cachedBytes is null.
     */
    private synchronized byte[] getContentBytes() {
        if (cachedBytes == null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            writeContents(buffer);
            cachedBytes = buffer.toByteArray();
        }
        return cachedBytes;
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    boolean asn1Equals(ASN1Primitive rhs) {
        if (this == rhs) {
            return true;
        }
        if (!(rhs instanceof DataStore)) {
            return false;
        }
        DataStore that = (DataStore) rhs;
        return this.identifier.equals(that.identifier);
    }

    @Override
    void encode(ASN1OutputStream out, boolean withTag) throws IOException {
        out.writeEncodingDL(withTag, 13, getContentBytes());
    }

    @Override
    boolean encodeConstructed() {
        return false;
    }

    @Override
    int encodedLength(boolean withTag) {
        // Uses the same content bytes as encode, so the reported length matches what encode
        // writes.
        return ASN1OutputStream.getLengthOfEncodingDL(withTag, getContentBytes().length);
    }

    @Override
    public String toString() {
        return getIdentifier();
    }
}
