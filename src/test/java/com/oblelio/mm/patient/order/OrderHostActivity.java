/*
 * Hosts OrderFragment on its own for tests. onCreate builds a bare FrameLayout, gives it the
 * fragment container id, sets it as the content and commits a transaction that puts a new
 * OrderFragment in it.
 */
package com.oblelio.mm.patient.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.OrderFragment;

/** Shows the orders tab alone, in the fragment container MainActivity gives its plan tab. */
public class OrderHostActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		// The id must be set before the transaction, because replace looks up the container by it.
		container.setId(R.id.fragment);
		setContentView(container);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment, new OrderFragment());
		transaction.commit();
	}
}
