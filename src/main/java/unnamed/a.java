package unnamed;

/** One encoded block of a message: a() gives its bytes, without the block's type code. */
public interface a {
    byte[] a();
}
