/*
 * Titled list of Promotion entries with a scheme; total is a separate count that nothing ties to
 * data.size().
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

import scheme.Scheme;

public class FreeReportList implements Serializable {
    public ArrayList<Promotion> data;
    public Scheme scheme;
    public String title;
    public int total;
}
