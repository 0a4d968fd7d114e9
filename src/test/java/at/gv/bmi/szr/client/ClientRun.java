package at.gv.bmi.szr.client;

import at.gv.bmi.szr.standin.SZRStandInServer;

import java.io.StringWriter;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

/** Runs the client as main does and gives back what it and the stand-in logged. */
class ClientRun {

    private static final StringWriter log = new StringWriter();

    static {
        Logger.getLogger("at.gv.bmi.szr").addAppender(new WriterAppender(new PatternLayout("%m%n"), log));
    }

    static synchronized String run(String... args) {
        log.getBuffer().setLength(0);
        SZRAxisClient.main(args);
        return log.toString();
    }

    private static String test, prod;

    /**
     * -u option of a stand-in on a free port. Stand-ins are never stopped: stopping one shuts
     * down the worker pool that all SimpleAxisServers share.
     */
    static String standIn(boolean productive, String version) throws Exception {
        SimpleAxisServer server = SZRStandInServer.start(0, productive, version, false);
        return "-uhttp://localhost:" + server.getServerSocket().getLocalPort() + "/axis/services/SZR";
    }

    static synchronized String testSystem() throws Exception {
        return test != null ? test : (test = standIn(false, "1.3"));
    }

    static synchronized String productiveSystem() throws Exception {
        return prod != null ? prod : (prod = standIn(true, "1.3"));
    }
}
