package model;

import java.io.Serializable;

/**
 * One chip of the subscription filter strip: a subscription rule (id, label) or one of the fixed chips ("0" all,
 * "-1" hot, "-2" new rule, "-3" manage rules), whether it has matched deals, whether it is the selected one, and an
 * optional icon.
 */
public class FilterItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String filterLabel;
    public boolean hasMatchedDeal;
    public boolean isSelected;
    public int icon;
}
