package model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import java.io.Serializable;
import scheme.Scheme;

/**
 * A recommended lawyer (staff member), the firm it belongs to and the link of its page.
 */
public class RecommendLawyerInfo implements Serializable {
    public String id;
    public String name;
    public DealVenue bizInfo;
    public Scheme scheme;
}
