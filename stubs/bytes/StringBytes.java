// Stand-in base for the classes in com.google.android.gms.common, whose data was hidden from a reader:
// it only lets them compile. It decodes nothing.
package bytes;

import java.nio.charset.StandardCharsets;

public final class StringBytes {
    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
