package com.dornenix.read.data;

/**
 * One promoted video; a blank one stands at each ad slot. no is the 0-based place in the
 * server's list.
 */
public class VideoItem {

    private String no;
    private String views;
    private String link;
    private String coin;
    private String status;
    private String id;

    public String getNo() {
        return no;
    }

    public String getViews() {
        return views;
    }

    public String getLink() {
        return link;
    }

    public String getCoin() {
        return coin;
    }

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }
}
