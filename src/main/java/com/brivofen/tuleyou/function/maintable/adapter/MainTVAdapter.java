/*
 * FragmentPagerAdapter over a fixed list of category pages, with page titles taken from a parallel
 * HomeCategoryInfo list at the same index. The two lists must stay aligned: getCount counts only
 * the fragments, so a shorter category list makes getPageTitle throw.
 */
package com.brivofen.tuleyou.function.maintable.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivofen.tuleyou.data.bean.HomeCategoryInfo;
import com.brivofen.tuleyou.function.maintable.view.HomeFragment_Free;

import java.util.List;

public class MainTVAdapter extends FragmentPagerAdapter {
    private final List<? extends HomeFragment_Free> fragments;
    private final List<HomeCategoryInfo> categories;

    public MainTVAdapter(FragmentManager fm, List<? extends HomeFragment_Free> fragments, List<HomeCategoryInfo> categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getFurnishName();
    }

    /**
     * Returns the page from the held list, not from the FragmentManager.
     */
    public HomeFragment_Free getCurrentFragment(int position) {
        return fragments.get(position);
    }
}
