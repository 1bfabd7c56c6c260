package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * The content (id and type: "deal", "post", "guide", "sp" …) a new favorites album is created with.
 */
public class FavoriteContent implements Serializable {
    private static final long serialVersionUID = 1L;

    public String contentId;
    public String contentType;
}
