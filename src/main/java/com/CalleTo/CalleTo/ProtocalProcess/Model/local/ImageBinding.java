/*
 * Image URL with a bound flag and a scheme; imageUrl starts as "" and bound as false.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

import scheme.Scheme;

public class ImageBinding implements Serializable {
    public String imageUrl = "";
    public boolean bound = false;
    public Scheme scheme;
}
