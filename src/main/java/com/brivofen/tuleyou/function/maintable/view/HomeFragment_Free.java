/*
 * Builds a four-column grid of game names and fills it from the server's "games" call for its
 * category, either when the view is created (loadNow) or when tryGetData is called from outside.
 * games and gameNames are filled together in the same order, so one grid position indexes both;
 * the ArrayAdapter shows gameNames directly and is refreshed after each load. The loaded flag
 * allows one request at a time and no further loads after a success, and a failure clears it so a
 * later call retries.
 */
package com.brivofen.tuleyou.function.maintable.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivofen.tuleyou.data.Api;
import com.brivofen.tuleyou.data.bean.TVHomePageBean;
import com.brivofen.tuleyou.function.maintable.StartGameHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One category's games in a grid; a click hands the game to the StartGameHelper. */
public class HomeFragment_Free extends Fragment {
    private final StartGameHelper startGameHelper;
    private final int categoryId;
    private final boolean loadNow;
    /**
     * Held by the fragment rather than the view, so a recreated view shows games already loaded.
     */
    private final List<TVHomePageBean> games = new ArrayList<>();
    private final List<String> gameNames = new ArrayList<>();
    private ArrayAdapter<String> gridAdapter;
    private boolean loaded;

    public HomeFragment_Free(StartGameHelper startGameHelper, int categoryId, boolean loadNow) {
        this.startGameHelper = startGameHelper;
        this.categoryId = categoryId;
        this.loadNow = loadNow;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(4);
        // The adapter wraps gameNames itself, so adding to that list and then calling
        // notifyDataSetChanged is how the grid updates.
        gridAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, gameNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setTextColor(Color.WHITE);
                return cell;
            }
        };
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> startGameHelper.startGame(games.get(position)));
        // With loadNow false, nothing loads until tryGetData is called.
        if (loadNow) tryGetData();
        return grid;
    }

    /** Loads this category's games once; a failed load may be tried again. */
    public void tryGetData() {
        if (loaded) return;
        // Set before the request is sent, so a second call while it is pending returns early
        // instead of adding the games twice.
        loaded = true;
        // The reply comes on the main thread, so the lists and the adapter are only touched from
        // that thread.
        Api.post("games", "categoryId", categoryId).subscribe(reply -> {
            JSONArray data = reply.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject game = data.getJSONObject(i);
                games.add(new TVHomePageBean(game.getString("gameName"), game.optString("packageName"),
                        game.optString("gameChannel"), game.optString("haiMaGameType")));
                gameNames.add(game.getString("gameName"));
            }
            // The reply can arrive before onCreateView has made the adapter; the lists are filled
            // anyway and the next view shows them.
            if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
        }, e -> loaded = false);
    }
}
