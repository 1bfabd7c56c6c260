/*
 * A serializable wrapper around a list of TextItem entries, each a recommendation text with an int
 * id; the getter and setter pass the same list through without copying it.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recommendation texts of a dish.
 */
public class DishTexts implements Serializable {
    public ArrayList<TextItem> texts;

    public ArrayList<TextItem> getTexts() {
        return texts;
    }

    public void setTexts(ArrayList<TextItem> texts) {
        this.texts = texts;
    }

    public static class TextItem implements Serializable {
        public String commendText;
        /**
         * id has no accessor and is read or written only as a public field.
         */
        public int id;

        public String getCommendText() {
            return commendText;
        }

        public void setCommendText(String commendText) {
            this.commendText = commendText;
        }
    }
}
