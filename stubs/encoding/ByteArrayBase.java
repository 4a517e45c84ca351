// Stand-in base for the classes in com.google.android.gms.common, whose data was hidden from a reader:
// it only lets them compile. It decodes nothing.
package encoding;

public abstract class ByteArrayBase {
    protected ByteArrayBase(byte[] bytes) {
    }

    protected byte[] b() {
        return null;
    }

    protected byte[] defaultBytes() {
        return null;
    }

    protected byte[] getBytes() {
        return null;
    }
}
