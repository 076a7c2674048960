package com.brivofen.tuleyou.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.R;

public class ActivityMainTvBinding extends ViewDataBinding {
    public final SurfaceView exoPlayView;
    public final ViewPager vp;
    public final GridView tabLayout;
    public final LinearLayout tabLl;

    public ActivityMainTvBinding(View root) {
        super(root);
        exoPlayView = root.findViewById(R.id.exo_play_view);
        vp = root.findViewById(R.id.vp);
        tabLayout = root.findViewById(R.id.tab_layout);
        tabLl = root.findViewById(R.id.tab_ll);
    }
}
