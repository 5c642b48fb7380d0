import app.codec.SharedStringCodec;

// Calls the four jobs of SharedStringCodec on the hex string given as the first argument and
// prints each result.
public class Example {

    public static void main(String[] args) {
        String input = args[0];
        short[] shorts = new short[input.length()];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short)input.charAt(i);
        }
        System.out.println("decodeHexXor: " + SharedStringCodec.decodeHexXor(input));
        System.out.println("xorShortsToString with key 1: "
            + SharedStringCodec.xorShortsToString(shorts, 0, shorts.length, 1));
        System.out.println("computeKeyOffset: " + SharedStringCodec.computeKeyOffset());
        System.out.println("hashOf: " + SharedStringCodec.hashOf(input));
    }
}
