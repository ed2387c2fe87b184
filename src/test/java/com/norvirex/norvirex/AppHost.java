package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * What Android and the app's servers give the app on a device, for tests and the start command:
 * the backend stand-in, Debian's mosquitto as the MQTT broker (TLS, with the test certificate that
 * res/raw/norvirex trusts), and the binding of Paho's MqttService.
 */
public final class AppHost {

    /**
     * Static, so one backend and one broker serve every test in the JVM.
     */
    public static BackendStandIn backend;
    public static Process broker;

    private AppHost() {
    }

    /** Starts the backend stand-in (data from dataDir, may be null) and points the app at it. */
    public static BackendStandIn startBackend(File dataDir) throws IOException {
        // Only the first call starts it; later calls return the same backend and ignore dataDir.
        if (backend == null) {
            // Port 0 lets the system pick a free port; baseUrl then carries the real one.
            backend = BackendStandIn.start(0, dataDir);
            System.setProperty("norvirex.api.url", backend.baseUrl());
        }
        return backend;
    }

    /** Starts mosquitto on a free port of 127.0.0.1 and points the app's broker setting at it. */
    public static void startBroker() throws Exception {
        if (broker != null) {
            return;
        }
        int port;
        // Binding port 0 and closing at once yields a free port number for mosquitto to listen on.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File dir = Files.createTempDirectory("broker").toFile();
        // mosquitto started as root reads its files as its own user
        dir.setReadable(true, false);
        dir.setExecutable(true, false);
        File cert = copyResource(dir, "server.pem");
        File key = copyResource(dir, "server.key");
        File conf = new File(dir, "mosquitto.conf");
        // Listens on loopback only, serves TLS with the copied certificate and key, and accepts
        // clients without credentials.
        Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\ncertfile " + cert + "\nkeyfile " + key
                + "\nallow_anonymous true\n").getBytes(StandardCharsets.UTF_8));
        // Uses the absolute path when present, otherwise whatever mosquitto is on the PATH.
        String command = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        broker = new ProcessBuilder(command, "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(new File(dir, "mosquitto.log")).start();
        // Stops the broker when the JVM exits, since nothing else destroys it.
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        // Polls every 100 ms until a TCP connect succeeds. After 10 seconds the last connect
        // failure is thrown.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        // The ssl scheme matches the TLS listener.
        System.setProperty("norvirex.mqtt.url", "ssl://127.0.0.1:" + port);
    }

    private static File copyResource(File dir, String name) throws IOException {
        File file = new File(dir, name);
        // The file must be on the test classpath under /mqtt.
        Files.copy(AppHost.class.getResourceAsStream("/mqtt/" + name), file.toPath());
        // Readable by all for the same reason as the folder.
        file.setReadable(true, false);
        return file;
    }

    /** Binds Paho's MqttService as Android binds a service declared in the manifest. */
    public static void bindMqttService(Application app) {
        // Binding this component then hands back the service's own binder, with no manifest
        // lookup.
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    /**
     * Forgets the FileProvider's roots: it keeps the first app folders it saw, and each test has
     * its own folders where a device keeps one.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static sCache by reflection, so this depends on that
        // field's name.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets the main looper run, with other threads' work, until the condition holds or time is up. */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // Checks before the first idle, so an already-true condition returns at once. The 20 ms
        // sleep gives other threads time to post results.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }
}
