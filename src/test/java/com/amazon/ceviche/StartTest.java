/*
 * Checks application start-up as the manifest declares it: the package name, a dependency graph
 * that returns one configuration instance, the preference keys that start-up writes, and the
 * pending jobs 2000 and 4000.
 */
package com.amazon.ceviche;

import static com.amazon.ceviche.TestSupport.app;
import static com.amazon.ceviche.TestSupport.await;
import static com.amazon.ceviche.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class StartTest extends TestSupport {
    @Test
    public void applicationBootsFromTheManifestAndRunsItsStartUpWork() throws Exception {
        CevicheServiceApplication application = app();
        assertEquals("com.amazon.ceviche", application.getPackageName());
        assertNotNull(Deps.get());
        assertSame(Deps.get().configuration(), Deps.get().configuration());

        // Lifecycle listeners, timestamp initialization and the remote configuration init.
        await(() -> prefs().contains("EnabledPercentile") && prefs().contains("updatedCevicheVersion"));
        // Checked only after the await, because start-up writes these preferences on its own
        // threads.
        assertTrue(prefs().getBoolean("initialized", false));
        assertTrue(prefs().contains("timeBeforeSync"));
        JobScheduler jobs = (JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job 2000 is awaited directly; 4000 is then looked up in the full pending list, whose ids
        // appear in the message if the assert fails.
        await(() -> jobs.getPendingJob(2000) != null);
        Set<Integer> ids = new HashSet<>();
        for (JobInfo job : jobs.getAllPendingJobs()) {
            ids.add(job.getId());
        }
        assertTrue(ids.toString(), ids.contains(4000));
    }
}
