/*
 * Checks that SimpleAsyncTasker, run straight through doInBackground against a local RailServer
 * that serves SledSite for one host, returns success and never calls its failure callback. The
 * server is stopped in finally, so a failed assertion does not leave it running for later tests.
 */
package com.cynomex.bigview.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cynomex.bigview.tool.SimpleAsyncTasker.SimpleAsyncResponse;
import com.cynomex.bigview.tool.SimpleAsyncTasker.SimpleAsyncResult;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RailServer;
import standin.SledSite;

@RunWith(RobolectricTestRunner.class)
public class SimpleAsyncTaskerTest {

    @Test
    public void aRequestThatSucceedsRunsNoFailureCallback() throws Exception {
        RailServer server = new RailServer().site("push.sled.example", new SledSite()).start();
        try {
            // An anonymous class can only capture effectively final locals, so the flag lives in a
            // holder object that the callback can set.
            final AtomicBoolean failed = new AtomicBoolean();
            SimpleAsyncTasker task = new SimpleAsyncTasker();
            task.setFailedTask(new SimpleAsyncTasker.SimpleAsyncFailedTask() {
                @Override
                public void requestFailed(SimpleAsyncResponse responseType, SimpleAsyncResult result, int httpStatusCode) {
                    failed.set(true);
                }
            });
            // Calling doInBackground directly runs the request on the test thread, so both the
            // result and the flag are settled before the asserts run.
            assertEquals(SimpleAsyncResult.RESULT_SUCCESS,
                    task.doInBackground(new Object[] { "http://push.sled.example/response?comp_id=c1", "RESPONSE_TYPE_SUCCESS" }));
            assertFalse(failed.get());
        } finally {
            server.stop();
        }
    }
}
