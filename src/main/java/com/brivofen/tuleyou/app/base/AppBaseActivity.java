/*
 * Base for the app's data-binding activities: before each key or touch event goes through normal
 * dispatch, it stores the current time in milliseconds as text under USER_CLICK_LAST_TIME in
 * SpUtil.
 */
package com.brivofen.tuleyou.app.base;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.databinding.ViewDataBinding;

import com.brivofen.tuleyou.utils.SpUtil;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

public abstract class AppBaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity<V, VM> {
    // 每次按键和触摸都记录最后操作时间，供空闲退出检查
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Written before super, so the time is kept even when a view consumes the event; it is
        // stored as a string, so readers must parse it back to a long.
        SpUtil.writeString("USER_CLICK_LAST_TIME", System.currentTimeMillis() + "");
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SpUtil.writeString("USER_CLICK_LAST_TIME", System.currentTimeMillis() + "");
        return super.dispatchTouchEvent(ev);
    }
}
