package app.heartbeat;

import com.google.android.gms.tasks.Task;

/**
 * Single-method contract; each implementation supplies its heartbeat task as a Task.
 */
public interface HeartBeatProvider {
   Task getHeartBeatTask();
}
