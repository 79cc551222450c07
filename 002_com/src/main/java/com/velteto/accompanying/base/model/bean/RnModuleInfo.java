/*
 * A generic carrier of a module name plus extras of a caller-chosen type D.
 */
package com.velteto.accompanying.base.model.bean;

public class RnModuleInfo<D> {

    public String name;
    public D extras;
}
