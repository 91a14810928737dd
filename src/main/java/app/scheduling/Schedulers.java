/*
 * Hands out RxJava schedulers that are created once, at class load. The single, computation, io
 * and new-thread fields go through RxJavaPlugins init hooks, which either call the matching holder
 * or pass it to an installed init handler. The trampoline field takes the library's shared
 * instance directly. The accessor methods pass the stored scheduler through RxJavaPlugins'
 * on-hooks on every call, so a hook installed later changes what callers get while the fields stay
 * as they were.
 */
package app.scheduling;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class Schedulers {

	public static final Scheduler single = RxJavaPlugins.initSingleScheduler(new SingleHolder());

	public static final Scheduler computation = RxJavaPlugins.initComputationScheduler(new ComputationHolder());

	public static final Scheduler io = RxJavaPlugins.initIoScheduler(new IoHolder());

	public static final Scheduler trampoline = TrampolineScheduler.instance();

	public static final Scheduler newThread = RxJavaPlugins.initNewThreadScheduler(new NewThreadHolder());

	public static Scheduler computation() {
		return RxJavaPlugins.onComputationScheduler(computation);
	}

	/**
	 * Builds a new ExecutorScheduler on every call; callers needing one shared scheduler must keep the result.
	 */
	public static Scheduler from(Executor executor) {
		// Passing false asks for non-interruptible workers, so disposing a running task does not
		// interrupt its executor thread.
		return new ExecutorScheduler(executor, false);
	}

	public static Scheduler io() {
		return RxJavaPlugins.onIoScheduler(io);
	}

	public static Scheduler newThread() {
		return RxJavaPlugins.onNewThreadScheduler(newThread);
	}

	public static Scheduler single() {
		return RxJavaPlugins.onSingleScheduler(single);
	}

	public static final class SingleHolder implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return SingleHolder.DEFAULT.scheduler;
		}

		/**
		 * The scheduler is built only when DEFAULT is first touched from call(). An init handler
		 * that never calls the holder therefore keeps the default from ever being created, and JVM
		 * class initialisation makes the creation happen at most once.
		 */
		public abstract static class DEFAULT {
			public static final Scheduler scheduler = new SingleScheduler();
		}
	}

	public static final class ComputationHolder implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return ComputationHolder.DEFAULT.scheduler;
		}

		public abstract static class DEFAULT {
			public static final Scheduler scheduler = new ComputationScheduler();
		}
	}

	public static final class IoHolder implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return IoHolder.DEFAULT.scheduler;
		}

		public abstract static class DEFAULT {
			public static final Scheduler scheduler = new IoScheduler();
		}
	}

	public static final class NewThreadHolder implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return NewThreadHolder.DEFAULT.scheduler;
		}

		public abstract static class DEFAULT {
			public static final Scheduler scheduler = new NewThreadScheduler();
		}
	}
}
