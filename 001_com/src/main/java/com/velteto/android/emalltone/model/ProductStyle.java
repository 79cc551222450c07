/*
 * Category record whose toString yields varCateGory, null if unset.
 */
package com.velteto.android.emalltone.model;

public class ProductStyle
{
    public String varCateNO;

    public String varCateGory;

    public String varBranch;

    public String toString()
    {
        return this.varCateGory;
    }
}
