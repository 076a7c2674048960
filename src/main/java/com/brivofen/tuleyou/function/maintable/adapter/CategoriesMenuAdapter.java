/*
 * Fills a tab grid with one white, centred, focusable TextView per title and links each cell to
 * the ViewPager by its position. title and onTabClick are the hooks MainMenuAdapter overrides to
 * rename or redirect its fixed tabs. showPage moves the pager only when that position has a page,
 * so by default a tab past the pager's count does nothing.
 */
package com.brivofen.tuleyou.function.maintable.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.utils.Tools;

import java.util.List;

/** The tab row: a text cell a title; clicking or focusing a category's cell shows its page. */
public class CategoriesMenuAdapter extends BaseAdapter {
    protected final Activity activity;
    protected final ViewPager vp;
    protected final List<String> titles;

    public CategoriesMenuAdapter(Activity activity, ViewPager vp, List<String> titles, View rootView) {
        this.activity = activity;
        this.vp = vp;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected String title(int position) {
        return titles.get(position);
    }

    protected void onTabClick(int position) {
        showPage(position);
    }

    /** Shows the page of the tab at position, when it has one. */
    private void showPage(int position) {
        // Example: with 5 pages and 8 tabs, position 6 is not below 5, so the pager stays where it
        // is; vp must already have its adapter, or getAdapter() returns null here.
        if (position < vp.getAdapter().getCount()) vp.setCurrentItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so text, style and both listeners are set again on every call to
        // match the new position.
        TextView cell = convertView == null ? new TextView(activity) : (TextView) convertView;
        cell.setText(title(position));
        cell.setTextColor(Color.WHITE);
        cell.setTextSize(12);
        cell.setGravity(Gravity.CENTER);
        cell.setFocusable(true);
        cell.setOnClickListener(v -> onTabClick(position));
        cell.setOnFocusChangeListener((v, hasFocus) -> {
            // Focus from a remote both highlights the cell and moves the pager, so stepping along
            // the row changes pages without a click.
            v.setBackgroundColor(hasFocus ? Color.parseColor("#FF7B44") : Color.TRANSPARENT);
            Tools.animateView(hasFocus, v);
            if (hasFocus) showPage(position);
        });
        return cell;
    }
}
