/*
 * Gives every screen a shared options menu and typed access to its host activity. onCreate opts
 * into the options menu. The framework then calls onCreateOptionsMenu and onOptionsItemSelected,
 * which pass to the open onCreateMenu and onMenuItemSelected. Subclasses override those two and
 * call super to keep the base entries.
 */
package com.jalrivo.statussaver.fragments.base

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.BaseThemedActivity
import com.jalrivo.statussaver.R

/**
 * Base of the app's screens. Core 1.6 has no MenuProvider, so [onCreateMenu] and
 * [onMenuItemSelected] are fed from the fragment's options menu.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework never calls onCreateOptionsMenu, so neither the base menu nor
        // a subclass's entries would appear.
        setHasOptionsMenu(true)
    }

    /** The base menu leads to the screens that nothing else opens. */
    open fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.base_menu, menu)
    }

    /**
     * Returns true for the two base entries after navigating with this fragment's NavController;
     * any other id returns false, so onOptionsItemSelected falls through to the Fragment default.
     */
    open fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            R.id.list_action_primary -> {
                findNavController().navigate(R.id.nav_direct)
                true
            }
            R.id.list_action_secondary -> {
                findNavController().navigate(R.id.permissionDestination, bundleOf("onboarding" to false))
                true
            }
            else -> false
        }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        onCreateMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        onMenuItemSelected(item) || super.onOptionsItemSelected(item)

    /**
     * Both casts throw ClassCastException when the host activity is of another type, so they hold
     * only inside activities of that type.
     */
    fun requireAppCompatActivity(): AppCompatActivity = requireActivity() as AppCompatActivity

    fun requireHostActivity(): BaseThemedActivity = requireActivity() as BaseThemedActivity
}
