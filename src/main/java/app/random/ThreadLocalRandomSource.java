package app.random;

import util.m_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends dd.a_2 {
	@Override
	public Random c() {
		ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
		m_2.d(threadLocalRandom, "current(...)");
		return (Random) threadLocalRandom;
	}
}
