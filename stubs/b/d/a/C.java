/*
 * Stand-in for the outside library behind b.d.a.C, which no registry serves. The player hands it
 * its Context at start-up and needs nothing back, so the stand-in takes the Context and does no more.
 */
package b.d.a;

import android.content.Context;

public class C {

	public static void a(Context context) {
	}
}
