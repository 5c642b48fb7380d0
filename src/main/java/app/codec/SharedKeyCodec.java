/*
 * Groups static string helpers: a decoder that turns hex pairs into bytes and XORs them against a
 * key string built anew on each call, a routine that XORs a short array into chars, a hashCode
 * passthrough and a key offset. Its public, mutable magicKey is also read by the computeKeyOffset
 * methods of several other codec classes.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

public class SharedKeyCodec {

    public static String decodeHexXor(String encoded) {
        String table = "";
        String xorKey = "";
        for (int i = 0; i < 15; i++) {
            table += Integer.toHexString(i);
            // Each term is r ^ i with r in 0..9, appended as decimal text, so one term adds one or
            // two characters and keyLen differs from call to call.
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
            // Java evaluates the index --n before the right side, so byte n pairs with key char n
            // % keyLen, the same pairing a forward loop gives.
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
        return 0xFFFFFE88 ^ magicKey;
    }

    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    public static int magicKey = -934;
}
