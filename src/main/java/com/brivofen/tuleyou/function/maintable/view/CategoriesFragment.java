package com.brivofen.tuleyou.function.maintable.view;

import com.brivofen.tuleyou.function.maintable.StartGameHelper;

/** A page of the more-games screen: the same grid as the home screen's. */
public class CategoriesFragment extends HomeFragment_Free {
    public CategoriesFragment(StartGameHelper startGameHelper, int categoryId, boolean loadNow) {
        super(startGameHelper, categoryId, loadNow);
    }
}
