/*
 * A plain serializable record of one voucher's ids, version, name, texts, image, state and sku; it
 * has only public fields and no methods.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * A voucher as listed on a business page.
 */
public class VoucherInfo implements Serializable {
    public String id;
    public String goodsGroupId;
    public String version;
    public String voucherName;
    public String brightDesc;
    public String priceDesc;
    public String valueDesc;
    public String sellInfo;
    public String imageUrl;
    public int state;
    public int sku;
}
