/*
 * Pairs a code with a count, both kept as strings.
 */
package com.velteto.android.oa.model;

public class Table {

    public String Code;
    public String Count;
}
