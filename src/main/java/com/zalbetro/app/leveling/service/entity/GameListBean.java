/*
 * Holds a list of games, each with an ID and a name as strings.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class GameListBean {

    /**
     * Starts empty rather than null, so callers can iterate before anything is filled in.
     */
    private List<GameBean> games = new ArrayList<>();

    public List<GameBean> getGames() {
        return games;
    }

    /**
     * Non-static, so each instance is tied to an enclosing GameListBean.
     */
    public class GameBean {

        private String gameId;
        private String gameName;

        public String getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }
    }
}
