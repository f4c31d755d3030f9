/*
 * Gives typed access to item_status's thumbnail, title, detail and client icon, each looked up
 * once by id in bind. Both inflate overloads end in bind. The one-argument form inflates without a
 * parent and attaches nothing, and getRoot returns the view to place in a list row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivo.statussaver.R;

/** The views of item_status.xml. */
public final class ItemStatusBinding {
    private final View rootView;
    public final ImageView thumbnail;
    public final TextView title;
    public final TextView detail;
    public final ImageView clientIcon;

    private ItemStatusBinding(View rootView, ImageView thumbnail, TextView title, TextView detail,
                              ImageView clientIcon) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.title = title;
        this.detail = detail;
        this.clientIcon = clientIcon;
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemStatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_status, parent, false);
        // Attaching needs a real parent: passing true here with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No null checks are made, so rootView must come from item_status; an id missing there leaves
     * that field null.
     */
    public static ItemStatusBinding bind(View rootView) {
        return new ItemStatusBinding(rootView, rootView.findViewById(R.id.thumbnail),
                rootView.findViewById(R.id.title), rootView.findViewById(R.id.detail),
                rootView.findViewById(R.id.clientIcon));
    }
}
