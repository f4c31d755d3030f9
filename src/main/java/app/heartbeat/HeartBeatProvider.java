package app.heartbeat;

/**
 * Single-method contract; each implementation supplies its heartbeat task as a Task.
 */
public interface HeartBeatProvider {
   com.google.android.gms.tasks.Task getHeartBeatTask();
}
