/*
 * A company's contact and location record. Longitude and latitude are strings, so map use needs
 * parsing, and address_id is the only int.
 */
package com.velteto.accompanying.base.model.bean;

public class Company {



    public String parent_company;
    public String region;
    public String address;
    public String longitude;
    public String latitude;
    public String email;
    public String phone;
    public String fax;
    public String zip_code;
    public int address_id;
    public String img_url;
    public String content;
}
