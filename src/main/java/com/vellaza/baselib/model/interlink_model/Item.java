package com.vellaza.baselib.model.interlink_model;

import java.util.List;

/**
 * One link to a screen: its deep-link host, the extras the screen is started with, and whether it
 * is live; web_url opens a page instead.
 */
public class Item {
    private String name;
    private String host;
    private String web_url;
    private boolean is_live;
    private List<ListItem> data;

    public String getName() {
        return name;
    }

    public String getWebUrl() {
        return web_url;
    }

    public boolean isLive() {
        return is_live;
    }

    public String getHost() {
        return host;
    }

    public List<ListItem> getData() {
        return data;
    }

    /**
     * Only name, host and web_url have setters, so an item built in code is not live and has no
     * extras.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setWebUrl(String webUrl) {
        this.web_url = webUrl;
    }
}
