package com.CalleTo.CalleTo.ProtocalProcess.Api;

import java.io.Serializable;

/**
 * The A/B test group a reply was served under ("abtest" of BaseChildBean and DealHomeResponse). The screens only
 * pass it on (intent extras, impression logs), so it is kept as received.
 */
public class AbTest implements Serializable {
    private static final long serialVersionUID = 1L;
}
