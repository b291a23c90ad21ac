// Stand-in for the push server's MQTT broker (an embedded moquette broker on 127.0.0.1).
package host;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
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
    private static Server server;
    private static MqttClient publisher;

    private Broker() {
    }

    /** Starts the broker (once per JVM, also across Robolectric sandboxes) and returns its port. */
    public static synchronized int start() {
        if (System.getProperty("mqtt.broker") != null) {
            return Integer.getInteger("mqtt.port");
        }
        if (server == null) {
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", System.getProperty("mqtt.port", "0"));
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
            // the bound port is read back asynchronously
            for (int i = 0; i < 500 && s.getPort() <= 0; i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            server = s;
            System.setProperty("mqtt.host", "127.0.0.1");
            System.setProperty("mqtt.port", String.valueOf(s.getPort()));
            System.setProperty("mqtt.broker", "started");
            System.out.println("[broker] mqtt on 127.0.0.1:" + s.getPort());
        }
        return server.getPort();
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
