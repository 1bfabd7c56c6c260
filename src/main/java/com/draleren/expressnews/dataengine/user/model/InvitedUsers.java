package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The users invited by the signed-in user (reply of the invited list / install report), with the total.
 */
public class InvitedUsers implements Serializable {
    private static final long serialVersionUID = 1L;

    private int total;
    private ArrayList<InviteeTask> users;

    public int getTotal() {
        return total;
    }

    public ArrayList<InviteeTask> getUsers() {
        return users;
    }
}
