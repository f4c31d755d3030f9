/*
 * Keeps the check box of dialog_delete_conversation.xml, looked up once, so the dialog code can
 * read it from the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.checkbox.MaterialCheckBox;

import com.jalrivo.statussaver.R;

/** The views of dialog_delete_conversation.xml: whether deleting also blacklists the sender. */
public final class DialogDeleteConversationBinding {
    private final View rootView;
    public final MaterialCheckBox checkBox;

    private DialogDeleteConversationBinding(View rootView) {
        this.rootView = rootView;
        this.checkBox = rootView.findViewById(R.id.checkBox);
    }

    public View getRoot() {
        return rootView;
    }

    public static DialogDeleteConversationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogDeleteConversationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, so the binding always wraps the layout's own root; it
        // joins the parent afterwards only on request.
        View root = inflater.inflate(R.layout.dialog_delete_conversation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view already inflated from this layout.
     */
    public static DialogDeleteConversationBinding bind(View rootView) {
        return new DialogDeleteConversationBinding(rootView);
    }
}
