package com.brivofen.tuleyou.function.maintable;

import com.brivofen.tuleyou.data.bean.TVHomePageBean;

/** Given to the category pages: starts the game the user chose. */
public interface StartGameHelper {
    void startGame(TVHomePageBean bean);
}
