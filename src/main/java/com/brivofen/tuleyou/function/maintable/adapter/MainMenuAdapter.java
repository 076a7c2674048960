package com.brivofen.tuleyou.function.maintable.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.function.login.view.LoginActivity;
import com.brivofen.tuleyou.function.maintable.view.AllCategoriesActivity;
import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.brivofen.tuleyou.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The home screen's tab row: the categories, then 更多游戏, 智能客服 and 个人中心. */
public class MainMenuAdapter extends CategoriesMenuAdapter {
    private static final int MORE_GAMES = 0, MINE = 2;

    public MainMenuAdapter(Activity activity, ViewPager vp, List<String> titles, View rootView) {
        super(activity, vp, titles, rootView);
    }

    /** 0, 1, 2 for the three fixed tabs at the end (MORE_GAMES, 智能客服, MINE); negative for a category. */
    private int fixedTab(int position) {
        return position - (getCount() - 3);
    }

    @Override
    protected String title(int position) {
        String userInfo = SpUtil.readString("userInfo", "");
        if (fixedTab(position) == MINE && !TextUtils.isEmpty(userInfo)) {
            try {
                return new JSONObject(userInfo).getString("name");
            } catch (JSONException ignored) {
            }
        }
        return super.title(position);
    }

    @Override
    protected void onTabClick(int position) {
        if (fixedTab(position) == MORE_GAMES) {
            activity.startActivity(new Intent(activity, AllCategoriesActivity.class));
        } else if (fixedTab(position) == MINE) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), MainTVActivity.REQUEST_CODE);
        } else {
            // a category's page; 智能客服 has no screen in this program, so no page either
            super.onTabClick(position);
        }
    }
}
