// Stand-in for the support library's FragmentTransaction under its newer obfuscated name.
package android.support.v4.app;

public class ao extends x {

	ao(android.app.FragmentTransaction transaction) {
		super(transaction);
	}
}
