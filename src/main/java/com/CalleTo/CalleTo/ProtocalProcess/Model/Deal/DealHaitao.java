package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Overseas-purchase facts of a deal: the country, the approximate local price, and the payment
 * and shipping options.
 */
public class DealHaitao implements Serializable {
    private static final long serialVersionUID = 1L;

    private String country;
    private String price;
    private ArrayList<HaitaoItem> summaryPayment;
    private ArrayList<HaitaoItem> shipping;

    public String getCountry() {
        return country;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<HaitaoItem> getSummaryPayment() {
        return summaryPayment;
    }

    public ArrayList<HaitaoItem> getShipping() {
        return shipping;
    }
}
