/*
 * Shows the locally stored contacts in a pull-to-refresh list and keeps that list in step with
 * changes made on the contact detail screen. onCreate runs initData, initViews and refreshView in
 * that order, because refreshView reads the list, empty view and adapter that the first two set
 * up. It then asks the server for a fresh list when contacts are cached, or starts a pull refresh
 * when none are. A non-empty "contactId" extra switches the screen into picking mode. In that
 * mode, tapping a row or finishing an add or modify returns a contact id to the caller instead of
 * updating the rows.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.stats.agent.Analytics;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.patient.EditAction;
import com.oblelio.mm.patient.ListSelectMode;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.ContactAdapter;
import com.oblelio.mm.patient.api.ContactList;
import com.oblelio.mm.patient.api.ContactRemove;
import com.oblelio.mm.patient.api.ContactSetDefault;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Contact;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.listener.ItemClickListener;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.util.ArrayList;

public class ContactManagerActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	PullListView pullListView;
	ListView listView;
	View emptyView;
	private View addView;

	/**
	 * Backing list for the adapter. onActivityResult edits it in place and notifies the adapter,
	 * except after a default-setting modify, where a fresh list and adapter replace it.
	 */
	ArrayList<Contact> contacts = new ArrayList<>();
	/**
	 * Default contact as last read from the DAO or set after an add. It is null when there is
	 * none, and the add branch uses it to choose where a new contact goes.
	 */
	Contact defaultContact;
	/**
	 * Stays null when no contacts were cached at start.
	 */
	ContactAdapter contactAdapter = null;
	/**
	 * Index of the last tapped row, -1 until a row is tapped. openContactDetail leaves out the
	 * contactId extra while it is negative.
	 */
	int selectedPosition;
	/**
	 * Id passed in by the caller. When empty, the screen is in list mode. Otherwise the screen is
	 * in picking mode and this is the caller's current choice, which onItemClick compares against.
	 */
	String contactId;

	ContactList contactListLoader;
	ContactRemove contactRemoveTask;
	ContactSetDefault contactUpdateLoader;

	ItemClickListener contactCallback = new ContactManagerItemListener(this);
	DebouncedClickListener addClickListener = new ContactManagerAddListener(this);
	PullRefreshListener refreshListener = new ContactManagerDialogListener(this);

	ObjectCallback loadCallback = new ContactManagerLoadCallback(this);
	ObjectCallback deleteCallback = new ContactManagerDeleteCallback(this);
	ObjectCallback detailCallback = new ContactManagerDefaultCallback(this);

	private void initData() {
		contactId = getIntent().getStringExtra("contactId");

		contacts = ContactDao.getInstance().listAll();
		defaultContact = ContactDao.getInstance().findDefault();

		contactListLoader = new ContactList(this);
		contactRemoveTask = new ContactRemove(this);
		contactUpdateLoader = new ContactSetDefault(this);

		// The adapter is only built when the cache holds rows, so refreshView sets no adapter on
		// an empty start.
		if (contacts.size() > 0) {
			contactAdapter = new ContactAdapter(this, contacts, contactId,
					contactCallback);
		}
		selectedPosition = -1;
	}

	/**
	 * With an empty stored label it formats the current time as yyyy-MM-dd HH:mm and saves it
	 * under "ContactList" with a synchronous commit, so the next read of that key finds a value.
	 * The label is shown either way.
	 */
	final void updateLastUpdated(String lastUpdated) {
		if (StringUtils.isEmpty(lastUpdated)) {
			lastUpdated = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm",
					System.currentTimeMillis());
			getRefreshTimePrefs().edit().putString("ContactList", lastUpdated).commit();
		}
		pullListView.setLastUpdatedLabel(lastUpdated);
	}

	private void initViews() {
		initTitle();

		emptyView = findViewById(R.id.emptyView);
		pullListView = (PullListView) findViewById(R.id.listview);
		// Pull-up paging is turned off, so this list is only refreshed by pulling down.
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(false);
		listView = (ListView) pullListView.getRefreshableView();
		addView = findViewById(R.id.addView);

		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.mm_trans);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);

		pullListView.setOnRefreshListener(refreshListener);
		addView.setOnClickListener(addClickListener);
	}

	private void initTitle() {
		CommonTitle commonTitle = (CommonTitle) findViewById(R.id.title);
		commonTitle.setLeftBtListener(new ContactManagerAddClickListener(this));
	}

	private void refreshView() {
		updateLastUpdated(getRefreshTimePrefs().getString("ContactList", ""));

		if (contacts.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}

		if (contactAdapter != null) {
			listView.setAdapter(contactAdapter);
		}
	}

	/**
	 * Tells the detail screen whether this is list or select mode from whether contactId is empty.
	 * The request code 0x1017 is what onActivityResult matches on.
	 */
	final void openContactDetail() {
		Intent intent = new Intent();
		intent.setClass(this, ContactDetailActivity.class);

		intent.putExtra("sourceType", StringUtils.isEmpty(contactId) ? ListSelectMode.list
				: ListSelectMode.select);
		if (selectedPosition >= 0) {
			intent.putExtra("contactId",
					contacts.get(selectedPosition).getContactId());
		}

		startActivityForResult(intent, 0x1017);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result with data from the detail screen is handled; any other result
		// leaves the list unchanged.
		if ((requestCode == 0x1017) && (resultCode == RESULT_OK)
				&& (data != null)) {
			EditAction editAction = (EditAction) data
					.getSerializableExtra("contactOperateType");

			Contact contact;
			// Example in list mode, with contacts [D, A] and D the default. A new non-default N is
			// inserted at index 1, giving [D, N, A]. A new default N clears D's flag at index 0
			// and goes first, giving [N, D, A].
			if (editAction == EditAction.add) {
				String contactId = data.getStringExtra("contactId");
				if (StringUtils.isEmpty(this.contactId)) {
					contact = ContactDao.getInstance()
							.findByContactId(contactId);
					boolean isDefault = NumberUtils.parseBoolean(contact
							.getContactIsDefault());
					// Clearing index 0 relies on the current default being the first row.
					if ((defaultContact != null) && (isDefault)
							&& (contacts.size() > 0)) {
						contacts.get(0).setContactIsDefault("false");
					}
					// a non-default contact goes below the existing default one
					if ((defaultContact != null) && (!isDefault)) {
						if (contacts.size() > 0) {
							contacts.add(1, contact);
						} else {
							contacts.add(0, contact);
						}
					} else {
						contacts.add(0, contact);
					}
					contactAdapter.notifyDataSetChanged();

					// The first default added when none existed becomes the tracked default.
					if ((defaultContact == null) && (isDefault)) {
						this.defaultContact = contact;
					}
				} else {
					// In picking mode a newly added contact is returned straight to the caller as
					// the choice.
					Intent intent = new Intent();
					intent.putExtra("contactId", contactId);
					finishWithResult(RESULT_OK, intent);
				}
			} else if (editAction == EditAction.modify) {
				// After a modify in list mode the row is reloaded from the DAO. If it is now the
				// default, the whole list and adapter are rebuilt from the DAO, since other rows'
				// flags and order may change; otherwise only that row is replaced.
				if (StringUtils.isEmpty(this.contactId)) {
					contact = ContactDao.getInstance().findByContactId(
							contacts.get(selectedPosition)
									.getContactId());
					this.defaultContact = ContactDao.getInstance()
							.findDefault();
					if (NumberUtils.parseBoolean(contact.getContactIsDefault())) {
						if (contacts.size() > 0) {
							contacts.clear();
						}
						this.contacts = ContactDao.getInstance().listAll();
						this.contactAdapter = new ContactAdapter(this,
								this.contacts, contactId, contactCallback);
						listView.setAdapter(this.contactAdapter);
					} else {
						contacts.set(selectedPosition, contact);
						contactAdapter.notifyDataSetChanged();
					}
				} else {
					// In picking mode the edited row's id is returned with isChange set to true.
					data.putExtra("contactId",
							contacts.get(selectedPosition)
									.getContactId());
					data.putExtra("isChange", true);

					finishWithResult(RESULT_OK, data);
				}
			} else if (editAction == EditAction.delete) {
				// Delete re-reads the default from the DAO, since the removed row may have been
				// the default, and drops the row at selectedPosition.
				this.defaultContact = ContactDao.getInstance().findDefault();
				contacts.remove(selectedPosition);
				contactAdapter.notifyDataSetChanged();
			}
			// The empty view is updated after every handled result, because add and delete can
			// move the count to or from zero.
			if (contacts.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_manager_layout);

		this.initData();
		this.initViews();
		this.refreshView();

		// Cached rows are shown at once while the loader fetches fresh data into loadCallback;
		// with no cache a visible pull refresh is started instead.
		if (this.contacts.size() > 0) {
			contactListLoader.listContacts(this.loadCallback);
		} else {
			this.pullListView.startRefreshing(true, 500L);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * List mode opens the detail screen for the tapped row. Picking mode returns the tapped id,
	 * with isChange true only when it differs from the caller's contactId.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		selectedPosition = position;
		if (StringUtils.isEmpty(contactId)) {
			openContactDetail();
		} else {
			Contact contact = contacts.get(selectedPosition);
			Intent intent = new Intent();
			intent.putExtra("contactId", contact.getContactId());
			intent.putExtra("isChange", !contact.getContactId().equals(
					this.contactId));
			finishWithResult(RESULT_OK, intent);
		}
	}

	/**
	 * Back finishes as canceled when contacts exist and with result code 1 when the list is empty.
	 * super.onKeyDown is still called for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (contacts.size() > 0) {
				finishCanceled();
			} else {
				finishWithResult(1, null);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The page name matches the one opened in onResume, so each pause closes the page the resume
	 * opened.
	 */
	protected void onPause() {
		super.onPause();

		Analytics.onPageEnd("ContactListScreen");
		Analytics.onPause(this);
	}

	protected void onResume() {
		super.onResume();

		Analytics.onPageStart("ContactListScreen");
		Analytics.onResume(this);
	}
}
