package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Any other tab of a business album: its name, the total count and the pictures.
 */
public class ListSection implements Serializable {
    public String name;
    public int total;
    public ArrayList<DishAlbumItem> data;
}
