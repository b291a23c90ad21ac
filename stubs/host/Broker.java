// Stand-in for the push server's MQTT broker (an embedded moquette broker on 127.0.0.1).
package host;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The MQTT broker that the stand-in server's subscribe reply hands out: an embedded moquette broker on
 * 127.0.0.1 (anonymous, in memory, no telemetry). start() binds -Dmqtt.port (default: a free port) once
 * per JVM and sets mqtt.host / mqtt.port, which SdkServer's subscribe payload reads.
 */
public final class Broker {
    private static MqttClient publisher;

    private Broker() {
    }

    /** Starts the broker (once per JVM, also across Robolectric sandboxes) and returns its port. */
    public static synchronized int start() {
        if (System.getProperty("mqtt.broker") == null) {
            // the port is taken first: moquette's own port map is written by its acceptor thread
            int bound = Integer.getInteger("mqtt.port", 0);
            if (bound == 0) {
                try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                    bound = free.getLocalPort();
                } catch (IOException e) {
                    throw new IllegalStateException("no free port for the MQTT broker", e);
                }
            }
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", String.valueOf(bound));
            p.setProperty("websocket_port", "disabled");
            p.setProperty("allow_anonymous", "true");
            p.setProperty("persistence_enabled", "false");
            p.setProperty("telemetry_enabled", "false");
            Server s = new Server();
            try {
                s.startServer(new MemoryConfig(p));
            } catch (IOException e) {
                throw new IllegalStateException("MQTT broker did not start", e);
            }
            // the bind finishes on the acceptor thread: wait until the port accepts a connection
            for (int i = 0; ; i++) {
                try (Socket probe = new Socket("127.0.0.1", bound)) {
                    break;
                } catch (IOException e) {
                    if (i == 500) {
                        throw new IllegalStateException("MQTT broker did not bind 127.0.0.1:" + bound, e);
                    }
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            System.setProperty("mqtt.host", "127.0.0.1");
            System.setProperty("mqtt.port", String.valueOf(bound));
            System.setProperty("mqtt.broker", "started");
            System.out.println("[broker] mqtt on 127.0.0.1:" + bound);
        }
        return Integer.getInteger("mqtt.port");
    }

    /** Publishes a message as the push server does (a Paho client, QoS 1, not retained). */
    public static synchronized void publish(String topic, String json) throws MqttException {
        if (publisher == null || !publisher.isConnected()) {
            publisher = new MqttClient("tcp://127.0.0.1:" + start(), "push-server", new MemoryPersistence());
            publisher.connect();
        }
        publisher.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
    }
}
