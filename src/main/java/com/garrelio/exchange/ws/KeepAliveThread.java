/*
 * Runs a daemon loop that calls pollSubscriptions on the dispatcher once per interval. It sleeps
 * before each call, so the first poll comes one interval after start. The stopped flag ends the
 * loop, and interrupt both sets the flag and wakes the sleep.
 */
package com.garrelio.exchange.ws;

class KeepAliveThread extends InterruptibleThread
{
    private NotificationDispatcher service;
    private int intervalSeconds = 60;
    /**
     * -1 means no timeout has been set.
     */
    private int timeoutSeconds = -1;
    private boolean stopped = false;

    public KeepAliveThread(NotificationDispatcher service)
    {
        this.service = service;
        setDaemon(true);
    }

    public void setIntervalSeconds(int seconds)
    {
        intervalSeconds = seconds;
    }

    public void setTimeoutSeconds(int seconds)
    {
        if (seconds > 0)
        {
            // A timeout at or below twice the interval is raised to twice it: with a 60 second
            // interval, 100 becomes 120 and 150 stays 150. Set the interval first, because this
            // uses its current value. Values of zero or less are ignored.
            if (seconds <= (intervalSeconds * 2))
            {
                seconds = intervalSeconds * 2;
            }
            timeoutSeconds = seconds;
        }
    }

    public int getTimeoutSeconds()
    {
        return timeoutSeconds;
    }

    @Override
    public void interrupt()
    {
        stopped = true;
        super.interrupt();
    }

    @Override
    public void start()
    {
        // Clearing the flag before starting means an interrupt that came before start does not end
        // the loop at once.
        stopped = false;
        super.start();
    }

    @Override
    public void doWork() throws InterruptedException
    {

        while (!stopped)
        {
            Thread.sleep(intervalSeconds * 1000L);
            // Checked again after the sleep, so a stop that arrives during the sleep skips the
            // poll.
            if (!stopped)
            {
                try
                {
                    service.pollSubscriptions();
                }
                catch (Throwable ignored)
                {
                    if (ignored instanceof InterruptedException)
                    {
                        // propagate
                        throw (InterruptedException) ignored;
                    }
                }
            }
        }

    }
}
