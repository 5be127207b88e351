/*
 * Pools AsyncChannel tasks on a ThreadPoolExecutor. getChannel hands out the least-loaded running
 * channel, or opens a new session and starts a channel on a pool thread. afterExecute drops a
 * channel from the list once its run ends. The channels list serves both as the lock for all list
 * access and as the monitor backOff waits on. New sessions use whatever config and credentials are
 * set at that moment, and changing either one closes every pooled channel.
 */
package com.bosch.myspin.keyboardlib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This implementation of {@link ResourceSource} is a {@link ThreadPoolExecutor} that runs
 * {@link AsyncChannel} objects as its tasks and manages them as a pool of channels.
 */
public class ChannelPool extends ThreadPoolExecutor implements ResourceSource {

    /** A Log instance. */
    private static final Logger LOG = LoggerFactory.getLogger("NChannelPool");

    /*
     * The SessionFactory used to build the sessions of new channels.
     */
    private SessionFactory factory = SessionFactory.getInstance();

    /*
     * The list of channels in this pool.
     */
    private final List<AsyncChannel> channels;

    /*
     * The maximum load of a channel before a new one is created.
     */
    private int maxChannels;

    /*
     * The configuration for creating new sessions.
     */
    private SocketConfig config;

    /*
     * Connection credentials for creating new sessions.
     */
    private Credentials connectionInfo;

    /**
     * Creates a new NChannelPool.
     * 
     * @param maxThreads
     *            The maximum number of threads to be used in the pool.
     * @param maxSessions
     *            The maximum load of a channel before a new one is created.
     * @see #setConfig(SocketConfig)
     * @see #setCredentials(Credentials)
     */
    public ChannelPool(int maxThreads, int maxSessions) {
        // One core thread and up to maxThreads in total, with extra threads ending after 12 s
        // idle. A SynchronousQueue holds no tasks, so once maxThreads channels run, execute() is
        // rejected.
        super(1, maxThreads, 12000, TimeUnit.MILLISECONDS,
                new SynchronousQueue<Runnable>(), new NamedThreadFactory("NAsyncChannel"));
        // Sized to maxThreads, the most channels the executor can run at once.
        channels = new ArrayList<AsyncChannel>(maxThreads);
        // maxChannels is a per-channel load limit compared with getLoad in getChannel, not a count
        // of channels.
        maxChannels = maxSessions;
    }

    /**
     * Creates a new channel.
     * 
     * @return A new channel.
     * @throws ChannelException
     *             on failure.
     */
    private AsyncChannel newChannel() throws ChannelException {
        // Every pooled channel opens its session with secure set to true.
        return new AsyncChannel(factory.open(config, connectionInfo, true),
                10000);
    }

    /**
     * Implements a back-off policy for retries.
     */
    private void backOff(long delay) {
        try {
            // Called only from getChannel inside synchronized(channels); wait releases that lock
            // for the delay, so afterExecute and other callers can change the list meanwhile.
            channels.wait(delay);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the loop in getChannel sees it and stops.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Closes all of the channels created by this pool.
     */
    private void closeAllChannels() {
        // Every caller holds the channels lock while this runs.
        for (AsyncChannel channel : new ArrayList<AsyncChannel>(channels)) {
            // Closing works on a snapshot, and the list itself is emptied afterwards in one step.
            channel.close();
        }
        channels.clear();
    }

    @Override
    public Channel openSession(boolean secure) throws ChannelException {
        // Gives a standalone Channel that is not added to channels and not run on a pool thread,
        // so disconnect and closeAllChannels never close it.
        return new Channel(factory.open(config, connectionInfo, secure));
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // Every task is cast to AsyncChannel, so any other Runnable fails here. A finished channel
        // is removed so getChannel no longer picks it.
        AsyncChannel channel = (AsyncChannel) r;
        synchronized (channels) {
            channels.remove(channel);
        }
        super.afterExecute(r, t);
    }

    @Override
    public void disconnect() {
        // Shuts down first so no new channel starts while the existing ones close, then waits at
        // most 1 second.
        shutdown();
        synchronized (channels) {
            closeAllChannels();
        }
        try {
            // Returns false when pool threads are still running after one second; only a warning
            // is logged, and disconnect returns anyway.
            if (!awaitTermination(1, TimeUnit.SECONDS)) {
                LOG.warn("Timeout while awaiting to terminate thread pool.");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void setConfig(SocketConfig newConfig) {
        // The lock keeps getChannel from opening a session while config is replaced. On the first
        // call config is still null, and equals(null) is false under the equals contract, so the
        // new config is stored.
        synchronized (channels) {
            // Only a different config closes all channels, so none keeps the old settings. A null
            // argument throws NullPointerException.
            if (!newConfig.equals(config)) {
                closeAllChannels();
                config = newConfig;
            }
        }
    }

    @Override
    public void setCredentials(Credentials newConnectionInfo) {
        synchronized (channels) {
            // Same rule as setConfig: only different credentials close all channels, and null
            // throws.
            if (!newConnectionInfo.equals(connectionInfo)) {
                closeAllChannels();
                connectionInfo = newConnectionInfo;
            }
        }
    }

    @Override
    public AsyncChannel getChannel() throws ChannelException {
        synchronized (channels) {
            // Reuses the least-loaded open channel below maxChannels, otherwise starts a new one.
            // On rejection it waits 500, 1000, … 256000 ms, which is ten waits or about 511.5 s,
            // releasing the lock during each wait. An interrupt ends the loop with the exception.
            long delay = 500;
            while (!Thread.currentThread().isInterrupted()) {
                AsyncChannel result = null;
                for (AsyncChannel channel : channels) {
                    // A tie keeps the earlier channel, because only a strictly lower load replaces
                    // the candidate; an empty list leaves result null.
                    if ((result == null) || (channel.getLoad() < result.getLoad())) {
                        result = channel;
                    }
                }
                // With maxChannels 4 and loads 2 and 4, the load-2 channel is returned if it is
                // open; with loads 4 and 5 a new channel is started instead.
                if ((result != null) && !result.isClosed()
                        && (result.getLoad() < maxChannels)) {
                    return result;
                }
                try {
                    // A ChannelException from opening the session is not caught here and leaves
                    // getChannel at once, without back-off.
                    result = newChannel();
                    // Added before execute, so on rejection the catch below has to remove it
                    // again; afterExecute cannot remove it first, because it needs the channels
                    // lock held here.
                    channels.add(result);
                    execute(result);
                    return result;
                } catch (RejectedExecutionException e) {
                    LOG.warn("NChannelPool is full. Cannot create new NAsyncChannel. Backing off.");
                    // Removes the channel that was added but could not be started.
                    if (result != null) {
                        channels.remove(result);
                        result.close();
                    }
                    backOff(delay);
                    delay *= 2;
                    if (delay > 256000) {
                        break;
                    }
                }
            }
            // Reached after the back-off limit or when the thread is interrupted; the interrupt
            // flag stays set for the caller.
            throw new ChannelException("Could not create channel.");
        }
    }
}
