/*
 * updateIdList is typed Object, so callers must check and cast its runtime type.
 */
package com.velteto.accompanying.base.model.bean;

public class OAInfo {


    public int id;
    public String oaKey;
    public String user_id;
    public int isMain;
    public Object updateIdList;
    public String pwd1;
    public String pwd2;
}
