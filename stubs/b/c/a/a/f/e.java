/*
 * Stand-in for the success listener of Firebase Remote Config's task type, which no registry serves.
 */
package b.c.a.a.f;

public interface e<T> {

	void a(T result);
}
