/*
 * Runs each submitted task on one shared cached thread pool, which reuses idle threads and adds
 * new ones when all are busy.
 */
package com.midera.motorworldcarfactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundExecutor
{
    private static final Executor sExecutor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable)
    {
        sExecutor.execute(runnable);
    }
}
