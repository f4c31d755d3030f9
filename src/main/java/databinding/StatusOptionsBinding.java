/*
 * Exposes the status options sheet's views: a type label, a preview image, and the save, share and
 * delete action texts. inflate creates the layout detached, attaches it only when asked, and then
 * calls bind. bind finds each view by id and passes them to the private constructor, and getRoot
 * gives back the top view to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivo.statussaver.R;

/** The views of status_options.xml, the status options sheet. */
public final class StatusOptionsBinding {
    private final View rootView;
    public final TextView statusTypeLabel;
    public final ImageView preview;
    public final TextView saveAction;
    public final TextView shareAction;
    public final TextView deleteAction;

    private StatusOptionsBinding(View rootView, TextView statusTypeLabel, ImageView preview,
                                 TextView saveAction, TextView shareAction, TextView deleteAction) {
        this.rootView = rootView;
        this.statusTypeLabel = statusTypeLabel;
        this.preview = preview;
        this.saveAction = saveAction;
        this.shareAction = shareAction;
        this.deleteAction = deleteAction;
    }

    public View getRoot() {
        return rootView;
    }

    public static StatusOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static StatusOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent gives the root its layout params, and attaching is done by hand
        // below. When the flag is true the parent must be non-null, because addView is called on
        // it.
        View root = inflater.inflate(R.layout.status_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StatusOptionsBinding bind(View rootView) {
        return new StatusOptionsBinding(rootView, rootView.findViewById(R.id.statusTypeLabel),
                rootView.findViewById(R.id.preview), rootView.findViewById(R.id.saveAction),
                rootView.findViewById(R.id.shareAction), rootView.findViewById(R.id.deleteAction));
    }
}
