/*
 * Binding written by hand: the pager, tab grid and tab container are looked up by id once in the
 * constructor, and ActivityMainTvBinding extends it with the home screen's video view.
 */
package com.brivofen.tuleyou.databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.R;

public class LayoutAllCategBinding extends ViewDataBinding {
    public final ViewPager vp;
    public final GridView tabLayout;
    public final LinearLayout tabLl;

    public LayoutAllCategBinding(View root) {
        super(root);
        vp = root.findViewById(R.id.vp);
        tabLayout = root.findViewById(R.id.tab_layout);
        tabLl = root.findViewById(R.id.tab_ll);
    }
}
