package app.heartbeat;

import w5.c_2;

public abstract class HeartBeatInfoFactory {
    public static c_2 createHeartBeatInfo() {
        // Passes a new empty anonymous HeartBeatMarker and the HeartBeatMarker class to c_2.l.
        return c_2.l(new HeartBeatMarker() {

        }, HeartBeatMarker.class);
    }
}
