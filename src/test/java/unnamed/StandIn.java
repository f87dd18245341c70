package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.JadProperties;

/** The stand-in community server (stubs/CommunityServer.java) on a free port, run by a test. */
final class StandIn {
    private final Process process;
    private final int port;

    /** Starts a server and points the game at it. */
    StandIn() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        process = new ProcessBuilder(java, "stubs/CommunityServer.java", String.valueOf(port))
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening")) {
        }
        if (line == null) {
            throw new IllegalStateException("the stand-in server did not start");
        }
        use();
    }

    /** Sets the app property Community-Server to this server, as a JAD would, and the game's MIDlet. */
    void use() throws Exception {
        Field instance = Common.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field jad = Common.class.getDeclaredField("jad");
        jad.setAccessible(true);
        JadProperties properties = (JadProperties) jad.get(instance.get(null));
        properties.getMainAttributes().putValue("Community-Server", "http://127.0.0.1:" + port + "/");
        ScoreUploadScreen.getInstance().midlet = (MIDlet) MIDletBridge.getCurrentMIDlet();
    }

    void stop() throws Exception {
        process.destroy();
        process.waitFor();
    }
}
