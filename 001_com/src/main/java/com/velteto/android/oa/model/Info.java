/*
 * Holds a person's sex, the name, age and occupation of a spouse, both parents and up to three
 * children, and four kinds of places given as province, city and county. The accessor methods
 * group these flat fields into a new Address or Person on each call, so editing a returned object
 * leaves the fields here unchanged.
 */
package com.velteto.android.oa.model;

public class Info {
    public String chrSex;
    public String varSpouseName;
    public String varSpouseOccupation;
    public String varSpouseAge;
    public String varFatherName;
    public String varFatherAge;
    public String varFatherOccupation;
    public String varMotherName;
    public String varMotherAge;
    public String varMotherOccupation;
    public String varChildrenName1;
    public String varChildrenAge1;
    public String varChildrenOccupation1;
    public String varChildrenName2;
    public String varChildrenAge2;
    public String varChildrenOccupation2;
    public String varChildrenName3;
    public String varChildrenAge3;
    public String varChildrenOccupation3;

    /**
     * Each of the three work places, like the resident and domicile places, keeps numeric ids for
     * province, city and county next to their names.
     */
    public int intWorkProvince1;
    public int intWorkCity1;
    public int intWorkCounty1;
    public String varWorkProvince1;
    public String varWorkCity1;
    public String varWorkCounty1;
    public int intWorkProvince2;
    public int intWorkCity2;
    public int intWorkCounty2;
    public String varWorkProvince2;
    public String varWorkCity2;
    public String varWorkCounty2;
    public int intWorkProvince3;
    public int intWorkCity3;
    public int intWorkCounty3;
    public String varWorkProvince3;
    public String varWorkCity3;
    public String varWorkCounty3;

    public int intResidentProvince;
    public int intResidentCity;
    public int intResidentCounty;
    public String varResidentProvince;
    public String varResidentCity;
    public String varResidentCounty;

    public int intDomicileProvince;
    public int intDomicileCity;
    public int intDomicileCounty;
    public String varDomicileProvince;
    public String varDomicileCity;
    public String varDomicileCounty;

    /**
     * Built with setters; the other address methods pass the same six values to the constructor in
     * this order: the three ids, then the three names. An unset field passes null, or 0 for an id.
     */
    public Address domicileAddress() {
        Address address = new Address();
        address.setProvinceId(intDomicileProvince);
        address.setCityId(intDomicileCity);
        address.setCountyId(intDomicileCounty);
        address.setProvince(varDomicileProvince);
        address.setCity(varDomicileCity);
        address.setCounty(varDomicileCounty);
        return address;
    }

    public Address residentAddress() {
        return new Address(intResidentProvince, intResidentCity, intResidentCounty, varResidentProvince, varResidentCity, varResidentCounty);
    }

    public Address workAddress1() {
        return new Address(intWorkProvince1, intWorkCity1, intWorkCounty1, varWorkProvince1, varWorkCity1, varWorkCounty1);
    }

    public Address workAddress2() {
        return new Address(intWorkProvince2, intWorkCity2, intWorkCounty2, varWorkProvince2, varWorkCity2, varWorkCounty2);
    }

    public Address workAddress3() {
        return new Address(intWorkProvince3, intWorkCity3, intWorkCounty3, varWorkProvince3, varWorkCity3, varWorkCounty3);
    }

    /**
     * Each person method passes name, age and occupation in that order; ages are kept as strings
     * here.
     */
    public Person mate() {
        return new Person(varSpouseName, varSpouseAge, varSpouseOccupation);
    }

    public Person father() {
        return new Person(varFatherName, varFatherAge, varFatherOccupation);
    }

    public Person mother() {
        return new Person(varMotherName, varMotherAge, varMotherOccupation);
    }

    public Person child1() {
        return new Person(varChildrenName1, varChildrenAge1, varChildrenOccupation1);
    }

    public Person child2() {
        return new Person(varChildrenName2, varChildrenAge2, varChildrenOccupation2);
    }

    public Person child3() {
        return new Person(varChildrenName3, varChildrenAge3, varChildrenOccupation3);
    }
}
