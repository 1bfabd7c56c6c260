package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * The avatar pendant (frame) the user owns: its id, name, image, end time and wear status ("worn" / "not_worn").
 * hasAvatar is kept on the client: whether the user has an avatar the pendant can frame.
 */
public class AvatarPendant implements Serializable {
    private static final long serialVersionUID = 1L;

    private String avatarPendantId;
    private String avatarPendantName;
    private String imgUrl;
    private long endTime;
    private String wearStatus;
    private boolean hasAvatar;

    public String getAvatarPendantId() {
        return avatarPendantId;
    }

    public String getAvatarPendantName() {
        return avatarPendantName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getWearStatus() {
        return wearStatus;
    }

    public void setWearStatus(String wearStatus) {
        this.wearStatus = wearStatus;
    }

    public boolean isHasAvatar() {
        return hasAvatar;
    }

    public void setHasAvatar(boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }
}
