package com.draleren.expressnews.local.payment.activity;

import android.content.Context;

import com.stripe.android.CustomerSession;

/**
 * The checkout screen's sign-out hook (the screen itself, started by name from IntentUtils.createPaymentIntent,
 * is not rebuilt): on sign-out the Stripe customer session of the leaving user ends, so the next user never sees
 * the saved cards of the previous one.
 */
public class PaymentActivity {

    public static void onLogout(Context context) {
        CustomerSession.endCustomerSession();
    }
}
