/*
 * Holds a list of game servers, each with an ID and a name as strings.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class GameServerListBean {

    /**
     * Starts empty rather than null, so callers can iterate before anything is filled in.
     */
    private List<ServerBean> servers = new ArrayList<>();

    public List<ServerBean> getServers() {
        return servers;
    }

    /**
     * Non-static, so each instance is tied to an enclosing GameServerListBean.
     */
    public class ServerBean {

        private String serverId;
        private String serverName;

        public String getServerId() {
            return serverId;
        }

        public String getServerName() {
            return serverName;
        }
    }
}
