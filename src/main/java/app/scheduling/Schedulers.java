package app.scheduling;

import bc.b_2;
import bc.d_2;
import bc.f_2;
import bc.g_2;
import bc.n_2;
import bc.o_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import nb.j_2;

/**
 * Each default scheduler sits in a nested DEFAULT class, which the JVM initializes only on its
 * first read, so a scheduler is built only when its holder's call() first runs.
 */
public abstract class Schedulers {

	public static final j_2 single = dc.a_2.g(new SingleHolder());

	public static final j_2 computation = dc.a_2.d(new ComputationHolder());

	public static final j_2 io = dc.a_2.e(new IoHolder());

	/**
	 * Unlike the other defaults, this one is not passed through a Callable holder.
	 */
	public static final j_2 trampoline = o_2.g();

	public static final j_2 newThread = dc.a_2.f(new NewThreadHolder());

	public static j_2 computation() {
		return dc.a_2.l(computation);
	}

	/**
	 * Builds a new d_2 on every call; callers needing one shared scheduler must keep the result.
	 */
	public static j_2 from(Executor executor) {
		return new d_2(executor, false);
	}

	public static j_2 io() {
		return dc.a_2.n(io);
	}

	public static j_2 newThread() {
		return dc.a_2.o(newThread);
	}

	public static j_2 single() {
		return dc.a_2.q(single);
	}

	public static final class SingleHolder implements Callable<j_2> {
		@Override
		public j_2 call() {
			return SingleHolder.DEFAULT.scheduler;
		}

		public abstract static class DEFAULT {
			public static final j_2 scheduler = new n_2();
		}
	}

	public static final class ComputationHolder implements Callable<j_2> {
		@Override
		public j_2 call() {
			return ComputationHolder.DEFAULT.scheduler;
		}

		public abstract static class DEFAULT {
			public static final j_2 scheduler = new b_2();
		}
	}

	public static final class IoHolder implements Callable<j_2> {
		@Override
		public j_2 call() {
			return IoHolder.DEFAULT.scheduler;
		}

		public abstract static class DEFAULT {
			public static final j_2 scheduler = new f_2();
		}
	}

	public static final class NewThreadHolder implements Callable<j_2> {
		@Override
		public j_2 call() {
			return NewThreadHolder.DEFAULT.scheduler;
		}

		public abstract static class DEFAULT {
			public static final j_2 scheduler = new g_2();
		}
	}
}
