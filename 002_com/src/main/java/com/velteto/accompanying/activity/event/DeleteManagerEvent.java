/*
 * Data holder with a single public int field named _id.
 */
package com.velteto.accompanying.activity.event;

public class DeleteManagerEvent {
    public int _id;
}
