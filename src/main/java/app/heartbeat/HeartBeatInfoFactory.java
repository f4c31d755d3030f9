package app.heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

public abstract class HeartBeatInfoFactory {
    public static Component createHeartBeatInfo() {
        // Passes a new empty anonymous HeartBeatConsumer and the HeartBeatConsumer class to
        // Component.intoSet.
        return Component.intoSet(new HeartBeatConsumer() {

        }, HeartBeatConsumer.class);
    }
}
