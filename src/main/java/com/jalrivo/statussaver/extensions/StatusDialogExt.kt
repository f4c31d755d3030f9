/*
 * Builds two dialogs: a blank dialog that cannot be cancelled, and a bottom sheet of actions for
 * one Status. showStatusOptions inflates the options layout and shows the sheet straight away.
 * Only once the sheet is on screen does it label the status type, wire the save, delete, share and
 * preview clicks, and load the preview image. Each click closes the sheet before passing the
 * status to the listener.
 */
package com.jalrivo.statussaver.extensions

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import app.callback.StatusActionListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalrivo.statussaver.model.Status
import databinding.EmptyDialogBinding
import databinding.StatusOptionsBinding
import com.jalrivo.statussaver.R.drawable as DrawableIds
import com.jalrivo.statussaver.R.string as StringIds

/**
 * The caller must dismiss the returned dialog, because setCancelable(false) stops the back key and
 * outside taps from closing it.
 */
fun Context.createEmptyDialog(): Dialog {
    val builder = MaterialAlertDialogBuilder(this)
    // Inflating with builder.context uses the builder's themed context rather than the receiver.
    return builder
        .setView(EmptyDialogBinding.inflate(LayoutInflater.from(builder.context)).root)
        .setCancelable(false)
        .create()
}

private fun StatusOptionsBinding.bindSaveAction(
    canSave: Boolean,
    onClick: (View) -> Unit
) {
    // A disallowed action is removed from the layout with GONE, so it takes no space and has no
    // listener.
    if (canSave) {
        saveAction.setOnClickListener(onClick)
    } else {
        saveAction.visibility = View.GONE
    }
}

private fun StatusOptionsBinding.bindDeleteAction(
    canDelete: Boolean,
    onClick: (View) -> Unit
) {
    if (canDelete) {
        deleteAction.setOnClickListener(onClick)
    } else {
        deleteAction.visibility = View.GONE
    }
}

/**
 * One listener serves both views, and the caller tells them apart by the clicked view.
 */
private fun StatusOptionsBinding.bindShareAndActionClicks(onClick: (View) -> Unit) {
    shareAction.setOnClickListener(onClick)
    preview.setOnClickListener(onClick)
}

private fun StatusOptionsBinding.bindStatusTypeLabel(status: Status) {
    if (status.isVideo()) {
        // Only the start drawable is set; the zeros clear the other three sides.
        statusTypeLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableIds.video_icon, 0, 0, 0)
        statusTypeLabel.setText(StringIds.statusTypeVideo)
    } else {
        statusTypeLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableIds.image_icon, 0, 0, 0)
        statusTypeLabel.setText(StringIds.statusTypeImage)
    }
}

fun Context.showStatusOptions(
    status: Status,
    canSave: Boolean,
    canDelete: Boolean,
    callback: StatusActionListener
): Dialog {
    val statusBinding = StatusOptionsBinding.inflate(LayoutInflater.from(this))

    val bottomDialog = BottomSheetDialog(this).apply {
        setContentView(statusBinding.root)
        // Binding runs in the show listener, so no click or image load happens before show() at
        // the end.
        setOnShowListener { _: DialogInterface ->
            with(statusBinding) {
                bindStatusTypeLabel(status)
                bindSaveAction(canSave) {
                    // dismiss() here belongs to the bottom sheet through apply, so it closes
                    // before the callback runs.
                    dismiss()
                    callback.onSaveStatus(status)
                }
                bindDeleteAction(canDelete) {
                    dismiss()
                    callback.onDeleteStatus(status)
                }
                bindShareAndActionClicks { clickedView ->
                    dismiss()
                    // Views are matched by identity; a click from any other view only dismisses.
                    when (clickedView) {
                        shareAction -> callback.onShareStatus(status)
                        preview -> callback.onPreviewStatus(status)
                    }
                }
                // Glide is scoped to the receiving Context, and RESOURCE caches the decoded,
                // cropped bitmap rather than the source file.
                Glide.with(this@showStatusOptions)
                    .asBitmap()
                    .load(status.fileUri)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(statusBinding.preview)
            }
        }
    }
    bottomDialog.show()
    return bottomDialog
}
