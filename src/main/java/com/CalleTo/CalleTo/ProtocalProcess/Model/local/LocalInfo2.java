package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * Local info answered by the server.
 */
public class LocalInfo2 implements Serializable {
    public LocalCity city;
}
