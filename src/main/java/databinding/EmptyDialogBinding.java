/*
 * Holds the root and progress bar of empty_dialog.xml; unlike the other bindings, bind looks the
 * bar up itself and passes it to the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jalrivo.statussaver.R;

/** The view of empty_dialog.xml: a progress view shown while statuses are saved. */
public final class EmptyDialogBinding {
    private final View rootView;
    public final ProgressBar progress;

    private EmptyDialogBinding(View rootView, ProgressBar progress) {
        this.rootView = rootView;
        this.progress = progress;
    }

    public View getRoot() {
        return rootView;
    }

    public static EmptyDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EmptyDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding by hand keeps the returned root equal to the layout
        // root; attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.empty_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EmptyDialogBinding bind(View rootView) {
        return new EmptyDialogBinding(rootView, rootView.findViewById(R.id.progress));
    }
}
