package com.draleren.expressnews.dataengine.user.model;

/**
 * Body of "create an album, then add this content to it".
 */
public class CreateAlbumRequest {
    public Album2 album;
    public FavoriteContent content;
}
