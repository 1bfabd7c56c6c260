package com.draleren.expressnews.search.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a view pager, one fragment each, in the order of the list (read live, so a changed list
 * needs notifyDataSetChanged).
 */
public class SearchMultiAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public SearchMultiAdapter(@NonNull FragmentManager fm, @NonNull List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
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
}
