/*
 * Repeats the hex-XOR decoder, short-XOR, hash and UTF-8 letter helpers; its key offset reads
 * SharedStringCodec.magicKey, so it depends on that class rather than on SharedKeyCodec.
 */
package app.strings2;

import app.codec.SharedStringCodec;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class LegacyStringDecoder {

    public static String decodeHexXor(String encoded) throws UnsupportedEncodingException {
        String table = "";
        String xorKey = "";
        for (int i = 0; i < 15; i++) {
            table += Integer.toHexString(i);
            xorKey += (int)(Math.random() * 10) ^ i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            int hi = table.indexOf(encoded.charAt(i));
            int lo = table.indexOf(encoded.charAt(i + 1));
            out.write((hi << 4) | lo);
        }
        byte[] bytes = out.toByteArray();
        int n = bytes.length;
        int keyLen = xorKey.length();
        for (int i = 0; i < n; i++) {
            // The XOR is done in int and cast back to byte, keeping only the low 8 bits of each
            // result.
            bytes[i] = (byte)(bytes[i] ^ xorKey.charAt(i % keyLen));
        }
        return new String(bytes);
    }

    public static String xorShortsToString(short[] arr, int offset, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char)(arr[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int computeKeyOffset() {
        // The first call loads and initializes SharedStringCodec, whose magicKey is public and can
        // be reassigned before this runs.
        return 0x1FB ^ SharedStringCodec.magicKey;
    }

    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    static String utf8LetterA() throws UnsupportedEncodingException {
        byte[] bytes = new byte[]{(byte)'a'};
        // The one byte 'a' decodes under UTF-8 to the string "a", the same result utf8LetterB
        // gives.
        return new String(bytes, "UTF-8");
    }

    static String utf8LetterB() throws UnsupportedEncodingException {
        byte[] bytes = new byte[]{(byte)'a'};
        return new String(bytes, "UTF-8");
    }

    /**
     * 224 + 344 is a constant expression, so auxValue starts at 568; being public and non-final,
     * it can be reassigned later.
     */
    public static int auxValue = 224 + 344;
}
