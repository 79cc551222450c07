/*
 * Runs a registration form for gender, five addresses and six family members, then hands every
 * value to LocationRegisterPresenter.onSubmit. onCreate binds the views and wires the listeners.
 * Each address view starts AddressFragment with its own request code from 0 to 4, and
 * onActivityResult uses that code to choose which Address object and view to update. The second
 * and third work addresses and the second and third children unlock one after another as the
 * previous entry is filled. setInfo and setAgreement fill the form from outside, with setInfo
 * replacing the Address objects the pickers later write into.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.fragment.AddressFragment;
import com.velteto.android.oa.model.Address;
import com.velteto.android.oa.model.Info;
import com.velteto.android.oa.model.Person;
import com.velteto.android.oa.presenter.LocationRegisterPresenter;
import com.velteto.android.oa.util.GenderUtil;
import com.velteto.android.oa.widget.AdressView;
import com.velteto.android.oa.widget.GenderView;
import com.velteto.android.oa.widget.PersonView;

public class LocationRegisterActivity extends SessionActivity {
    /**
     * The Address fields start as empty instances, so the isEmpty checks in the click listeners
     * and inputValid work before any address is picked.
     */
    Address domicileAddress = new Address();
    /**
     * Assigned at the end of onCreate. It is only read inside the submit listener, which runs when
     * the button is clicked.
     */
    LocationRegisterPresenter presenter;
    Address residentAddress = new Address();
    @InjectView(R.id.child1) PersonView mChild1;
    @InjectView(R.id.child2) PersonView mChild2;
    @InjectView(R.id.child3) PersonView mChild3;
    @InjectView(R.id.father) PersonView mFather;
    @InjectView(R.id.mate) PersonView mMate;
    @InjectView(R.id.mother) PersonView mMother;
    @InjectView(R.id.submit) Button mSubmit;
    @InjectView(R.id.textView) TextView mTextView;
    @InjectView(R.id.view) GenderView mView;
    @InjectView(R.id.view2) AdressView mView2;
    @InjectView(R.id.view3) AdressView mView3;
    @InjectView(R.id.view4) AdressView mView4;
    @InjectView(R.id.view5) AdressView mView5;
    @InjectView(R.id.view6) AdressView mView6;
    Address workAddress1 = new Address();
    Address workAddress2 = new Address();
    Address workAddress3 = new Address();

    /**
     * The layout must be set before ButterKnife.inject, and inject must run before any listener is
     * attached, because the m-fields are null until then.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location_register);
        ButterKnife.inject(this);
        mView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // AddressFragment is started through an Intent like an activity. Request code 0
                // marks the reply as the domicile address in onActivityResult.
                Intent intent = new Intent(LocationRegisterActivity.this, AddressFragment.class);
                LocationRegisterActivity.this.startActivityForResult(intent, 0);
            }
        });
        mView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LocationRegisterActivity.this, AddressFragment.class);
                LocationRegisterActivity.this.startActivityForResult(intent, 1);
            }
        });
        mView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LocationRegisterActivity.this, AddressFragment.class);
                LocationRegisterActivity.this.startActivityForResult(intent, 2);
            }
        });
        mView5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker for the second work address opens only once workAddress1 holds data.
                // Otherwise the click is ignored.
                if (!LocationRegisterActivity.this.workAddress1.isEmpty()) {
                    Intent intent = new Intent(LocationRegisterActivity.this, AddressFragment.class);
                    LocationRegisterActivity.this.startActivityForResult(intent, 3);
                }
            }
        });
        mView6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same gate one step further: the third work address can be picked only after
                // workAddress2 holds data.
                if (!LocationRegisterActivity.this.workAddress2.isEmpty()) {
                    Intent intent = new Intent(LocationRegisterActivity.this, AddressFragment.class);
                    LocationRegisterActivity.this.startActivityForResult(intent, 4);
                }
            }
        });
        // A complete child 1 enables the child 2 form, and an empty child 1 clears and disables
        // it. A partly filled child 1 leaves child 2 as it is.
        mChild1.setCallback(new PersonView.PersonViewCallback() {
            public void onValueChange(PersonView v) {
                Person person = LocationRegisterActivity.this.mChild1.getValue();
                if (person.isComplete()) {
                    LocationRegisterActivity.this.mChild2.setFormEnabled(true);
                    return;
                }
                if (person.isEmpty()) {
                    LocationRegisterActivity.this.mChild2.clear();
                    LocationRegisterActivity.this.mChild2.setFormEnabled(false);
                }
            }
        });
        // Same rule one step down, where child 2's state controls the child 3 form.
        mChild2.setCallback(new PersonView.PersonViewCallback() {
            public void onValueChange(PersonView v) {
                Person person = LocationRegisterActivity.this.mChild2.getValue();
                if (person.isComplete()) {
                    LocationRegisterActivity.this.mChild3.setFormEnabled(true);
                    return;
                }
                if (person.isEmpty()) {
                    LocationRegisterActivity.this.mChild3.clear();
                    LocationRegisterActivity.this.mChild3.setFormEnabled(false);
                }
            }
        });
        this.mSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LocationRegisterActivity.this.inputValid()) {
                    // Passes twelve values in a fixed order: the gender as a string from
                    // GenderUtil, five addresses, then mate, father, mother and three children.
                    // The Address objects are passed as the current field instances.
                    LocationRegisterActivity.this.presenter.onSubmit(GenderUtil.toString(LocationRegisterActivity.this.mView.getValue()), LocationRegisterActivity.this.domicileAddress, LocationRegisterActivity.this.residentAddress, LocationRegisterActivity.this.workAddress1, LocationRegisterActivity.this.workAddress2, LocationRegisterActivity.this.workAddress3, LocationRegisterActivity.this.mMate.getValue(), LocationRegisterActivity.this.mFather.getValue(), LocationRegisterActivity.this.mMother.getValue(), LocationRegisterActivity.this.mChild1.getValue(), LocationRegisterActivity.this.mChild2.getValue(), LocationRegisterActivity.this.mChild3.getValue());
                }
            }
        });
        this.presenter = initPresenter(LocationRegisterPresenter.class);
    }

    /**
     * The first failing check shows a toast and the method returns false. Only domicile, resident
     * and the first work address must be filled, and the second and third work addresses are not
     * checked. Mate, father, mother and child 1 must report isComplete. Children 2 and 3 fail only
     * when isUnComplete reports them, not merely because they are not complete.
     */
    private boolean inputValid() {
        if (domicileAddress.isEmpty()) {
            showToast("请输入户籍所在地地址");
        } else if (residentAddress.isEmpty()) {
            showToast("请输入常驻地地址");
        } else if (workAddress1.isEmpty()) {
            showToast("请输入至少一个市场经营和发展地址");
        } else if (!mMate.getValue().isComplete()) {
            showToast("请输入您配偶的完整信息");
        } else if (!mFather.getValue().isComplete()) {
            showToast("请输入您父亲的完整信息");
        } else if (!mMother.getValue().isComplete()) {
            showToast("请输入您母亲的完整信息");
        } else if (!mChild1.getValue().isComplete()) {
            showToast("请输入您子女1的完整信息");
        } else if (mChild2.getValue().isUnComplete()) {
            showToast("请输入您子女2的完整信息");
        } else if (mChild3.getValue().isUnComplete()) {
            showToast("请输入您子女3的完整信息");
        } else {
            return true;
        }
        return false;
    }

    /**
     * The agreement text and card1 are shown only when the intent lacks a true "fromDialog" extra.
     * A missing extra defaults to false, so they are shown. The text is rendered as HTML through
     * Html.fromHtml.
     */
    public void setAgreement(String agreement) {
        if (!getIntent().getBooleanExtra("fromDialog", false)) {
            this.mTextView.setText(Html.fromHtml(agreement));
            findViewById(R.id.card1).setVisibility(View.VISIBLE);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, leave every address and view
        // unchanged.
        if (resultCode == RESULT_OK) {
            Address address = null;
            AdressView view = null;
            // The request code decides the slot: 0 domicile, 1 resident, 2 to 4 the three work
            // addresses, each with its AdressView.
            switch (requestCode) {
                case 0:
                    address = this.domicileAddress;
                    view = this.mView2;
                    break;
                case 1:
                    address = this.residentAddress;
                    view = this.mView3;
                    break;
                case 2:
                    address = this.workAddress1;
                    view = this.mView4;
                    break;
                case 3:
                    address = this.workAddress2;
                    view = this.mView5;
                    break;
                case 4:
                    address = this.workAddress3;
                    view = this.mView6;
                    break;
                default:
                    break;
            }
            // readAddress updates the selected Address in place before the view is refreshed from
            // it, so the later isEmpty checks see the new data.
            readAddress(address, data);
            setAddress(view, address);
        }
    }

    /**
     * Reads the ids and names from top-level extras. A missing id becomes 0 and a missing name
     * becomes null.
     */
    private void readAddress(Address address, Intent data) {
        address.setProvinceId(data.getIntExtra("intProvinceID", 0));
        address.setCityId(data.getIntExtra("intCityID", 0));
        address.setCountyId(data.getIntExtra("intCountyID", 0));
        address.setProvince(data.getStringExtra("varProvince"));
        address.setCity(data.getStringExtra("varCity"));
        address.setCounty(data.getStringExtra("varCounty"));
    }

    private void setAddress(AdressView view, Address address) {
        // Only province, city and county are shown, joined with no separator. For example, "P",
        // "C" and "X" show as "PCX".
        view.setAddress(address.getProvince() + address.getCity() + address.getCounty());
    }

    /**
     * Replaces the five Address fields with the objects info returns rather than copying into the
     * existing ones. Later picker results then update those returned objects.
     */
    public void setInfo(Info info) {
        // The stored chrSex code is converted through GenderUtil.convert before the gender view
        // receives it.
        this.mView.setValue(GenderUtil.convert(info.chrSex));
        this.domicileAddress = info.domicileAddress();
        this.residentAddress = info.residentAddress();
        this.workAddress1 = info.workAddress1();
        this.workAddress2 = info.workAddress2();
        this.workAddress3 = info.workAddress3();
        setAddress(this.mView2, this.domicileAddress);
        setAddress(this.mView3, this.residentAddress);
        setAddress(this.mView4, this.workAddress1);
        setAddress(this.mView5, this.workAddress2);
        setAddress(this.mView6, this.workAddress3);
        this.mMate.setValue(info.mate());
        this.mFather.setValue(info.father());
        this.mMother.setValue(info.mother());
        this.mChild1.setValue(info.child1());
        this.mChild2.setValue(info.child2());
        this.mChild3.setValue(info.child3());
    }
}
