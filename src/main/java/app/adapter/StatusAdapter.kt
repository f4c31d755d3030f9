/*
 * Binds Status items into rows with Glide thumbnails, a date title, a saved label and an optional
 * client icon, and runs a multi-selection ActionMode. A tap toggles selection while the mode is
 * active and otherwise opens the status options. A long press runs the action chosen in
 * preferences. selectedStatuses, actionMode and backPressCallback are shared state:
 * updateActionMode starts the mode and registers the back callback on the first selection, and
 * onDestroyActionMode clears all three. The cast in updateActionMode requires the activity to be
 * an AppCompatActivity.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.callback.StatusActionListener
import app.databinding.ItemStatusBinding
import com.jalrivo.statussaver.R.id as ViewIds
import com.jalrivo.statussaver.R.layout as LayoutIds
import com.jalrivo.statussaver.R.menu as MenuIds
import com.jalrivo.statussaver.R.string as StringIds
import app.util.ActionPreferences
import app.util.WaClientRegistry
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jalrivo.statussaver.extensions.formatModifiedDate
import com.jalrivo.statussaver.extensions.getSavedLabel
import com.jalrivo.statussaver.extensions.showStatusOptions
import com.jalrivo.statussaver.model.Status
import kotlin.properties.Delegates

open class StatusAdapter(
    protected val activity: FragmentActivity,
    private val requestManager: RequestManager,
    private val callback: StatusActionListener,
    private var canSave: Boolean,
    private var canDelete: Boolean,
    whatsAppIconEnabled: Boolean
) : RecyclerView.Adapter<StatusAdapter.StatusViewHolder>(), ActionMode.Callback {

    // Use observable properties for automatic UI updates
    var statuses: List<Status> by Delegates.observable(mutableListOf()) { _, _, _ -> notifyDataSetChanged() }
    /**
     * While true, clicks and long clicks on rows are ignored; changing it redraws all rows.
     */
    var isSavingContent by Delegates.observable(false) { _, _, _ -> notifyDataSetChanged() }
    var isWhatsAppIconEnabled by Delegates.observable(whatsAppIconEnabled) { _, _, _ -> notifyDataSetChanged() }

    /**
     * A non-null value is the only sign that selection mode is active; it is set in
     * updateActionMode and reset in onDestroyActionMode.
     */
    var actionMode: ActionMode? = null
        private set
    /**
     * Membership uses Status equality through contains and remove.
     */
    private val selectedStatuses = ArrayList<Status>()

    // Stable ids come from the status hash code
    init {
        setHasStableIds(true)
    }
    /**
     * The Int hash is widened to Long, for example -5 becomes -5L.
     */
    override fun getItemId(position: Int): Long = statuses[position].hashCode().toLong()

    // Back press closes the selection mode
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (actionMode != null) {
                // finish() leads to onDestroyActionMode, which clears the selection and also
                // removes this callback.
                actionMode?.finish()
                remove()
            }
        }
    }

    // --- Action Mode ---

    private fun selectAll() {
        // Does nothing outside selection mode.
        actionMode?.let {
            selectedStatuses.clear()
            selectedStatuses.addAll(statuses)
            notifyDataSetChanged()
            updateActionMode()
        }
    }

    private fun clearSelection() {
        selectedStatuses.clear()
        notifyDataSetChanged()
    }

    private fun isSelected(status: Status): Boolean {
        return actionMode != null && selectedStatuses.contains(status)
    }

    private fun hasActionMode(): Boolean = actionMode != null

    private fun toggleSelection(position: Int): Boolean {
        val status = statuses[position]
        // remove returns false when the status is absent, so one call toggles: a selected status
        // is dropped, otherwise it is added.
        if (!selectedStatuses.remove(status)) {
            selectedStatuses.add(status)
        }
        notifyItemChanged(position)
        updateActionMode()
        return true
    }

    private fun updateActionMode() {
        if (actionMode == null) {
            // The first toggle starts the mode and hooks back presses so they close it.
            actionMode = (activity as AppCompatActivity).startSupportActionMode(this)
            activity.onBackPressedDispatcher.addCallback(backPressCallback)
        }
        val count = selectedStatuses.size
        // Deselecting the last item ends the mode; with 3 selected, the title is selected_count
        // formatted with 3.
        if (count <= 0) {
            actionMode?.finish()
        } else {
            actionMode?.title = activity.getString(StringIds.selected_count, count)
        }
    }

    fun finishActionMode() {
        actionMode?.finish()
        // Clears the selection after finishing so rows lose their activated state.
        clearSelection()
    }

    // --- Adapter Overrides ---

    override fun getItemCount(): Int = statuses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        val view = LayoutInflater.from(activity).inflate(LayoutIds.item_status, parent, false)
        return StatusViewHolder(view)
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        val status = statuses[position]
        // The activated state drives the selected look of the row.
        holder.itemView.isActivated = isSelected(status)

        holder.thumbnail?.let { thumbnail ->
            requestManager
                .load(status.fileUri)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .into(thumbnail)
        }

        // Text is filled only for visible views; the detail view's visibility is fixed when the
        // holder is created.
        if (holder.titleView != null && holder.titleView.isVisible) {
            holder.titleView.text = status.formatModifiedDate(activity)
        }
        if (holder.detailView != null && holder.detailView.isVisible) {
            holder.detailView.text = status.getSavedLabel(activity)
        }
        if (holder.whatsAppIcon != null) {
            // A recycled holder may still show an earlier icon, so it is hidden and cleared first.
            holder.whatsAppIcon.visibility = View.GONE
            holder.whatsAppIcon.setImageDrawable(null)
            if (isWhatsAppIconEnabled) {
                // With no matching client, binding returns early and the icon stays hidden.
                val client = WaClientRegistry.findClient(activity, status.clientPackage) ?: return
                holder.whatsAppIcon.visibility = View.VISIBLE
                holder.whatsAppIcon.setImageDrawable(client.getIcon(activity))
            }
        }
    }

    // ActionMode.Callback Implementation
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(MenuIds.status_selection, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Save and delete entries are removed when the adapter lacks those permissions.
        if (!canSave) menu.removeItem(ViewIds.action_save)
        if (!canDelete) menu.removeItem(ViewIds.action_delete)
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        clearSelection()
        actionMode = null
        backPressCallback.remove()
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return if (item.itemId == ViewIds.action_select_all) {
            selectAll()
            true
        } else {
            // A copy is passed so finishActionMode clearing the selection does not empty the
            // listener's list.
            callback.onSelectionAction(item, ArrayList(selectedStatuses))
            finishActionMode()
            true
        }
    }

    // --- ViewHolder ---

    open inner class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        private val binding = ItemStatusBinding.bind(itemView)

        val thumbnail: ImageView? = binding.thumbnail
        val titleView: TextView? = binding.title
        val detailView: TextView? = binding.detail
        val whatsAppIcon: ImageView? = binding.clientIcon

        /**
         * Indexes the list directly, so callers check for NO_POSITION before reading it.
         */
        private val currentStatus: Status
            get() = statuses[bindingAdapterPosition]

        init {
            // Uses !!, so the binding's detail view must exist.
            detailView!!.isVisible = canSave
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        override fun onClick(view: View) {
            if (isSavingContent || bindingAdapterPosition == RecyclerView.NO_POSITION) return
            if (hasActionMode()) {
                toggleSelection(bindingAdapterPosition)
            } else {
                activity.showStatusOptions(currentStatus, canSave, canDelete, callback)
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (isSavingContent || bindingAdapterPosition == RecyclerView.NO_POSITION) return false

            // An unrecognised preference value returns false, leaving the long press unconsumed.
            return when (ActionPreferences.getLongPressAction(ActionPreferences.getPreferences(activity))) {
                "preview" -> {
                    callback.onPreviewStatus(currentStatus)
                    true
                }
                "save" -> {
                    // The press is consumed even when saving is not allowed.
                    if (canSave) callback.onSaveStatus(currentStatus)
                    true
                }
                "delete" -> {
                    if (canDelete) callback.onDeleteStatus(currentStatus)
                    true
                }
                "share" -> {
                    callback.onShareStatus(currentStatus)
                    true
                }
                "multi-selection" -> {
                    // Starts selection mode on the first long press through updateActionMode.
                    toggleSelection(bindingAdapterPosition)
                    true
                }
                else -> false
            }
        }
    }
}
