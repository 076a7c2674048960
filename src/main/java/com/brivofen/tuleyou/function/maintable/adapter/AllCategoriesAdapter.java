/*
 * Pager adapter for the more-games screen, typed to CategoriesFragment pages; titles by index and
 * all other behaviour come from MainTVAdapter.
 */
package com.brivofen.tuleyou.function.maintable.adapter;

import androidx.fragment.app.FragmentManager;

import com.brivofen.tuleyou.data.bean.HomeCategoryInfo;
import com.brivofen.tuleyou.function.maintable.view.CategoriesFragment;

import java.util.List;

public class AllCategoriesAdapter extends MainTVAdapter {
    public AllCategoriesAdapter(FragmentManager fm, List<CategoriesFragment> fragments, List<HomeCategoryInfo> categories) {
        super(fm, fragments, categories);
    }
}
