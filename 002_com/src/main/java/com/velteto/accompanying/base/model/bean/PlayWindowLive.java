/*
 * A Serializable wrapper around a single play_url string.
 */
package com.velteto.accompanying.base.model.bean;

import java.io.Serializable;

public class PlayWindowLive implements Serializable {


    public String play_url;
}
