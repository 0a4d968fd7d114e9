// Stand-in for the portal library's PVP class, which no registry serves: the entries of a PVP 1.7
// properties file, one line per header, e.g. X-AUTHENTICATE-cn=Max Muster.
package at.gv.bmi.portal.pvp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PVP {

    private final Properties entries = new Properties();

    public static PVP fromStream(InputStream in) throws IOException {
        PVP pvp = new PVP();
        pvp.entries.load(in);
        return pvp;
    }

    public Properties getEntries() {
        return entries;
    }

    public String getX_AUTHENTICATE_cn() {
        return entries.getProperty("X-AUTHENTICATE-cn");
    }
}
