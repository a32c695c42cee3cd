/*
 * Stand-in for the task type of Firebase Remote Config, which no registry serves: a task that is
 * already complete, with a result or a failure, and hands it to the listener that fits.
 */
package b.c.a.a.f;

public class h<T> {

	private final T result;
	private final Exception failure;

	public h(T result, Exception failure) {
		this.result = result;
		this.failure = failure;
	}

	public h<T> a(e<? super T> listener) {
		if (failure == null) {
			listener.a(result);
		}
		return this;
	}

	public h<T> a(d listener) {
		if (failure != null) {
			listener.a(failure);
		}
		return this;
	}
}
