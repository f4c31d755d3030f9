package utils

import androidx.recyclerview.widget.RecyclerView

/** True for a missing adapter or one without items. */
fun RecyclerView.Adapter<*>?.isEmpty(): Boolean = this == null || itemCount == 0
