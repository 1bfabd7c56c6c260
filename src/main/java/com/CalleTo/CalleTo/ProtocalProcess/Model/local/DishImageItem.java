package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * A recommended dish with a photo, as listed on a business page.
 */
public class DishImageItem implements Serializable {
    public int id;
    public String name;
    public String firstImgUrl;
    public int likeNum;
}
