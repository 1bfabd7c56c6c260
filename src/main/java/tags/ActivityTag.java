package tags;

import java.util.ArrayList;

import app.model.reward.TagWinner;

import related.RelatedItem;

/**
 * An activity tag (a campaign users post under): a tag with a subtitle and description, a featured image, its
 * state text (e.g. "进行中") with the colour of that state (stateType: "gray", "blue" …) and the guides and deals
 * related to it.
 */
public class ActivityTag extends TagBase {
    private static final long serialVersionUID = 1L;

    public String subTitle;
    public String description;
    public String eliteImage;
    public String state;
    public String stateType;
    public ArrayList<RelatedItem> relations;
    public ArrayList<TagWinner> winners;

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getEliteImage() {
        return eliteImage;
    }

    public String getState() {
        return state;
    }

    public String getStateType() {
        return stateType;
    }

    public ArrayList<TagWinner> getWinners() {
        return winners;
    }

    public ArrayList<RelatedItem> getRelations() {
        return relations;
    }
}
