// Stand-in for a Base64 stream of a library that no registry serves: decodes the whole Base64
// input (line breaks skipped) with the JDK's decoder; one read(byte[]) gives all decoded bytes.
package iaik.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

public class Base64InputStream extends FilterInputStream {

    private final InputStream encoded;

    public Base64InputStream(InputStream encoded) {
        super(null);
        this.encoded = encoded;
    }

    private InputStream decoded() throws IOException {
        if (in == null) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = encoded.read(buf)) > 0;)
                text.write(buf, 0, n);
            try {
                in = new ByteArrayInputStream(Base64.getMimeDecoder().decode(text.toByteArray()));
            } catch (IllegalArgumentException e) {
                throw new IOException(e.getMessage());
            }
        }
        return in;
    }

    public int read() throws IOException {
        return decoded().read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return decoded().read(b, off, len);
    }

    public void close() throws IOException {
        encoded.close();
    }
}
