package app.strings;

public class StringTable {

    // LegacyHexDecoder.computeKeyOffset() reads this on every call.
    public static int seed;
}
