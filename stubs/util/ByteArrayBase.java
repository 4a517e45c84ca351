// Stand-in base for the classes in com.google.android.gms.common, whose data was hidden from a reader:
// it only lets them compile. It decodes nothing.
package util;

public abstract class ByteArrayBase {
    protected ByteArrayBase(byte[] bytes) {
    }

    protected byte[] defaultBytes() {
        return null;
    }

    protected byte[] getDefaultBytes() {
        return null;
    }

    protected byte[] getEmptyBytes() {
        return null;
    }

    protected byte[] createEmptyPayload() {
        return null;
    }
}
