/*
 * Keeps the six views of fragment_conversation_list.xml that the message log screen uses, looked
 * up once when bound. inflate creates the layout unattached, optionally adds it to a parent, then
 * calls bind, so all three entry points end in the same constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

import com.jalrivo.statussaver.R;

/** The views of fragment_conversation_list.xml: the message log's switch, empty texts and conversations. */
public final class FragmentConversationListBinding {
    private final View rootView;
    public final MaterialToolbar toolbar;
    public final SwitchMaterial switchView;
    public final TextView title;
    public final TextView description;
    public final LinearLayout emptyView;
    public final RecyclerView recyclerView;

    /**
     * Each field is the result of findViewById for its id, so a layout without that id leaves the
     * field null.
     */
    private FragmentConversationListBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.switchView = rootView.findViewById(R.id.switchView);
        this.title = rootView.findViewById(R.id.title);
        this.description = rootView.findViewById(R.id.description);
        this.emptyView = rootView.findViewById(R.id.emptyView);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentConversationListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentConversationListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the parent must be non-null; either way the returned binding
        // wraps the layout root.
        View root = inflater.inflate(R.layout.fragment_conversation_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentConversationListBinding bind(View rootView) {
        return new FragmentConversationListBinding(rootView);
    }
}
