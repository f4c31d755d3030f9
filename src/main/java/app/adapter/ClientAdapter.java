package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClientSelectionCallback;
import app.databinding.ClientItemBinding;
import app.util.ViewAlphaUtils;

import com.jalrivo.statussaver.model.WaClient;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that binds client rows to tap callbacks while owning the reusable view holder used for row recycling.
 */
public final class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientViewHolder> {
    private final Context context;
    private final ClientSelectionCallback callback;
    private final LayoutInflater inflater;
    /**
     * Starts empty and is replaced wholesale by submitClients; it must never be null because
     * getItemCount calls size() on it.
     */
    private List<WaClient> clients;

    /**
     * Wires the adapter to the row-selection callback.
     */
    public ClientAdapter(Context context, ClientSelectionCallback callback) {
        this.context = context;
        this.callback = callback;
        // Created once from the constructor context and reused for every row inflation.
        this.inflater = LayoutInflater.from(context);
        this.clients = new ArrayList<>();
    }

    /**
     * Replaces the visible rows.
     */
    public final void submitClients(List<WaClient> clients) {
        // The list is kept by reference, not copied, and a null list makes getItemCount throw.
        // notifyDataSetChanged rebinds every row because no per-item change is reported.
        this.clients = clients;
        notifyDataSetChanged();
    }

    /**
     * Inflates a reusable client row and wraps it in the callback-aware view holder.
     */
    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself; the parent is
        // passed only so the row gets the right layout params.
        ClientItemBinding binding = ClientItemBinding.inflate(inflater, parent, false);
        return new ClientViewHolder(binding);
    }

    /**
     * Returns the current number of visible clients.
     */
    @Override
    public int getItemCount() {
        return clients.size();
    }

    /**
     * Binds one client row to icons, labels, and status indicators from the recycled view holder.
     */
    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        WaClient client = clients.get(position);

        // Each widget is written only when the holder has it.
        ImageView iconView = holder.getIconView();
        if (iconView != null) {
            iconView.setImageDrawable(client.getIcon(context));
        }

        TextView nameView = holder.getNameView();
        if (nameView != null) {
            nameView.setText(client.getDisplayName());
        }

        TextView descriptionView = holder.getDescriptionView();
        if (descriptionView != null) {
            descriptionView.setText(client.getDescription(context));
        }

        // Runs on every bind so a recycled row never keeps the previous client's overlay state.
        updateStatusIcon(holder, client);
    }

    /**
     * Keeps one client row's label, icon, status overlay, and tap target aligned under recycling.
     */
    public final class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView nameView;
        private TextView descriptionView;
        private ImageView statusView;

        /**
         * Caches the binding widgets once and registers the row-level tap listener.
         */
        public ClientViewHolder(@NonNull ClientItemBinding binding) {
            super(binding.getRoot());
            this.iconView = binding.iconView;
            this.nameView = binding.nameView;
            this.descriptionView = binding.descriptionView;
            this.statusView = binding.statusView;
            // One listener per holder. The clicked client is looked up when the tap happens, not
            // captured at bind time, so it follows moves in the list.
            itemView.setOnClickListener(this);
        }

        /**
         * Exposes the cached status overlay used by the row refresh path.
         */
        public final ImageView getStatusView() {
            return statusView;
        }

        /**
         * Exposes the cached description label for row refresh updates.
         */
        public final TextView getDescriptionView() {
            return descriptionView;
        }

        /**
         * Exposes the cached icon view reused during row binding.
         */
        public final ImageView getIconView() {
            return iconView;
        }

        /**
         * Exposes the cached name label reused during row binding.
         */
        public final TextView getNameView() {
            return nameView;
        }

        /**
         * Reads the live adapter position and reports the clicked client to the callback.
         */
        @Override
        public void onClick(View v) {
            int index = getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            WaClient client = clients.get(index);
            callback.onClientSelected(client);
        }
    }

    /**
     * Hides the status overlay for status 0; otherwise shows it, fully opaque for status 1 and dimmed for other codes.
     */
    private void updateStatusIcon(ClientViewHolder holder, WaClient client) {
        // The status is read from the callback at bind time, so a status change shows only after
        // that row is rebound.
        int status = callback.getClientStatus(client);
        if (status == 0) {
            ImageView view = holder.getStatusView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier client with status 0.
            ImageView view = holder.getStatusView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            // Alpha is reapplied every time the overlay is shown, for the same recycling reason.
            // For example, status 2 gives 0.35 and status 1 gives 1.
            ImageView view2 = holder.getStatusView();
            if (view2 != null) {
                ViewAlphaUtils.setAlpha(view2, status == 1 ? 1f : 0.35f);
            }
        }
    }
}
