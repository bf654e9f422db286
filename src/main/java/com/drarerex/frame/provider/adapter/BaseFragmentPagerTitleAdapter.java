/*
 * Keeps a title list parallel to the base adapter's fragment list. Each add, replace or remove
 * changes the title at the same index, and getPageTitle reads from it. A null title is stored as
 * an empty string.
 */
package com.drarerex.frame.provider.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link BaseFragmentPagerAdapter} whose pages have titles (e.g. for tabs).
 */
public class BaseFragmentPagerTitleAdapter extends BaseFragmentPagerAdapter {

    private final List<String> titles = new ArrayList<>();

    public BaseFragmentPagerTitleAdapter(@NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public void addFragment(Fragment fragment) {
        // A page added without a title gets an empty one, so titles stay aligned with pages.
        addFragment(fragment, "");
    }

    public void addFragment(Fragment fragment, String title) {
        // The base adapter skips a null fragment, so adding its title would shift the later titles
        // off their pages.
        if (fragment == null) return;
        super.addFragment(fragment);
        titles.add(title != null ? title : "");
    }

    public void addFragmentAndNotify(Fragment fragment, String title) {
        addFragment(fragment, title);
        notifyDataSetChanged();
    }

    public void replaceFragment(Fragment fragment, String title, int position) {
        if (position >= 0 && position < titles.size()) titles.set(position, title != null ? title : "");
        super.replaceFragment(fragment, position);
    }

    @Override
    public void removeFragment(int position) {
        // Removing the title at the same index keeps the remaining titles on their pages.
        if (position >= 0 && position < titles.size()) titles.remove(position);
        super.removeFragment(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position >= 0 && position < titles.size() ? titles.get(position) : null;
    }
}
