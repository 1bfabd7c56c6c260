package model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import java.io.Serializable;

/**
 * A recommended lawyer (staff member) and the firm it belongs to.
 */
public class RecommendLawyerInfo implements Serializable {
    public String id;
    public String name;
    public DealVenue bizInfo;
}
