package com.bosch.myspin.keyboardlib;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadFactory;

/**
 * Thread Factory used to create names for our Threads with clear defined names.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String namePrefix;
    private final Random random;

    /**
     * Creates a new {@code NamedThreadFactory} that names all Threads to
     * the format {@code "&lt;namePrefix&gt;/thread-&lt;randomNumber&gt;"}.
     *
     * @param namePrefix the prefix to set to newly created Threads.
     */
    public NamedThreadFactory(final String namePrefix) {
        this.namePrefix = namePrefix;
        // The seed comes from the clock, so names differ between runs; names are not guaranteed
        // unique.
        this.random = new Random(System.nanoTime());
    }

    @Override
    public Thread newThread(final Runnable r) {
        String name = String.format(
                Locale.ENGLISH,
                "%s/thread-%d",
                namePrefix,
                Math.abs(random.nextInt()));
        return new Thread(r, name);
    }
}
