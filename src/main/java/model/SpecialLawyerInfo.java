package model;

import app.model.UserProfile;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import java.io.Serializable;
import localhome.SectionList;
import scheme.Scheme;

/**
 * A special column of a lawyer: its author, firm and its related articles (relList).
 */
public class SpecialLawyerInfo implements Serializable {
    public String id;
    public String name;
    public String description;
    public UserProfile bindUser;
    public DealVenue bizInfo;
    public SectionList relList;
    public Scheme scheme;
}
