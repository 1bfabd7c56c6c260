package model;

import java.io.Serializable;
import java.util.ArrayList;

import app.discover.SpItem;
import scheme.Scheme;

/**
 * The product ranking shown above a deal ranking: its name, its first products and the link to the whole ranking.
 */
public class RankData implements Serializable {

    private String nameCn;
    private ArrayList<SpItem> spList;
    private Scheme scheme;

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public ArrayList<SpItem> getSpList() {
        return spList;
    }

    public void setSpList(ArrayList<SpItem> spList) {
        this.spList = spList;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }
}
