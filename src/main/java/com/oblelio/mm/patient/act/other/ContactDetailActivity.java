/*
 * A form for adding a new contact or editing a stored one: name, phone, sex, city/area/street,
 * detailed address and a default flag. onCreate runs initData, initViews and fillForm in that
 * order. initData chooses add or modify mode from the contactId extra and the stored contact, and
 * takes a default city from the area preferences. The address is chosen as a cascade: the city
 * list comes from OpenedCitiesRequest, then areas for cityCode and streets for areaCode come from
 * ServiceAreaList. All three answers share the field step, which records which list a response
 * belongs to, and each parsed list keeps its codes and names paired by index. submit validates the
 * form, then sends it through ContactAdd or ContactAlter. Picking a phone contact fills the name
 * and phone fields.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.PhoneUtil;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.EditAction;
import com.oblelio.mm.patient.ListSelectMode;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.ContactAdd;
import com.oblelio.mm.patient.api.ContactAlter;
import com.oblelio.mm.patient.api.ContactRemove;
import com.oblelio.mm.patient.api.OpenedCitiesRequest;
import com.oblelio.mm.patient.api.ServiceAreaList;
import com.oblelio.mm.patient.adapter2.SelectListPopup;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Contact;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.listener.ItemClickListener;
import com.oblelio.mm.patient.parse.RegionJsonParser;
import com.oblelio.mm.patient.widget.ClearEditText;
import com.oblelio.mm.patient.widget.CommonTitle;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * <b>功能描述：</b>联系人详细信息及设置<br>
 * <b>使用说明：</b><br>
 */
public class ContactDetailActivity extends BaseActivity {
    /**
     * Request code for the system contact picker (0x0101, which is 257), checked in
     * onActivityResult.
     */
    private final int REQUEST_CONTACT = 0x0101;
    private final int MODE_ADD = 1;
    private final int MODE_MODIFY = 2;
    /**
     * Values for step; initData starts step at -1, which matches none of them, until a list is
     * requested.
     */
    private final int STEP_CITY = 0;
    private final int STEP_AREA = 1;
    private final int STEP_STREET = 2;
    ClearEditText nameEt;
    ClearEditText phoneEt;
    ClearEditText addrEt;

    TextWatcher textWatcher = new ContactDetailTextWatcher(this);

    private TextView sexTv;
    TextView cityTv;
    TextView areaTv;
    TextView streetTv;
    private ImageView slideImage;
    private View slideLayout;
    private String[] sexNames;

    String contactId;
    private int mode;
    String name;
    String phone;
    String cityName;
    String areaName;
    String streetName;
    String cityCode;
    String areaCode;
    String streetCode;
    String regionCode;
    String detailAddr;
    Contact contact;
    private Contact currentUser;

    boolean slideOn;
    private ListSelectMode sourceType;
    int sexIndex;
    /**
     * Each code list runs parallel to its name list, so index i in cityNames names the code at
     * index i in cityCodes; the same holds for the area and street pairs.
     */
    ArrayList<String> cityCodes;
    ArrayList<String> cityNames;
    ArrayList<String> areaNames;
    ArrayList<String> areaCodes;
    ArrayList<String> streetNames;
    ArrayList<String> streetCodes;
    /**
     * Raw region JSON for the current city and area; loadAreas and loadStreets parse these into
     * the paired lists. initData takes areaJson from the area preferences, keyed by cityCode.
     */
    String areaJson;
    String streetJson;

    ContactRemove contactRemoveTask;
    private ServiceAreaList regionLoader;
    private ContactAdd contactAddTask;
    private ContactAlter contactModifyTask;
    private OpenedCitiesRequest openedCitiesRequest;

    int step;
    private boolean provinceLoaded;
    boolean areaLoaded;
    boolean streetLoaded;
    boolean dataChanged;
    boolean firstResume;
    SelectListPopup selectPopup;

    ItemClickListener pickerCallback = new ContactItemClickListener(this);

    DebouncedClickListener clickListener = new ContactDetailViewListener(this);

    ObjectCallback deleteCallback = new ContactDeleteCallback(this);

    ObjectCallback saveCallback = new ContactAddCallback(this);

    ObjectCallback cityListCallback = new ContactCitySelectCallback(this);
    ObjectCallback modifyCallback = new ContactModifyCallback(this);
    ObjectCallback regionCallback = new ContactAreaCallback(this);


    private View mainLayout;
    private View sexSelectView;
    private CommonTitle title;
    private View completeView;
    private View selectView;
    private View cityView;
    private View areaView;
    private View streetView;

    /**
     * Returns one phone number for a row of the contact-picker cursor, or "" if the contact has no
     * phone. Numbers that pass PhoneUtil.isValidPhone are collected, and any row of type
     * TYPE_MOBILE overwrites phone whether or not it is valid, so the last mobile row wins. If
     * there is no mobile row, the first valid number is used. Example: rows work W (valid), mobile
     * M1, mobile M2 return M2; rows work W and home H, both valid, return W.
     */
    private String getPhone(Cursor contactCursor) {
        String phone = "";
        ArrayList<String> phones = new ArrayList<>();
        String contactId;
        int hasPhone = contactCursor
                .getInt(contactCursor
                        .getColumnIndex("has_phone_number"));
        if (hasPhone > 0) {
            contactId = contactCursor
                    .getString(contactCursor
                            .getColumnIndex("_id"));
            // "data1" and "data2" read below are the platform's column names for Phone.NUMBER and
            // Phone.TYPE. The phone cursor is closed after the loop.
            Cursor phoneCursor = getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            "contact_id = " + contactId, null, null);

            if (phoneCursor.moveToFirst()) {
                while (!phoneCursor.isAfterLast()) {
                    int phoneFieldColumnIndex = phoneCursor
                            .getColumnIndex("data1");
                    int phoneType = phoneCursor.getInt(phoneCursor.getColumnIndex("data2"));

                    String number = phoneCursor.getString(phoneFieldColumnIndex);
                    if (PhoneUtil.isValidPhone(number)) {
                        phones.add(number);
                    }

                    // only a mobile number replaces the one picked so far
                    switch (phoneType) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            phone = number;
                            break;
                        default:
                            break;
                    }
                    phoneCursor.moveToNext();
                }
            }
            if (!phoneCursor.isClosed()) {
                phoneCursor.close();
            }
        }
        return (StringUtils.isEmpty(phone) && phones.size() > 0) ?
                phones.get(0) : phone;
    }

    /**
     * Sets up all form state before any view exists, which is why onCreate calls it before
     * initViews and fillForm. Modify mode needs both a non-empty contactId extra and a stored
     * contact with that id; otherwise the screen is in add mode.
     */
    private void initData() {
        sexNames = getResources().getStringArray(R.array.contact_sex);

        cityName = getAreaInfoPrefs().getString("curName", "");
        cityCode = getAreaInfoPrefs().getString("curCode", "");

        step = -1;

        provinceLoaded = false;
        areaLoaded = false;
        streetLoaded = false;

        slideOn = false;
        dataChanged = false;
        firstResume = true;
        sexIndex = 1;

        contactId = getIntent().getStringExtra("contactId");
        sourceType = (ListSelectMode) getIntent().getSerializableExtra("sourceType");
        contact = ContactDao.getInstance().findByContactId(contactId);

        currentUser = ContactDao.getInstance().findDefault();

        if (!StringUtils.isEmpty(contactId) && contact != null) {
            mode = MODE_MODIFY;
            cityName = contact.getContactCity();
            cityCode = contact.getContactCityCode();
            areaName = contact.getContactArea();
            streetName = contact.getContactStreet();
            regionCode = contact.getContactAreaCode();

            // When no default contact exists, this contact is turned into the default. dataChanged
            // is set so that saving without other edits still sends the request instead of
            // finishing early in validateInput.
            slideOn = NumberUtils.parseBoolean(contact.getContactIsDefault());

            if (!slideOn && currentUser == null) {
                slideOn = true;
                dataChanged = true;
            }

            if (StringUtils.isEmpty(contact.getContactSex())) {
                sexIndex = 1;
            } else {
                // Sex "f" maps to index 0 in the sexNames array; an empty or any other value maps
                // to index 1.
                sexIndex = contact.getContactSex().equals("f") ? 0 : 1;
            }

            // The area code is the first six characters of the region code; for example
            // "110105001" gives areaCode "110105". A non-empty regionCode shorter than six
            // characters would make substring throw. The full code becomes streetCode only when a
            // street name is stored.
            if (!StringUtils.isEmpty(regionCode)) {
                areaCode = regionCode.substring(0, 6);
                if (!StringUtils.isEmpty(streetName)) {
                    streetCode = regionCode;
                }
            }

        } else {
            // In add mode a new contact becomes the default when no default contact exists yet.
            mode = MODE_ADD;
            if (currentUser == null) {
                slideOn = true;
            }
        }

        areaJson = getAreaInfoPrefs().getString(cityCode, "");
        if (!StringUtils.isEmpty(areaJson)) {
            loadAreas();
        }

        contactRemoveTask = new ContactRemove(this);
        contactAddTask = new ContactAdd(this);
        contactModifyTask = new ContactAlter(this);
        regionLoader = new ServiceAreaList(this);
        openedCitiesRequest = new OpenedCitiesRequest(this);

    }

    /**
     * Rebuilds cityCodes and cityNames from the city JSON. The new lists are created only after
     * parsing succeeds, so on a JSONException the previous lists stay as they were.
     */
    void parseCities(String json) {
        try {
            ArrayList list = RegionJsonParser.getInstance().parse(json);
            cityCodes = new ArrayList();
            cityNames = new ArrayList();

            // Codes are at index 0 and names at index 1, as in loadAreas and loadStreets.
            // Both lists are paired by position.
            for (int i = 0, len = ((ArrayList) list.get(0)).size(); i < len; i++) {
                String code = (String) ((ArrayList) list.get(0)).get(i);
                String name = (String) ((ArrayList) list.get(1)).get(i);
                cityCodes.add(code);
                cityNames.add(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        initTitle();
        mainLayout = findViewById(R.id.mainLayout);
        nameEt = (ClearEditText) findViewById(R.id.nameEt);
        phoneEt = (ClearEditText) findViewById(R.id.phoneEt);
        addrEt = (ClearEditText) findViewById(R.id.addrEt);
        cityView = findViewById(R.id.cityView);
        cityTv = (TextView) findViewById(R.id.cityTv);
        areaView = findViewById(R.id.areaView);
        areaTv = (TextView) findViewById(R.id.areaTv);
        streetView = findViewById(R.id.streetView);
        streetTv = (TextView) findViewById(R.id.streetTv);
        sexTv = (TextView) findViewById(R.id.sexTv);
        sexSelectView = findViewById(R.id.sexSelectView);
        selectView = findViewById(R.id.selectView);
        slideImage = (ImageView) findViewById(R.id.slideBtn);
        slideLayout = findViewById(R.id.slideView);
        completeView = findViewById(R.id.completeBtn);

        // The popup is anchored to the first child of the window's content frame, which is the
        // root of this layout.
        View contentView = ((ViewGroup) ContactDetailActivity.this
                .findViewById(android.R.id.content)).getChildAt(0);
        selectPopup = new SelectListPopup(this, contentView, pickerCallback);

        nameEt.addTextChangedListener(textWatcher);
        phoneEt.addTextChangedListener(textWatcher);
        addrEt.addTextChangedListener(textWatcher);

        mainLayout.setOnClickListener(clickListener);
        cityView.setOnClickListener(clickListener);
        areaView.setOnClickListener(clickListener);
        streetView.setOnClickListener(clickListener);
        completeView.setOnClickListener(clickListener);
        title.setOnClickListener(clickListener);
        sexSelectView.setOnClickListener(clickListener);
        selectView.setOnClickListener(clickListener);
        slideImage.setOnClickListener(clickListener);
    }

    /**
     * Runs from initViews, after initData has set mode. The delete button is added only when
     * modifying a contact opened with ListSelectMode.list.
     */
    private void initTitle() {
        title = (CommonTitle) findViewById(R.id.title);
        title.setLeftBtListener(new ContactDetailClickListener(this));

        if (mode == MODE_MODIFY) {
            title.setTitleText(R.string.title_contact_modify);
            if (sourceType == ListSelectMode.list) {
                title.setTitleRightText(R.string.btn_delete);
                title.setRightBtListener(new ContactDeleteClickListener(this));
            }
        } else if (mode == MODE_ADD) {
            title.setTitleText(R.string.title_contact_add);
        }
    }

    /**
     * Copies the stored contact into the fields and re-derives areaCode and streetCode the same
     * way initData does, then reflects sexIndex and slideOn in the views.
     */
    private void fillForm() {
        if (contact != null) {
            nameEt.setText(contact.getContactName());
            phoneEt.setText(contact.getContactPhone());
            addrEt.setText(contact.getContactAddr());

            cityName = contact.getContactCity();
            cityCode = contact.getContactCityCode();
            areaName = contact.getContactArea();
            streetName = contact.getContactStreet();
            regionCode = contact.getContactAreaCode();

            if (!StringUtils.isEmpty(regionCode)) {
                areaCode = regionCode.substring(0, 6);
                if (!StringUtils.isEmpty(streetName)) {
                    streetCode = regionCode;
                }
            }

            if (!StringUtils.isEmpty(areaJson)) {
                loadAreas();
            }
        }

        sexTv.setText(sexNames[sexIndex]);
        slideImage.setSelected(slideOn);
        // The default toggle is hidden when this contact is already on and some default contact
        // exists. In add mode with no default contact, slideOn is forced on but the toggle stays
        // visible.
        if (slideOn && currentUser != null) {
            slideLayout.setVisibility(View.GONE);
        } else {
            slideLayout.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(cityName)) {
            cityTv.setText(cityName);
        }

        if (!StringUtils.isEmpty(areaName)) {
            areaTv.setText(areaName);
        }

        if (!StringUtils.isEmpty(streetName)) {
            streetTv.setText(streetName);
        }
    }

    /**
     * Same parse-and-pair logic as parseCities, applied to areaJson; on a JSONException the
     * previous area lists are kept.
     */
    final void loadAreas() {
        try {
            ArrayList list = RegionJsonParser.getInstance().parse(areaJson);
            areaCodes = new ArrayList();
            areaNames = new ArrayList();

            for (int i = 0, len = ((ArrayList) list.get(0)).size(); i < len; i++) {
                String code = (String) ((ArrayList) list.get(0)).get(i);
                String name = (String) ((ArrayList) list.get(1)).get(i);
                areaCodes.add(code);
                areaNames.add(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadAreas, applied to streetJson and the street lists.
     */
    final void loadStreets() {
        try {
            ArrayList list = RegionJsonParser.getInstance().parse(streetJson);
            streetCodes = new ArrayList();
            streetNames = new ArrayList();

            for (int i = 0, len = ((ArrayList) list.get(0)).size(); i < len; i++) {
                String code = (String) ((ArrayList) list.get(0)).get(i);
                String name = (String) ((ArrayList) list.get(1)).get(i);
                streetCodes.add(code);
                streetNames.add(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the trimmed field values into the fields that submit sends, then checks them in order,
     * stopping at the first failure with a toast. A failure moves focus to the field or, for area
     * and street, opens the matching picker. Area and street each need both the shown name and a
     * code, so visible text with a null code still fails.
     */
    private boolean validateInput() {
        boolean result = true;
        name = nameEt.getText().toString().trim();
        phone = phoneEt.getText().toString().trim();
        areaName = areaTv.getText().toString().trim();
        streetName = streetTv.getText().toString().trim();
        detailAddr = addrEt.getText().toString().trim();

        if (StringUtils.isEmpty(name)) {
            showToastRes(R.string.msg_contact_name_error);
            nameEt.requestFocus();
            result = false;
        } else if (!PhoneUtil.isValidPhone(phone)) {
            showToastRes(R.string.msg_contact_phone_error);
            phoneEt.requestFocus();
            result = false;
        } else if (StringUtils.isEmpty(areaName) || StringUtils.isEmpty(areaCode)) {
            showToastRes(R.string.msg_contact_addr_area_error);
            selectArea();
            result = false;
        } else if (StringUtils.isEmpty(streetName) || StringUtils.isEmpty(streetCode)) {
            showToastRes(R.string.msg_contact_addr_street_error);
            selectStreet();
            result = false;
        } else if (StringUtils.isEmpty(detailAddr)) {
            showToastRes(R.string.msg_contact_addr_detail_error);
            addrEt.requestFocus();
            result = false;
        } else {
            // With valid input and nothing marked changed, the screen finishes with RESULT_OK,
            // EditAction.modify and isChange false. The method then returns false, so submit sends
            // no request.
            result = dataChanged;
            if (!result) {
                Intent data = new Intent();
                data.putExtra("contactOperateType", EditAction.modify);
                data.putExtra("isChange", dataChanged);
                finishWithResult(RESULT_OK, data);
            }
        }
        return result;
    }


    final void selectName() {
        // step is set before the request, because cityListCallback and the shared regionCallback read
        // it to know which list arrived.
        step = STEP_CITY;

        showWaitingDialog(false, "");
        openedCitiesRequest.request(cityListCallback);
    }

    /**
     * initData starts areaLoaded as false, so the first call always asks the server, even when
     * areaJson was cached in preferences. Later calls show the cached names when both conditions
     * allow it.
     */
    final void selectArea() {
        step = STEP_AREA;
        if (StringUtils.isEmpty(areaJson) || !areaLoaded) {
            showWaitingDialog(false, "");
            regionLoader.listServiceAreas(regionCallback, cityCode);
        } else {
            selectPopup.showList(getString(R.string.title_area_select), areaNames);
        }
    }

    /**
     * Streets are requested with areaCode as the parent, so an area must be chosen first for this
     * request to target the right list.
     */
    final void selectStreet() {
        step = STEP_STREET;
        if (StringUtils.isEmpty(streetJson) || !streetLoaded) {
            showWaitingDialog(false, "");
            regionLoader.listServiceAreas(regionCallback, areaCode);
        } else {
            selectPopup.showList(getString(R.string.title_street_select), streetNames);
        }
    }

    /**
     * The two requests take their arguments in different orders: addContact gets phone before
     * regionCode, and alterContact gets regionCode before phone.
     */
    final void submit() {
        switch (mode) {
            case MODE_ADD:
                if (validateInput()) {
                    showWaitingDialog(false, "");
                    contactAddTask.addContact(saveCallback, name, phone, regionCode,
                            cityName, areaName, streetName, detailAddr, sexIndex, slideOn);
                }
                break;
            case MODE_MODIFY:
                if (validateInput()) {
                    showWaitingDialog(false, "");
                    contactModifyTask.alterContact(modifyCallback, contactId, name, regionCode,
                            phone, cityName, areaName, streetName, detailAddr, sexIndex, slideOn);
                }
                break;
        }
    }

    final void toggleSlide() {
        slideOn = !slideOn;
        slideImage.setSelected(slideOn);
        dataChanged = true;
    }

    final void pickContact() {
        Intent contactPicker = new Intent();
        contactPicker.setAction(Intent.ACTION_PICK);
        contactPicker.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPicker, REQUEST_CONTACT);
    }

    /**
     * Flips sexIndex between 0 and 1 and marks the form as changed so that validateInput lets the
     * save go through.
     */
    final void toggleSex() {
        sexIndex = sexIndex > 0 ? 0 : 1;
        sexTv.setText(sexNames[sexIndex]);
        dataChanged = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CONTACT) {
            if (data != null) {
                Uri contactData = data.getData();
                Cursor contactCursor = getContentResolver().query(contactData, null, null, null,
                        null);
                String contactName = "";
                String contactPhone = "";
                // If the picker cursor has several rows, the last row's name and phone are kept.
                while (contactCursor.moveToNext()) {
                    contactName = contactCursor.getString(contactCursor
                            .getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    contactPhone = getPhone(contactCursor);
                }
                contactCursor.close();
                phoneEt.setText(contactPhone);
                nameEt.setText(contactName);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_detail_layout);
        initData();
        initViews();
        fillForm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back first closes an open selection popup and stops there. Otherwise it calls finishCanceled
     * and still passes the key on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectPopup != null && selectPopup.isPopupShowing()) {
                selectPopup.dismissPopup();
                return false;
            }

            finishCanceled();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd("ContactDetailScreen");
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Analytics.onPageStart("ContactDetailScreen");
        Analytics.onResume(this);

        // firstResume is cleared on the first onResume; nothing else here reads it.
        if (firstResume) {
            firstResume = false;
        }
    }
}
