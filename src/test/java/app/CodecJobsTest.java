/*
 * Runs the same checks of decodeHexXor, xorShortsToString, computeKeyOffset and hashOf against
 * each codec class through reflection. The helper call finds a public method by name, invokes it
 * statically and unwraps reflection's wrapper, so assertThrows sees the method's own exception.
 * The computeKeyOffset test writes public static fields and restores them afterwards, because
 * other tests read the same fields.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.codec.SharedKeyCodec;
import app.codec.SharedStringCodec;
import app.strings.StringCodec;
import app.strings.StringTable;
import app.strings2.LegacyHexDecoder;
import app.strings2.LegacyStringCodec;
import app.strings2.LegacyStringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;

public class CodecJobsTest {

    /**
     * Every class listed must expose all four jobs as public static methods with these names; each
     * class name doubles as the assertion message.
     */
    private static final Class<?>[] CLASSES = {SharedKeyCodec.class, SharedStringCodec.class,
        StringCodec.class, LegacyHexDecoder.class, LegacyStringCodec.class,
        LegacyStringDecoder.class};

    // Calls the public static method of that name, as a caller would, and rethrows what it throws.
    private static Object call(Class<?> type, String name, Object... args) throws Throwable {
        // getMethods also returns inherited public methods, and the first name match is invoked,
        // so the arguments must fit that method.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name)) {
                try {
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Without unwrapping, every failure would arrive as InvocationTargetException
                    // and no assertThrows below could match.
                    throw e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    // The key is random on every call but made of decimal digits, so each char XORed with its input
    // byte must give one. A timeout makes a hang fail.
    @Test(timeout = 10000)
    public void decodeHexXorXorsEveryPairWithADigit() throws Throwable {
        byte[] input = {0x4a, 0x4b, 0x4c};
        for (Class<?> type : CLASSES) {
            // Six hex characters form three pairs, so three chars are expected.
            String result = (String)call(type, "decodeHexXor", "4a4b4c");
            assertEquals(type.getName(), input.length, result.length());
            for (int i = 0; i < input.length; i++) {
                char digit = (char)(result.charAt(i) ^ input[i]);
                assertTrue(type.getName() + " gave " + result, digit >= '0' && digit <= '9');
            }
            // Empty input has no pairs and must give an empty string.
            assertEquals(type.getName(), "", call(type, "decodeHexXor", ""));
            // An odd length leaves a half pair at the end, which must throw.
            assertThrows(StringIndexOutOfBoundsException.class,
                () -> call(type, "decodeHexXor", "4a4"));
        }
    }

    @Test
    public void xorShortsToStringXorsTheGivenRun() throws Throwable {
        short[] arr = {0x10, 0x48, 0x69, 0x7f};
        for (Class<?> type : CLASSES) {
            // 0x48 ^ 0x20 is 'h' and 0x69 ^ 0x20 is 'I'.
            assertEquals(type.getName(), "hI", call(type, "xorShortsToString", arr, 1, 2, 0x20));
        }
    }

    @Test
    public void xorShortsToStringThrowsOnABadRun() {
        short[] arr = {0x10, 0x48};
        for (Class<?> type : CLASSES) {
            // A count of -1 fails on allocating the result array.
            assertThrows(NegativeArraySizeException.class,
                () -> call(type, "xorShortsToString", arr, 0, -1, 0));
            // Offset 1 with count 2 reaches index 2 of a two-element array.
            assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> call(type, "xorShortsToString", arr, 1, 2, 0));
        }
    }

    @Test
    public void computeKeyOffsetFollowsTheFieldThatItReads() throws Throwable {
        assertEquals(722, SharedKeyCodec.computeKeyOffset());
        Field sharedKey = SharedKeyCodec.class.getField("magicKey");
        for (Class<?> type : new Class<?>[]{SharedKeyCodec.class, SharedStringCodec.class,
                StringCodec.class, LegacyStringCodec.class}) {
            assertFollows(type, sharedKey);
        }
        // LegacyStringDecoder reads the key of SharedStringCodec rather than the shared key.
        assertFollows(LegacyStringDecoder.class, SharedStringCodec.class.getField("magicKey"));
        assertFollows(LegacyHexDecoder.class, StringTable.class.getField("seed"));
    }

    private static void assertFollows(Class<?> type, Field field) throws Throwable {
        int saved = field.getInt(null);
        try {
            field.setInt(null, 0);
            int atZero = (int)call(type, "computeKeyOffset");
            field.setInt(null, 0x1234);
            // Results at 0 and at 0x1234 differ by exactly 0x1234, so the offset is a fixed value
            // XORed with the field.
            assertEquals(type.getName(), atZero ^ 0x1234, call(type, "computeKeyOffset"));
        } finally {
            // Restoring keeps the value 722 expected by the first assertion valid on later runs.
            field.setInt(null, saved);
        }
    }

    @Test
    public void hashOfGivesTheObjectsHashCode() throws Throwable {
        Object obj = new Object();
        for (Class<?> type : CLASSES) {
            assertEquals(type.getName(), obj.hashCode(), call(type, "hashOf", obj));
            // A null argument must throw rather than return a hash.
            assertThrows(NullPointerException.class, () -> call(type, "hashOf", (Object)null));
        }
    }
}
