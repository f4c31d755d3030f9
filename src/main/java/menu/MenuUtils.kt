/*
 * Reads one colour state list from the context's theme and applies it to every item in a menu.
 */
package menu

import android.content.Context
import android.view.Menu
import androidx.core.view.MenuItemCompat
import androidx.core.view.forEach
import com.jalrivo.statussaver.R

object MenuUtils {
    /** Tints the menu's icons with the theme's colorControlNormal state list, so they show on either theme. */
    @JvmStatic
    fun setupMenu(menu: Menu, context: Context) {
        val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.colorControlNormal))
        val tint = attributes.getColorStateList(0)
        // The attributes are recycled straight after reading. The tint stays usable because it was
        // already taken out of them.
        attributes.recycle()
        menu.forEach { item -> MenuItemCompat.setIconTintList(item, tint) }
    }
}
