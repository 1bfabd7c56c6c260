package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * A local record answered by the server.
 */
public class LocalRecord implements Serializable {
    public String id;
}
