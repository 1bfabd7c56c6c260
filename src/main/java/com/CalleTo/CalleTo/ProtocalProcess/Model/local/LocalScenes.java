package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import scheme.Scheme;

/**
 * A local scene (advertised entrance) of the old local list.
 */
public class LocalScenes implements Serializable {
    public String id;
    public String title;
    public String imageUrl;
    public Scheme scheme;
}
