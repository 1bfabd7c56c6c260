package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppCalls;
import server.BackendServer;

/** The local evaluation channel (opened from the channel's index). */
@RunWith(RobolectricTestRunner.class)
public class EvaluationLocalActivityTest {

    /** The filter request fails (the stand-in serves no local filter), so no report page follows: the loading dialog still closes. */
    @Test
    public void failedFilterRequestClosesTheLoadingDialog() throws Exception {
        BackendServer server = AppCalls.startServer();
        try {
            Robolectric.buildActivity(EvaluationLocalActivity.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            AppCalls.until(() -> !loading.isShowing());
            assertFalse(loading.isShowing());
        } finally {
            AppCalls.stopServer(server);
        }
    }
}
