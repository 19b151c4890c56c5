/*
 * Lets the user enter or edit a delivery address: name, mobile number, a province/city/district
 * picked from a bundled location asset, an optional street loaded from a per-district asset, a
 * detail line and a default flag. onCreate builds the three nested region lists first, then the
 * pickers that read them, and only then pre-fills fields from intent extras, because the pre-fill
 * indexes into both. The picker callbacks write the chosen names and the street code into shared
 * fields. save() validates the inputs and sends those fields as an update (editMode 1) or a
 * create, finishing with RESULT_OK on an ok reply.
 */
package com.drabenix.wawaji.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.entity.KVEntity;
import com.drabenix.wawaji.entity.LocationEntity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.AddressListResp;
import com.drabenix.wawaji.network.response.CreateAddressResp;
import com.drabenix.wawaji.utils.KeyboardUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class EditAddressActivity extends BaseActivity {

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone_num)
    EditText phoneNum;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.address_detail)
    EditText addressDetail;
    @BindView(R.id.clear)
    ImageView clear;

    /**
     * Streets of the current district as code (K) and name (V); replaced when loadStreets finds a
     * street file, and indexed by the street picker's selected position.
     */
    ArrayList<KVEntity> streetList = new ArrayList<>();

    @BindView(R.id.right2)
    ImageView right2;
    @BindView(R.id.pca_text)
    TextView pcaText;
    /**
     * Names (V values) of the chosen province, city and district; null until the region picker
     * fires, and sent as they are in the save request.
     */
    String province;
    String city;
    String district;
    /**
     * Chosen street name and its code; resetStreet clears both, so a save without a street sends
     * them as null.
     */
    String street;
    String earaCode;
    @BindView(R.id.street_text)
    TextView streetText;
    /**
     * Parallel lists filled by loadLocationData: cityList.get(i) holds the cities of
     * provinceList.get(i), and districtList.get(i).get(j) the districts of that city, so one (i,
     * j, k) triple addresses a region at all three levels.
     */
    ArrayList<KVEntity> provinceList = new ArrayList<>();
    ArrayList<ArrayList<KVEntity>> cityList = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<KVEntity>>> districtList = new ArrayList<>();
    @BindView(R.id.default_switch)
    Switch defaultSwitch;
    /**
     * Server id of the address being edited; stays null in create mode and is sent as _id.
     */
    String addressId;
    @BindView(R.id.switch_layout)
    LinearLayout switchLayout;
    @BindView(R.id.location)
    RelativeLayout location;
    @BindView(R.id.street_layout)
    LinearLayout streetLayout;
    LocationEntity locationEntity;
    /**
     * Accepts exactly 11 characters: a 1 followed by ten digits, so a 10-digit number or one
     * starting with 2 fails.
     */
    String phoneRegex = "^1[0-9]{10}$";
    /**
     * Set to 1 in onCreate when the intent carries extras; save() chooses the update or create
     * call by it.
     */
    int editMode = 0;// 0 新增， 1 编辑
    OptionsPickerView cityPicker;

    OptionsPickerView streetPicker;

    /**
     * Kept so the delayed Runnable in onCreate can hand the activity to KeyboardUtils.
     */
    private EditAddressActivity self;

    @Override
    protected String getPageName() {
        return "EditAddress";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.clear)
    void clear() {
        // The clear button drops only the street choice; the region stays as picked.
        resetStreet(0);
    }

    @OnClick(R.id.location)
    void location() {
        // The keyboard is hidden first so it does not cover the region wheels.
        KeyboardUtils.hideKeyboard(this);
        cityPicker.show();
    }

    @Override
    public void onBackPressed() {
        // Every back path, including the back button, reports RESULT_CANCELED so the caller can
        // tell it apart from a saved address.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
        self = this;
        setLightStatusBarUi();

        // Order matters: initPickers hands these lists to the region picker, and the pre-fill
        // below uses both the lists and the pickers.
        loadLocationData();

        initPickers();

        // Runs asynchronously and only decides whether the default-address switch row is shown.
        loadAddressList();

        // Extras mean edit mode; fields are filled from the keys id, name, phone, pca, street,
        // detail and default.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            addressId = bundle.getString("id");
            name.setText(bundle.getString("name"));
            phoneNum.setText(bundle.getString("phone"));
            int[] indexArray = findPcaIndex(bundle);
            // setSelectOptions only moves the wheels; returnData then delivers those positions to
            // the select listener, which fills province, city, district, the region label and the
            // street list as if the user had confirmed.
            cityPicker.setSelectOptions(indexArray[0], indexArray[1], indexArray[2]);
            cityPicker.returnData();
            // The street is matched by name against the district's street list; if no name
            // matches, the street stays unselected.
            if (bundle.getString("street") != null && bundle.getString("street").length() > 0) {
                ArrayList<KVEntity> streets = loadStreets(indexArray[0], indexArray[1], indexArray[2]);
                for (int i = 0; i < streets.size(); i ++) {
                    if (bundle.getString("street").equals(streets.get(i).getV())) {
                        streetPicker.setSelectOptions(i);
                        streetPicker.returnData();
                        break;
                    }
                }
            }
            addressDetail.setText(bundle.getString("detail"));

            defaultSwitch.setChecked(bundle.getBoolean("default"));
            editMode = 1;
        } else {
            // New addresses start without a street row; it appears once a district with a street
            // file is picked.
            streetLayout.setVisibility(View.GONE);
        }


        // Delayed so the EditText is laid out before the cursor moves to the end of the text and
        // the soft keyboard is requested.
        name.postDelayed(new Runnable() {
            @Override
            public void run() {
                name.setSelection(name.length());
                KeyboardUtils.showKeyboard(self, name);
            }
        }, 100);
    }

    // Streets are read from a per-district asset file; the street row is hidden when none exists
    private ArrayList<KVEntity> loadStreets(int indexProvince, int indexCity, int indexDistrict) {
        // The asset path is built from the district's code, town/<code>.json; each key in that
        // JSON object is a street code and its value the street name.
        JsonObject streets = (JsonObject) JsonUtil.readAssetJson(this, "town/"
                + districtList.get(indexProvince).get(indexCity).get(indexDistrict).getK() + ".json");
        if (streets != null) {
            streetList = new ArrayList<>();
            streetLayout.setVisibility(View.VISIBLE);
            List<String> arrStreet = new ArrayList<>();
            // The key order of the JSON object sets the order shown in the street picker.
            arrStreet.addAll(streets.keySet());
            for (int i = 0 ; i < arrStreet.size(); i ++) {
                streetList.add(new KVEntity(arrStreet.get(i), streets.get(arrStreet.get(i)).getAsString()));
            }
            // The picker gets the new list so wheel position i matches streetList.get(i) in the
            // street callback.
            streetPicker.setPicker(streetList);
        } else {
            streetLayout.setVisibility(View.GONE);
        }
        return streetList;
    }

    /**
     * Returns the street row to its unselected state: prompt text, street and code cleared, the
     * arrow shown and the clear button hidden.
     */
    private void resetStreet(int index) {
        streetText.setText("请选择");
        street = null;
        earaCode = null;
        right2.setVisibility(View.VISIBLE);
        clear.setVisibility(View.GONE);
    }

    /**
     * Finds wheel positions for the pca extra by substring search, first a province name contained
     * in it, then one of that province's cities, then one of that city's districts, returning the
     * first full match. A province whose cities don't match lets the search go on to later
     * provinces. A city with no districts holds one empty-named entry, and contains("") is true,
     * so such a city matches at k = 0. With no match at all it returns {0, 0, 0}, the first entry
     * of each level.
     */
    private int[] findPcaIndex(Bundle b) {
        for (int i = 0; i < provinceList.size(); i ++) {
            if (b.getString("pca").contains(provinceList.get(i).getV())) {
                for (int j = 0; j < cityList.get(i).size(); j ++) {
                    if (b.getString("pca").contains(cityList.get(i).get(j).getV())) {
                        for (int k = 0; k < districtList.get(i).get(j).size(); k ++) {
                            if (b.getString("pca")
                                    .contains(districtList.get(i).get(j).get(k).getV())) {
                                return new int[]{i, j, k};
                            }
                        }
                    }
                }
            }
        }
        return new int[]{0, 0, 0};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the user's address feed only to set the switch row: an address in an ok reply shows
     * it, no address hides it, and a reply that is not ok leaves it as laid out.
     */
    private void loadAddressList() {
        WaApplication.getInstance().getApiService().getAddressFeed(WaApplication.getInstance().getToken(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AddressListResp>() {

                    public void handleAddressList(AddressListResp resp) {
                        // BaseObserver's own onNext handling runs before the visibility check.
                        super.onNext(resp);
                        if (resp.isOk()) {
                            if (resp.getAddress() != null) {
                                switchLayout.setVisibility(View.VISIBLE);
                            } else {
                                switchLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onNext(AddressListResp addressListResp) {
                        handleAddressList(addressListResp);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Parses location.json with Gson and flattens it into provinceList, cityList and districtList
     * with matching indices; each bean's K becomes the code and V the name.
     */
    private void loadLocationData() {
        String fileJson = JsonUtil.readAssetAsString(this, "location.json");
        Gson gson = new Gson();
        locationEntity = gson.fromJson(fileJson, LocationEntity.class);

        for (int i = 0; i < locationEntity.getP().size(); i ++) {
            LocationEntity.PBean pBean = locationEntity.getP().get(i);
            provinceList.add(new KVEntity(pBean.getK(), pBean.getV()));
            ArrayList<KVEntity> cityString = new ArrayList<>();
            ArrayList<ArrayList<KVEntity>> districtListItem = new ArrayList<>();
            for (int j = 0; j < pBean.getN().size(); j ++) {
                LocationEntity.PBean.CBean cBean = pBean.getN().get(j);
                cityString.add(new KVEntity(cBean.getK(), cBean.getV()));
                ArrayList<KVEntity> districtStringItem = new ArrayList<>();
                // A city with no districts gets one empty entry so the third wheel always has a
                // row and index 0 exists for it.
                if (cBean.getN() == null || cBean.getN().size() == 0) {
                    districtStringItem.add(new KVEntity("", ""));
                } else {
                    for (int k = 0; k < cBean.getN().size(); k ++) {
                        LocationEntity.PBean.CBean.ABean aBean = cBean.getN().get(k);
                        districtStringItem.add(new KVEntity(aBean.getK(), aBean.getV()));
                    }
                }
                districtListItem.add(districtStringItem);
            }
            cityList.add(cityString);
            districtList.add(districtListItem);
        }
    }

    /**
     * Must run after loadLocationData, since the region picker is handed the filled lists right
     * away.
     */
    private void initPickers() {
        //条件选择器初始化
        cityPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = provinceList.get(options1).getV();
                // The three options index into the same parallel lists given to setPicker, so the
                // triple stays consistent across levels.
                city = cityList.get(options1).get(options2).getV();
                district = districtList.get(options1).get(options2).get(options3).getV();
                pcaText.setText(province + " " + city + " " + district);

                // A new region makes any chosen street invalid, so it is cleared before the new
                // district's streets load.
                resetStreet(0);
                loadStreets(options1, options2, options3);
            }
        })
                .setTitleText("选择城市")
                .setContentTextSize(24)
                .setDividerColor(ContextCompat.getColor(this, R.color.divide))
                .setSelectOptions(0, 0, 0)
                .setBgColor(Color.WHITE)
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.common_text_color))
                .build();

        // The three lists give the picker its linked levels: choosing province i shows
        // cityList.get(i), and city j then shows districtList.get(i).get(j).
        cityPicker.setPicker(provinceList, cityList, districtList);

        // Single-wheel picker over streetList; only options1 is used.
        streetPicker =  new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                streetText.setText(streetList.get(options1).getV());
                street = streetList.get(options1).getV();
                earaCode = streetList.get(options1).getK();
            }
        }, new OptionsPickerView.OnCancelListener() {
            @Override
            public void onCancel() {
                // The cancel button, labelled as choosing no street, clears the street instead of
                // only closing the picker.
                resetStreet(0);
            }
        }).setCancelText(WaApplication.getInstance().getString(R.string.not_to_select))
                .setTitleText(WaApplication.getInstance().getString(R.string.select_street))
                .setContentTextSize(26)
                .setDividerColor(ContextCompat.getColor(this, R.color.divide))
                .setSelectOptions(0, 0, 0)
                .setBgColor(Color.WHITE)
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.common_text_color))
                .build();
    }

    @OnClick(R.id.save)
    void save() {
        // Checks run in order and stop at the first failure with a toast: name of at least 2
        // characters, an 11-character mobile matching phoneRegex, a chosen region, then a detail
        // of at least 5 characters.
        if (name.getText().length() < 2) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.name_not_less_than_two_words), 0);
            return;
        }
        if (phoneNum.getText().length() != 11 || !Pattern.matches(phoneRegex, phoneNum.getText())) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.input_correct_phone), 0);
            return;
        }
        // The region label still showing the please_select prompt means the region picker never
        // fired.
        if (pcaText.getText().toString().equals(WaApplication.getInstance().getString(R.string.please_select))) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.please_select_area), 0);
            return;
        }
        // street selection is optional
        if (streetText.getText().equals(WaApplication.getInstance().getString(R.string.please_select))) {
        }
        if (addressDetail.getText().length() < 5) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.detail_address_not_less_than_five_words), 0);
            return;
        }

        // Keys and values are given as two arrays matched by position, so they must keep the same
        // length and order; for example the ninth key, earacode, takes the ninth value, earaCode.
        JSONObject addressObj = JsonUtil.toJsonObject(
                new String[]{"_id", "name", "mobile", "province", "city", "district", "street", "place", "earacode"},
                new Object[]{addressId, name.getText().toString(),
                        phoneNum.getText().toString(), province, city, district, street,
                        addressDetail.getText().toString(), earaCode});
        // The address object is nested under address, next to the token and the default flag read
        // from the switch.
        JSONObject params = JsonUtil.toJsonObject(new String[] {"token", "default_address", "address"},
                new Object[] {WaApplication.getInstance().getToken(), defaultSwitch.isChecked(), addressObj});
        RequestBody requestBody = RequestBody.create(JsonMediaTypes.jsonMediaType(), params.toString());

        Observable<CreateAddressResp> observable;
        BaseObserver<CreateAddressResp> observer;
        // Edit mode calls updateAddress and returns only RESULT_OK; create mode calls
        // createAddress and also returns the new address in the address extra.
        if (editMode == 1) {
            observable = WaApplication.getInstance().getApiService().updateAddress(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            observer = new BaseObserver<CreateAddressResp>() {

                public void handleCreateResult(CreateAddressResp resp) {
                    super.onNext(resp);
                    if (resp.isOk()) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onNext(CreateAddressResp resp) {
                    handleCreateResult(resp);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }
            };
        } else {
            observable = WaApplication.getInstance().getApiService().createAddress(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            observer = new BaseObserver<CreateAddressResp>() {

                public void handleCreateResult(CreateAddressResp resp) {
                    super.onNext(resp);
                    if (resp.isOk()) {
                        Intent intent = new Intent();
                        intent.putExtra("address", resp.getAddress());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onNext(CreateAddressResp resp) {
                    handleCreateResult(resp);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }
            };
        }

        // Nothing is sent until this subscribe.
        observable.subscribe(observer);
    }

    @OnClick(R.id.street)
    void town() {
        // Hides the keyboard so it does not cover the street wheel; the wheel shows whatever list
        // loadStreets last set.
        KeyboardUtils.hideKeyboard(this);
        streetPicker.show();

    }
}
