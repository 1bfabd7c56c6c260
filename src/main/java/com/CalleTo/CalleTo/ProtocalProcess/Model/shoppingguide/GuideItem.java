package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;

/**
 * One block of an article draft: its type ("text", "title", "blockquote", "image" …), its text,
 * and for an image the remote url and, before upload, the local file path (sdcardUrl).
 */
public class GuideItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String content;
    public String url;
    public String sdcardUrl;
}
