/*
 * Builds a ViewPager2 fragment adapter with one page per StatusType constant, in the order
 * StatusType.values() returns them. The constructor fills the tab list once, giving each tab the
 * fragment class name, a Bundle holding its type under "extra_type" and a localized title.
 * createFragment and getPageTitle then read that list by position, and getItemCount reports its
 * size. Pages are instantiated through the host's child FragmentFactory, so a custom factory
 * installed there is used.
 */
package app.adapter;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jalrivo.statussaver.model.StatusType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Reuses one fragment class across the status-type tab pages, passing each page its StatusType as the "extra_type" argument.
 */
public final class StatusPagerAdapter extends FragmentStateAdapter {
    private final Fragment hostFragment;
    private final String fragmentClassName;
    private final List<TabInfo> tabs;
    private final FragmentFactory fragmentFactory;

    /**
     * Pre-builds one tab per status type, pairing its title with the fragment class and arguments.
     */
    public StatusPagerAdapter(Fragment fragment, String fragmentClassName) {
        super(fragment);
        this.hostFragment = fragment;
        this.fragmentClassName = fragmentClassName;
        this.tabs = new ArrayList<>();
        // The factory is read once here, so replacing the child manager's factory later does not
        // affect page creation.
        FragmentFactory factory = fragment.getChildFragmentManager().getFragmentFactory();
        this.fragmentFactory = factory;
        StatusType[] types = StatusType.values();
        int length = types.length;
        for (int i = 0; i < length; i++) {
            StatusType type = types[i];
            TabInfo tabInfo = new TabInfo();
            tabInfo.setClassName(this.fragmentClassName);
            Pair<String, StatusType> pairOf = TuplesKt.to("extra_type", type);
            tabInfo.setArguments(BundleKt.bundleOf(pairOf));
            // getString resolves resources through the host's context, so the adapter must be
            // constructed while the host fragment is attached.
            tabInfo.setTitle(hostFragment.getString(type.getNameRes()));
            tabs.add(tabInfo);
        }
    }

    /**
     * Instantiates the configured fragment class with the per-tab status type argument.
     */
    @Override
    public Fragment createFragment(int position) {
        TabInfo info = tabs.get(position);
        // requireContext throws IllegalStateException if the host is detached when a page is
        // requested.
        ClassLoader classLoader = hostFragment.requireContext().getClassLoader();
        String className = info.getClassName();
        // The constructor sets every class name from fragmentClassName, so this throws only when a
        // null name was passed in.
        Objects.requireNonNull(className);
        Fragment fragment = fragmentFactory.instantiate(classLoader, className);
        // Arguments are attached after instantiate returns, so a custom factory never sees the
        // extra_type value.
        fragment.setArguments(info.getArguments());
        return fragment;
    }

    /**
     * Returns the title of the requested tab page.
     */
    public final CharSequence getPageTitle(int position) {
        String title = tabs.get(position).getTitle();
        Objects.requireNonNull(title);
        return title;
    }

    /**
     * Returns the number of status tabs.
     */
    @Override
    public int getItemCount() {
        return tabs.size();
    }

    /**
     * Mutable record filled once per tab in the constructor and only read afterwards.
     */
    private static final class TabInfo {
        private String className;
        private Bundle arguments;
        private String title;

        public final Bundle getArguments() {
            return arguments;
        }

        public final String getClassName() {
            return className;
        }

        public final String getTitle() {
            return title;
        }

        public final void setArguments(Bundle arguments) {
            this.arguments = arguments;
        }

        public final void setClassName(String className) {
            this.className = className;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }
}
