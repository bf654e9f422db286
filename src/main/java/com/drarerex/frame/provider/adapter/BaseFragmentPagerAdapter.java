package com.drarerex.frame.provider.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter over a list of fragments that can be replaced or removed while shown. Each
 * fragment instance gets its own item id, so a replaced page gets its new fragment.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final Map<Fragment, Long> itemIds = new IdentityHashMap<>();
    private long nextItemId;

    @SuppressWarnings("deprecation")
    public BaseFragmentPagerAdapter(@NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    private void track(Fragment fragment) {
        if (!itemIds.containsKey(fragment)) itemIds.put(fragment, nextItemId++);
    }

    /**
     * Adds a page; call before the adapter is set on its pager, or use
     * {@link #addFragmentAndNotify(Fragment)} after.
     */
    public void addFragment(Fragment fragment) {
        if (fragment == null) return;
        track(fragment);
        fragments.add(fragment);
    }

    public void addFragmentAndNotify(Fragment fragment) {
        addFragment(fragment);
        notifyDataSetChanged();
    }

    /**
     * Puts the fragment in place of the page at position.
     */
    public void replaceFragment(Fragment fragment, int position) {
        if (fragment == null || position < 0 || position >= fragments.size()) return;
        itemIds.remove(fragments.get(position));
        track(fragment);
        fragments.set(position, fragment);
        notifyDataSetChanged();
    }

    public void removeFragment(int position) {
        if (position < 0 || position >= fragments.size()) return;
        itemIds.remove(fragments.remove(position));
        notifyDataSetChanged();
    }

    @Nullable
    public Fragment getFragment(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        Long id = itemIds.get(fragments.get(position));
        return id != null ? id : position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
