/*
 * Repeats the hex-XOR decoder, short-XOR and hash helpers; its key offset alone reads
 * StringTable.seed from the app.strings package rather than a codec magicKey.
 */
package app.strings2;

import app.strings.StringTable;

import java.io.ByteArrayOutputStream;

public class LegacyHexDecoder {

    public static String decodeHexXor(String encoded) {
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
        while (n > 0) {
            // Because the --n index is evaluated before charAt(n % keyLen), each byte is XORed
            // with the key char at its own index, from the end toward the start.
            bytes[--n] ^= xorKey.charAt(n % keyLen);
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
        // The first call loads and initializes StringTable, so any static setup there runs before
        // this XOR.
        return 0xFFFFFFA7 ^ StringTable.seed;
    }

    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    /**
     * Public and non-final, so any caller can reassign it.
     */
    public static int magicKey = 0xFFFFFD2B;
}
