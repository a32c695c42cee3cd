/*
 * Stand-in for the failure listener of Firebase Remote Config's task type, which no registry serves.
 */
package b.c.a.a.f;

public interface d {

	void a(Exception failure);
}
