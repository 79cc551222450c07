/*
 * Holds a shortVideoId String with no constructor, so it starts as null until it is assigned.
 */
package com.velteto.accompanying.base.event;

public class PublicShortVideoSuccess {
    public String shortVideoId;
}
