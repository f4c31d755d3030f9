/*
 * Receives save, delete, share and preview for a single Status, and selection-menu clicks together
 * with every Status selected at that moment.
 */
package app.callback;

import android.view.MenuItem;

import com.jalrivo.statussaver.model.Status;

import java.util.List;

/**
 * What a status list does with its statuses: from the options sheet, a long press or the selection mode.
 */
public interface StatusActionListener {
    void onSaveStatus(Status status);

    void onDeleteStatus(Status status);

    void onShareStatus(Status status);

    void onPreviewStatus(Status status);

    /** An item of the status_selection menu, for the statuses selected when it was clicked. */
    void onSelectionAction(MenuItem item, List<Status> statuses);
}
