/*
 * Gives the direct message form's views to callers as typed fields, so no caller has to look them
 * up. inflate builds the layout without attaching it and attaches the root to the parent only on
 * request. It then hands the root to bind, whose private constructor finds each view by id once
 * and stores it in a final field. getRoot returns the top view that the caller places on screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.jalrivo.statussaver.R;

/** The views of fragment_message.xml: the direct message form. */
public final class FragmentMessageBinding {
    private final View rootView;
    public final MaterialToolbar toolbar;
    public final TextInputLayout country;
    public final TextInputEditText number;
    public final TextInputEditText message;
    public final MaterialButton send;

    private FragmentMessageBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.country = rootView.findViewById(R.id.country);
        this.number = rootView.findViewById(R.id.number);
        this.message = rootView.findViewById(R.id.message);
        this.send = rootView.findViewById(R.id.send);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is still passed so the root gets layout params from it, while attaching is
        // left to the check below. An attachToParent of true therefore needs a non-null parent,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMessageBinding bind(View rootView) {
        return new FragmentMessageBinding(rootView);
    }
}
