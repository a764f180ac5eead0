package app.random;

import app.checks.Checks;

import app.randombase.RandomSource;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomSource {
    @Override // app.randombase.RandomSource
    public Random newRandom() {
        // ThreadLocalRandom.current() returns the calling thread's own generator, so the returned
        // Random should not be handed to other threads.
        ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        Checks.checkValue(threadLocalRandom, "current(...)");
        return threadLocalRandom;
    }
}
