package gnnt.MEBS;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers of stubs/ the way the README does, and waits for what their answers
 * cause on the main thread.
 */
public class StubServers {

    /**
     * Runs java stubs/NAME.java on a free port with its data file; returns the port. The process
     * ends with the test JVM.
     */
    public static int start(String name, String dataFile) throws Exception {
        // Port argument 0 lets the stub take a free port. user.dir makes the relative stubs/ paths
        // resolve. Merging stderr lets one thread drain both streams.
        final Process process = new ProcessBuilder("java", "stubs/" + name + ".java", "0", "stubs/" + dataFile)
                .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                process.destroy();
            }
        });
        final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        // The first line must end in the port after its last space. If the stub exits before
        // printing, line is null and the parse below throws.
        String line = reader.readLine();
        new Thread() {
            @Override
            public void run() {
                try {
                    while (reader.readLine() != null) {
                        // keeps the stub's output pipe drained
                    }
                } catch (Exception ignored) {
                }
            }
        }.start();
        return Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
    }

    /**
     * Runs the main looper until the condition holds, for 10 s at most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs what background answers posted to the main thread before the condition
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Short pause between polls, so the loop does not spin while the stub answers.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
