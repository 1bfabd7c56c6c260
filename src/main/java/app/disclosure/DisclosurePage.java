/*
 * Serializable page: an optional subarea header plus a list of disclosures, both null until
 * assigned.
 */
package app.disclosure;

import java.io.Serializable;
import java.util.ArrayList;

public class DisclosurePage implements Serializable {
    private static final long serialVersionUID = 1L;
    public SubareaInfo subareaInfo;// 子分区信息
    public ArrayList<DisclosureInfo> disclosureList;
}
