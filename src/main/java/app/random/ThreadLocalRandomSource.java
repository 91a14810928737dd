/*
 * Backs a Kotlin Random with ThreadLocalRandom.current(), looked up on each getImpl call, so each
 * calling thread draws from its own generator.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends kotlin.random.AbstractPlatformRandom {
	@Override
	public Random getImpl() {
		ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
		Intrinsics.checkNotNullExpressionValue(threadLocalRandom, "current(...)");
		return (Random) threadLocalRandom;
	}
}
