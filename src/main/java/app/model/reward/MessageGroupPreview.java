/*
 * Serializable summary of one message group: group key, title, preview content, unread count,
 * new-message flag and users. MessageListResponse carries a list of these alongside the messages.
 */
package app.model.reward;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.UserProfile;

public class MessageGroupPreview implements Serializable{
	private String group;
	private String title;
	private String content;
	/**
	 * newMessageCount and hasNewMessage are stored separately, and nothing here keeps the flag
	 * consistent with the count.
	 */
	private int newMessageCount;
	private boolean hasNewMessage;
	
	private ArrayList<UserProfile> users;
	
	public String getContent() {
		return content;
	}
	public String getGroup() {
		return group;
	}
	public int getNewMessageCount() {
		return newMessageCount;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Returns the stored list itself, which may be null if it was never set.
	 */
	public ArrayList<UserProfile> getUsers() {
		return users;
	}
	public boolean isHasNewMessage() {
		return hasNewMessage;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public void setHasNewMessage(boolean hasNewMessage) {
		this.hasNewMessage = hasNewMessage;
	}
	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUsers(ArrayList<UserProfile> users) {
		this.users = users;
	}
	
	

}
