// Stand-in for a Base64 stream of a library that no registry serves: collects the bytes and
// writes them Base64-encoded (JDK encoder) when closed.
package iaik.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

public class Base64OutputStream extends OutputStream {

    private final OutputStream out;

    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public Base64OutputStream(OutputStream out) {
        this.out = out;
    }

    public void write(int b) {
        data.write(b);
    }

    public void write(byte[] b, int off, int len) {
        data.write(b, off, len);
    }

    public void close() throws IOException {
        out.write(Base64.getEncoder().encode(data.toByteArray()));
        out.close();
    }
}
