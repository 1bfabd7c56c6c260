package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * A voucher (goods) of a business: ids for ordering, price texts, sale state (1 = on sale) and stock (sku).
 */
public class Voucher implements Serializable {
    public String id;
    public String goodsGroupId;
    public String version;
    public String voucherName;
    public String priceDesc;
    public String valueDesc;
    public String brightDesc;
    public String sellInfo;
    public String imageUrl;
    public int state;
    public int sku;
}
