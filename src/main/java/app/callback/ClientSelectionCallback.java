/*
 * Lets the client list report a tapped client and ask, for each row, which status to draw.
 */
package app.callback;

import com.jalrivo.statussaver.model.WaClient;

/**
 * The client list's taps, and the state each row shows.
 */
public interface ClientSelectionCallback {
    void onClientSelected(WaClient client);

    /** 0 when the client has no folder access; otherwise shown as granted. */
    int getClientStatus(WaClient client);
}
