// Stand-in base for the classes in com.google.android.gms.common, whose data was hidden from a reader:
// it only lets them compile. It decodes nothing.
package codec;

public abstract class ByteArrayBase {
    protected ByteArrayBase(byte[] bytes) {
    }

    protected abstract byte[] b();
}
