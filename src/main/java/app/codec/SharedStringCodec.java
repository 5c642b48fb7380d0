/*
 * Carries the same helper set as SharedKeyCodec, but its key offset XORs a constant with
 * SharedKeyCodec.magicKey, while its own magicKey is read by LegacyStringDecoder.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

public class SharedStringCodec {

    public static int magicKey = 0x0035;

    public static String xorShortsToString(short[] arr, int offset, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            // Only the low 16 bits of short ^ key survive the char cast; for example 0x44 ^ 5
            // gives 0x41, which is 'A'.
            chars[i] = (char)(arr[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    public static int computeKeyOffset() {
        return 0xFFFFFCBB ^ SharedKeyCodec.magicKey;
    }

    public static String decodeHexXor(String encoded) {
        String table = "";
        String xorKey = "";
        for (int i = 0; i < 15; i++) {
            table += Integer.toHexString(i);
            xorKey += (int)(Math.random() * 10) ^ i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        // Input must have even length; an odd length makes charAt(i + 1) throw
        // StringIndexOutOfBoundsException on the last pass.
        for (int i = 0; i < encoded.length(); i += 2) {
            int hi = table.indexOf(encoded.charAt(i));
            int lo = table.indexOf(encoded.charAt(i + 1));
            out.write((hi << 4) | lo);
        }
        byte[] bytes = out.toByteArray();
        int n = bytes.length;
        int keyLen = xorKey.length();
        for (int i = 0; i < n; i++) {
            bytes[i] = (byte)(bytes[i] ^ xorKey.charAt(i % keyLen));
        }
        // new String(bytes) decodes with the platform default charset, so the same bytes can give
        // different text on different platforms.
        return new String(bytes);
    }
}
