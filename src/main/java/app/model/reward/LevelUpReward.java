/*
 * Serializable holder for a level-up reward: score, id, new level name, gold amount and a card
 * string.
 */
package app.model.reward;

import java.io.Serializable;

/**
 * The public fields and the getters and setters read and write the same state, so code may use
 * either, and each path sees the other's changes.
 */
public class LevelUpReward implements Serializable{
	public int score;
	public String id;
	public String newLevelName;
	public int gold;
	public String card;
	
	public String getCard() {
		return card;
	}
	public int getGold() {
		return gold;
	}
	public String getId() {
		return id;
	}
	public String getNewLevelName() {
		return newLevelName;
	}
	public int getScore() {
		return score;
	}
	public void setCard(String card) {
		this.card = card;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setNewLevelName(String newLevelName) {
		this.newLevelName = newLevelName;
	}
	public void setScore(int score) {
		this.score = score;
	}
	
	
}
