package com.brivofen.tuleyou.databinding;

import android.view.SurfaceView;
import android.view.View;

import com.brivofen.tuleyou.R;

/** The home screen's layout: the more-games layout's views and the background video. */
public class ActivityMainTvBinding extends LayoutAllCategBinding {
    public final SurfaceView exoPlayView;

    public ActivityMainTvBinding(View root) {
        super(root);
        exoPlayView = root.findViewById(R.id.exo_play_view);
    }
}
