/*
 * Drives a location-registration screen. When the view is ready it asks the web service whether
 * the current user is already registered, then shows either the stored info or the agreement text.
 * onSubmit sends the sex, five addresses and six people as flat named parameters in one save call,
 * and closes the screen on success. The registed flag is set by the first call and read by the
 * second, so a check that fails leaves it false and a later save is reported as a first save.
 */
package com.velteto.android.oa.presenter;

import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.activity.LocationRegisterActivity;
import com.velteto.android.oa.model.Address;
import com.velteto.android.oa.model.Person;
import com.velteto.android.oa.util.LocationRegisterUtil;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;

public class LocationRegisterPresenter extends BasePresenter<LocationRegisterActivity> {

    /**
     * True only after a successful status check returned strStatus "1". It stays false by default
     * and after a failed check.
     */
    boolean registed;

    @Override
    protected void onViewReady() {
        super.onViewReady();
        loadData();
    }

    private void loadData() {
        execute(new PresenterTask<Result>() {
            @Override
            public Result doInBackground() {
                Method method = Context.current().method("VerificationTerritorialRegistration");
                method.add("varUID", getUser().getVarUID());
                return method.invoke(Result.class, Result.DEFAULT_RESULT);
            }

            @Override
            public void postResult(Result result) {
                if (result.isSuccess()) {
                    // The literal is on the left, so a null strStatus gives false instead of
                    // throwing.
                    registed = "1".equals(result.strStatus);
                    if (registed) {
                        view.setInfo(result.info);
                    } else {
                        view.setAgreement(LocationRegisterUtil.getContent());
                    }
                }
                // Progress is dismissed whether or not the check succeeded. On failure the view
                // gets neither info nor agreement.
                view.dismissProgress();

            }
        });
    }

    /**
     * Every Person argument must be non-null, because addPerson reads all three of its fields.
     */
    public void onSubmit(final String chrSex, final Address domicileAdd, final Address residentAdd, final Address workAdd1, final Address workAdd2, final Address workAdd3, final Person mate, final Person father, final Person mother, final Person child1, final Person child2, final Person child3) {
        view.showProgress("正在处理...");
        execute(new PresenterTask<Result>() {
            @Override
            public Result doInBackground() {
                Method method = Context.current().method("TerritorialRegistrationSave").signName("signMsg");
                method.add("varUID", getUser().getVarUID());
                method.add("chrSex", chrSex);
                // Each address becomes three parameters, named in province, city, county order.
                method.add(domicileAdd, "varDomicileProvince", "varDomicileCity", "varDomicileCounty");
                method.add(residentAdd, "varResidentProvince", "varResidentCity", "varResidentCounty");
                method.add(workAdd1, "varWorkProvince1", "varWorkCity1", "varWorkCounty1");
                method.add(workAdd2, "varWorkProvince2", "varWorkCity2", "varWorkCounty2");
                method.add(workAdd3, "varWorkProvince3", "varWorkCity3", "varWorkCounty3");
                addPerson(method, mate, "varSpouseName", "varSpouseAge", "varSpouseOccupation");
                addPerson(method, father, "varFatherName", "varFatherAge", "varFatherOccupation");
                addPerson(method, mother, "varMotherName", "varMotherAge", "varMotherOccupation");
                addPerson(method, child1, "varChildrenName1", "varChildrenAge1", "varChildrenOccupation1");
                addPerson(method, child2, "varChildrenName2", "varChildrenAge2", "varChildrenOccupation2");
                addPerson(method, child3, "varChildrenName3", "varChildrenAge3", "varChildrenOccupation3");
                return method.invoke(Result.class, Result.DEFAULT_RESULT);
            }

            @Override
            public void postResult(Result result) {
                view.dismissProgress();
                if (result.isSuccess()) {
                    view.finish();
                    // Reads the flag set in loadData: an already registered user sees a "modified"
                    // message, otherwise a "saved" one.
                    if (registed) {
                        view.showToast("修改成功");
                    } else {
                        view.showToast("保存成功");
                    }
                } else {
                    view.showToast(result.getMessage());
                }
            }
        });
    }

    // keys: name, age, occupation
    private void addPerson(Method method, Person person, String... keys) {
        // keys needs at least three entries, matched by position to name, age and job. For
        // example, the mate call writes varSpouseName, varSpouseAge and varSpouseOccupation. Extra
        // keys are ignored, and fewer than three throw.
        method.add(keys[0], person.getName());
        method.add(keys[1], person.getAge());
        method.add(keys[2], person.getJob());
    }
}
