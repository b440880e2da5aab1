// Stand-in for the support library's FragmentTransaction.
package android.support.v4.app;

/** A platform transaction on the fragments' hosts. */
public class FragmentTransaction {

	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** The fragment becomes the only one in the container. */
	public FragmentTransaction replace(int containerViewId, Fragment fragment) {
		transaction.replace(containerViewId, fragment.host());
		return this;
	}

	/** It runs on the main looper, after the caller's view is in place. */
	public int commit() {
		return transaction.commit();
	}
}
