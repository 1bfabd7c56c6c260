package model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A member of a local business (a lawyer of a law firm …) as "local/business/member" returns it: the business and
 * the member's own introduction.
 */
public class NestedItem implements Serializable {

    public DealVenue businessInfo;
    public MemberInfo memberInfo;

    public static class MemberInfo implements Serializable {
        public String name;
        /** The fields the member works in, shown as tags. */
        public ArrayList<String> expertiseList;
        /** Portrait url. */
        public String image;
        /** Years of practice. */
        public int careerAge;
        public String description;
    }
}
