package app.model;

import com.google.android.gms.tasks.Task;

/**
 * Both lookups return a Task instead of a direct value.
 */
public interface ItemModel {

   Task getId();

   Task resolve(boolean nested);

}
