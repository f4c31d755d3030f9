/*
 * Hosts a tabbed pager of status lists and lends its child pages the data and rules they use.
 * onViewCreated installs the toolbar as the action bar and hands StatusPagerAdapter the class name
 * of StatusesFragment. TabLayoutMediator then keeps tabs and pages in step. Each page reaches back
 * through its parent fragment for loadStatuses, canSave and canDelete, so a subclass decides which
 * list is shown and what may be done to it. The view model is shared with the activity, so every
 * page and screen reads the same loaded lists.
 */
package com.jalrivo.statussaver.fragments.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapter.StatusPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalrivo.statussaver.R
import com.jalrivo.statussaver.WhatSaveViewModel
import com.jalrivo.statussaver.fragments.statuses.StatusesFragment
import com.jalrivo.statussaver.model.Status
import com.jalrivo.statussaver.model.StatusType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as activityViewModel

/**
 * A screen of statuses with one tab per StatusType; each tab is a StatusesFragment page, which
 * takes from here what it lists and which actions it allows.
 */
abstract class AbsStatusesFragment : BaseFragment(R.layout.fragment_statuses) {
    protected val viewModel: WhatSaveViewModel by activityViewModel()
    /**
     * Set only between onViewCreated and onDestroyView, so the fragment holds no destroyed view;
     * scrollToTop reads it null-safely and does nothing while it is null.
     */
    private var viewPager: ViewPager2? = null

    abstract val canSave: Boolean
    abstract val canDelete: Boolean

    /** Starts loading the statuses of [type] this screen lists and returns them. */
    abstract fun loadStatuses(type: StatusType): LiveData<List<Status>>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireAppCompatActivity().setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
        val adapter = StatusPagerAdapter(this, StatusesFragment::class.java.name)
        viewPager = view.findViewById<ViewPager2>(R.id.view_pager).also { pager ->
            pager.adapter = adapter
            // attach() builds the tabs at once and titles each from the adapter's page title for
            // its position.
            TabLayoutMediator(view.findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
                tab.text = adapter.getPageTitle(position)
            }.attach()
        }
    }

    override fun onDestroyView() {
        viewPager = null
        super.onDestroyView()
    }

    /** Scrolls the shown tab's list to its first status; a page's position is its type's ordinal. */
    fun scrollToTop() {
        childFragmentManager.fragments
            .firstOrNull { it is StatusesFragment && it.type.ordinal == viewPager?.currentItem }
            ?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
    }
}
