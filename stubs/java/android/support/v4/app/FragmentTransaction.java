// Stand-in for the support library's FragmentTransaction, with its obfuscated members.
package android.support.v4.app;

/** A platform transaction on the fragments' hosts. */
public class FragmentTransaction {

	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** replace: the fragment becomes the only one in the container. */
	public FragmentTransaction a(int containerViewId, Fragment fragment) {
		transaction.replace(containerViewId, fragment.host());
		return this;
	}

	/** commit: it runs on the main looper, after the caller's view is in place. */
	public int b() {
		return transaction.commit();
	}
}
