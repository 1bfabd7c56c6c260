/*
 * Holds today's DayInfo apart from the list of open days.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class DayAvailability implements Serializable {
    public ArrayList<DayInfo> openDay;
    public DayInfo today;
}
