// Stand-in for the support library's FragmentTransaction under its older obfuscated name.
package android.support.v4.app;

public class x extends FragmentTransaction {

	x(android.app.FragmentTransaction transaction) {
		super(transaction);
	}
}
