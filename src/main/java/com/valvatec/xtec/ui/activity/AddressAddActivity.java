/*
 * Lets the user edit an address and door number and returns both to the caller, with coordinates.
 * initData fills the fields from the launching intent's ADDRESS, DOOR, LAT and LON extras. The
 * location icon opens AddressLocationActivity, and its result refills the address and the
 * coordinates. The address field's watcher zeroes the coordinates on every text change, so any
 * code that sets both the text and the coordinates must assign the coordinates last. The done
 * button checks both fields and finishes with them as extras.
 */
package com.valvatec.xtec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatec.xtec.R;

public class AddressAddActivity extends AppBaseActivity {

    private EditText addressEdit;
    private EditText doorNumberEdit;
    private String doorNumber;
    /**
     * Latitude and longitude of the current address. A value of 0 means there is no known
     * position, and the address watcher resets both to 0.
     */
    private double latitude;
    private double longitude;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_add;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("填写地址");
        TextView saveText = (TextView) findViewById(R.id.tv_right);
        saveText.setText("完成");
        saveText.setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);

        doorNumberEdit = (EditText) findViewById(R.id.et_door_num);
        addressEdit = (EditText) findViewById(R.id.et_address);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the address text clears the coordinates, including setText calls
                // made by this class, so coordinates that come with an address are assigned after
                // its setText. A typed address then never keeps a position picked for a different
                // one.
                latitude = 0.00d;
                longitude = 0.00d;
            }
        });
    }

    @Override
    protected void initData() {
        address = getIntent().getStringExtra("ADDRESS");
        doorNumber = getIntent().getStringExtra("DOOR");

        if (!TextUtils.isEmpty(address)) {
            addressEdit.setText(address);
        }
        if (!TextUtils.isEmpty(doorNumber)) {
            doorNumberEdit.setText(doorNumber);
        }
        // Read after setText, whose watcher zeroes them. Missing coordinates default to 0, and
        // this flow treats 0 as "no position".
        latitude = getIntent().getDoubleExtra("LAT", 0.00d);
        longitude = getIntent().getDoubleExtra("LON", 0.00d);
    }

    /**
     * Holds only the address from the launching intent. Typing does not change it, so the map
     * screen always starts from that original value.
     */
    private String address;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;

            case R.id.tv_right:
                hideKeyboard();
                submit();
                break;

            case R.id.iv_location:
                Intent intent = new Intent(this, AddressLocationActivity.class);
                intent.putExtra("LAT", latitude);
                intent.putExtra("LON", longitude);
                intent.putExtra("ADDRESS", address);
                // The map screen is seeded with the current coordinates, which may be 0, and the
                // original address. Request code 0x65 is the value onActivityResult matches.
                startActivityForResult(intent, 0x65);
                break;

        }
    }

    /**
     * Reads both fields trimmed. If the address or door number is empty, it shows a message and
     * the screen stays open. Otherwise it finishes with result code 0x65 and the four extras. The
     * coordinates are 0 if the address was typed after the last position was picked.
     */
    private void submit() {
        String addressNew = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(addressNew)) {
            showMessage("地址不能为空！");
            return;
        }

        // This local value, not the field read from the intent, is the door number that gets
        // returned.
        String doorNumber = doorNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(doorNumber)) {
            showMessage("门牌号不能为空！");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("ADDRESS", addressNew);
        intent.putExtra("DOOR", doorNumber);
        intent.putExtra("LAT", latitude);
        intent.putExtra("LON", longitude);
        setResult(0x65, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null data intent and the request code are checked; the result code the map
        // screen sets is not looked at.
        if (data == null) {
            return;
        }

        if (requestCode == 0x65) {
            String addressNew = data.getStringExtra("ADDRESS");
            double latitude = data.getDoubleExtra("LAT", 0.00d);
            double longitude = data.getDoubleExtra("LON", 0.00d);

            if (!TextUtils.isEmpty(addressNew)) {
                // setText runs first because its watcher zeroes both coordinates. A returned
                // coordinate that is not positive is then skipped and stays 0. For example, LAT
                // 31.2 with LON 121.5 sets both, while LON 0 leaves longitude at 0.
                addressEdit.setText(addressNew);
            }
            if (latitude > 0.00d) {
                this.latitude = latitude;
            }
            if (longitude > 0.00d) {
                this.longitude = longitude;
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Hides the soft keyboard for the focused view's window. It does nothing when no view has
        // focus or the focused view has no window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
