/*
 * Looks up the toolbar and message list of conversation_detail.xml once and keeps them as fields.
 * inflate creates the layout without attaching it, adds it to the parent only when asked, then
 * hands the root to bind, which performs the lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.MaterialToolbar;

import com.jalrivo.statussaver.R;

/** The views of conversation_detail.xml: one sender's messages. */
public final class ConversationDetailBinding {
    private final View rootView;
    public final MaterialToolbar toolbar;
    public final RecyclerView recyclerView;

    private ConversationDetailBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public View getRoot() {
        return rootView;
    }

    public static ConversationDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConversationDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding the view afterwards makes the binding wrap the layout's
        // own root rather than the parent; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.conversation_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConversationDetailBinding bind(View rootView) {
        return new ConversationDetailBinding(rootView);
    }
}
