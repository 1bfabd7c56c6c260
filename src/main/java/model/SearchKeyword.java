package model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a search suggestion or history list: the text, its id, the page (url) and site
 * (domain) it stands for, its tags, whether it is a history row, the image hosts of its site, and
 * for a local store result the store itself (object).
 */
public class SearchKeyword implements Serializable {

    private static final long serialVersionUID = 1L;

    private String str;
    private String id;
    private String url;
    private String domain;
    private List<String> tags;
    private boolean historylist;
    private List<String> imageloaderHostnames;
    private DealVenue object;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean getHistorylist() {
        return historylist;
    }

    public void setHistorylist(boolean historylist) {
        this.historylist = historylist;
    }

    public List<String> getImageloaderHostnames() {
        return imageloaderHostnames;
    }

    public void setImageloaderHostnames(List<String> imageloaderHostnames) {
        this.imageloaderHostnames = imageloaderHostnames;
    }

    public DealVenue getObject() {
        return object;
    }

    public void setObject(DealVenue object) {
        this.object = object;
    }
}
