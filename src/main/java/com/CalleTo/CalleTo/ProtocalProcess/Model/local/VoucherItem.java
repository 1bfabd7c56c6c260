package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * One page of the voucher detail pager: the voucher and its detail texts.
 */
public class VoucherItem implements Serializable {
    public Voucher voucher;
    public String detail;
    public String rule;
}
