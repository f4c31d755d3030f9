package menu

import android.content.Context
import android.view.Menu
import androidx.core.view.forEach
import com.google.android.material.color.MaterialColors
import com.jalrivo.statussaver.R

object MenuUtils {
    /** Tints the menu's icons with the toolbar's icon colour, so they show on either theme. */
    @JvmStatic
    fun setupMenu(menu: Menu, context: Context) {
        val color = MaterialColors.getColor(context, R.attr.colorControlNormal, 0)
        menu.forEach { item -> item.icon?.mutate()?.setTint(color) }
    }
}
