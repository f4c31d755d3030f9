/*
 * Keeps the list view of dialog_country_picker.xml for the country picker dialog, looked up once
 * in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.statussaver.R;

/** The views of dialog_country_picker.xml: the list of the country picker. */
public final class DialogCountryPickerBinding {
    private final View rootView;
    public final RecyclerView recyclerView;

    private DialogCountryPickerBinding(View rootView) {
        this.rootView = rootView;
        // The field holds whatever findViewById returns for this id, found once when the binding
        // is made.
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public View getRoot() {
        return rootView;
    }

    public static DialogCountryPickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogCountryPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached, then added to the parent only when attachToParent is
        // set, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_country_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogCountryPickerBinding bind(View rootView) {
        return new DialogCountryPickerBinding(rootView);
    }
}
