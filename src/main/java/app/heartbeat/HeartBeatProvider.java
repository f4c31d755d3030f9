package app.heartbeat;

/**
 * Single-method contract; each implementation supplies its heartbeat task as a t4.h_2.
 */
public interface HeartBeatProvider {
   t4.h_2 getHeartBeatTask();
}
