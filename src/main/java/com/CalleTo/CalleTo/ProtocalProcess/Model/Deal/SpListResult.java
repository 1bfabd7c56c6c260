package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import app.discover.SpItem;
import scheme.Scheme;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of single products shown under a deal (related or recommended products), with the
 * scheme of the page that shows them all.
 */
public class SpListResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private Scheme scheme;
    private ArrayList<SpListItem> objList;

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public ArrayList<SpListItem> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<SpListItem> objList) {
        this.objList = objList;
    }

    /** One entry of the list; the product itself is its spEntity. */
    public static class SpListItem implements Serializable {
        private static final long serialVersionUID = 1L;

        private SpItem spEntity;

        public SpItem getSpEntity() {
            return spEntity;
        }

        public void setSpEntity(SpItem spEntity) {
            this.spEntity = spEntity;
        }
    }
}
