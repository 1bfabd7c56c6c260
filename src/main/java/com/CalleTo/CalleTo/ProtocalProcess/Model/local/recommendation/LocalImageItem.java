package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;

/**
 * One picture of a business album in the image preview: the picture, its kind (imageTypes) and the business.
 */
public class LocalImageItem implements Serializable {
    public String imageTypes;
    public DishAlbumItem localImageBean;
    public BusinessInfo businessInfo;
    
    public String getImageTypes() {
        return imageTypes;
    }
}
