/*
 * Gives typed access to the permission and onboarding screen's views: the grant, back and privacy
 * buttons, the client list and its container, and three text views. inflate builds the layout
 * detached, adds it to the parent only when asked, and passes the root to bind. bind finds every
 * view by id and hands them all to the private constructor, so all lookups sit in one place and
 * the constructor only stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.jalrivo.statussaver.R;

/** The views of onboard_layout.xml. */
public final class OnboardLayoutBinding {
    private final View rootView;
    public final MaterialButton grantButton;
    public final Button backButton;
    public final Button privacyButton;
    public final RecyclerView clientList;
    public final View clientsContainer;
    public final TextView instructions;
    public final TextView footer;
    public final TextView permissionNote;

    private OnboardLayoutBinding(View rootView, MaterialButton grantButton, Button backButton, Button privacyButton,
                                 RecyclerView clientList, View clientsContainer, TextView instructions,
                                 TextView footer, TextView permissionNote) {
        this.rootView = rootView;
        this.grantButton = grantButton;
        this.backButton = backButton;
        this.privacyButton = privacyButton;
        this.clientList = clientList;
        this.clientsContainer = clientsContainer;
        this.instructions = instructions;
        this.footer = footer;
        this.permissionNote = permissionNote;
    }

    public View getRoot() {
        return rootView;
    }

    public static OnboardLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OnboardLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent lends its layout params to the root, while attaching waits for the
        // check below. A true flag with a null parent therefore fails at addView.
        View root = inflater.inflate(R.layout.onboard_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OnboardLayoutBinding bind(View rootView) {
        // findViewById returns null for an id the layout lacks, and that null is stored as it is
        // in the matching final field.
        return new OnboardLayoutBinding(rootView, rootView.findViewById(R.id.grantButton),
                rootView.findViewById(R.id.backButton), rootView.findViewById(R.id.privacyButton),
                rootView.findViewById(R.id.clientList), rootView.findViewById(R.id.clientsContainer),
                rootView.findViewById(R.id.instructions), rootView.findViewById(R.id.footer),
                rootView.findViewById(R.id.permissionNote));
    }
}
