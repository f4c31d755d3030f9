/*
 * Reports to a listener, as one boolean, whether the storage permissions are now held.
 */
package listeners;

/**
 * Told by the host activity when the storage permissions are granted or lost.
 */
public interface PermissionStateListener {
    void onPermissionStateChanged(boolean granted);
}
