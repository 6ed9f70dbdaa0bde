/*
 * Checks that a forced post arriving after shutdown has queued its stop does not stop the command
 * thread from ending. Two latches hold the worker inside a first command while shutdown runs on
 * another thread and the forced post goes in.
 */
package com.zalbenor.mediacreator.engine;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertFalse;

public class CommandThreadTest {

    @Test
    public void aForcedPostAfterShutdownKeepsTheStopSoTheThreadEnds() throws Exception {
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CommandThread thread = new CommandThread() {
            @Override
            public void handle(int code, Task task) throws InterruptedException {
                busy.countDown();
                // Holding the worker here keeps it inside command 1 while shutdown and the forced
                // post happen.
                release.await();
            }
        };
        thread.post(1, null, false);
        busy.await();
        // shutdown is called on its own thread because it can block, as its InterruptedException
        // shows.
        Thread stopper = new Thread(() -> {
            try {
                thread.shutdown();
            } catch (InterruptedException e) {
            }
        });
        stopper.start();
        // Polling until the queue is not empty waits for shutdown to enqueue its stop before the
        // forced post goes in.
        while (thread.queue.isEmpty()) {
            Thread.sleep(1);
        }
        // As the engine's pause acknowledgement does while a stop is queued.
        thread.post(2, null, true);
        release.countDown();
        // stopper must finish within two seconds, which shows that shutdown returned once the
        // worker was released.
        stopper.join(2000);
        assertFalse(stopper.isAlive());
    }
}
