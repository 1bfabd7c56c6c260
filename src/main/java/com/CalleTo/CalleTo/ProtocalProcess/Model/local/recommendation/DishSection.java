package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "dish" tab of a business album: its name and the dishes with their photos.
 */
public class DishSection implements Serializable {
    public String name;
    public ArrayList<DishInfo> data;
}
