/*
 * String values naming payment states: unpaid, paid, failed, cancelled and expired; EXPIRED lacks
 * the STATE_ prefix that the other four share.
 */
package com.draleren.expressnews.local.payment;

public class PaymentStateConstants {
    public static final String STATE_UNPAID = "unpaid";
    public static final String STATE_PAID = "paid";
    public static final String STATE_FAILED = "failed";
    public static final String STATE_CANCELLED = "cancelled";
    public static final String EXPIRED = "expired";
}
