package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of a business's opening hours: the day label, its hour ranges, whether it is today and open.
 */
public class DayInfo implements Serializable {
    public String day;
    public ArrayList<String> hours;
    public boolean isToday;
    public boolean open;
    
    public boolean isOpen() {
        return open;
    }
}
