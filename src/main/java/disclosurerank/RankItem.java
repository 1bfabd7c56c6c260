package disclosurerank;

import java.io.Serializable;

import app.model.UserProfile;

/**
 * One row of the disclosure ranking: the author, how many of their disclosures were published,
 * and the card value and gold they earned. type "star" marks the month's star author.
 */
public class RankItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public UserProfile user;
    public String disclosure;
    public String card;
    public String gold;
}
