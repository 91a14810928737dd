/*
 * Immutable triple of a value, a time and its TimeUnit. Equality and hashing cover all three; the
 * constructor rejects a null unit but allows a null value.
 */
package app.scheduling;

import java.util.concurrent.TimeUnit;

public final class TimedValue {

	public final Object value;

	public final long time;
	public final TimeUnit unit;

	public TimedValue(Object value, long time, TimeUnit unit) {
		this.value = value;
		this.time = time;
		this.unit = (TimeUnit) io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null");
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof TimedValue) {
			TimedValue o = (TimedValue) other;

			return (io.reactivex.internal.functions.ObjectHelper.equals(this.value, o.value)) && (this.time == o.time) && (io.reactivex.internal.functions.ObjectHelper.equals(this.unit, o.unit));
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = (value != null ? value.hashCode() : 0);
		final long v = time;
		// Folds the time's high bits into the int: a time of 2^32 gives v ^ 2 = 2^32 + 2, which
		// casts to 2.
		result = 31 * result + (int) (v ^ (v >>> 31));
		result = 31 * result + unit.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
	}
}
