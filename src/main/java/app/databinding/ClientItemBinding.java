/*
 * Holds the four views of client_item (icon, name, description and status image), each found once
 * by id so a row never searches for them again. Both inflate overloads build the layout and pass
 * it to bind, which does the lookups. getRoot returns the inflated root to whatever adds it to a
 * list or screen.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivo.statussaver.R;

/** The views of client_item.xml. */
public final class ClientItemBinding {
    private final View rootView;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView descriptionView;
    public final ImageView statusView;

    private ClientItemBinding(View rootView, ImageView iconView, TextView nameView, TextView descriptionView,
                              ImageView statusView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.nameView = nameView;
        this.descriptionView = descriptionView;
        this.statusView = statusView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ClientItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ClientItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view by hand still gives root the parent's
        // layout params; when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.client_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ClientItemBinding bind(View rootView) {
        return new ClientItemBinding(rootView, rootView.findViewById(R.id.iconView),
                rootView.findViewById(R.id.nameView), rootView.findViewById(R.id.descriptionView),
                rootView.findViewById(R.id.statusView));
    }
}
