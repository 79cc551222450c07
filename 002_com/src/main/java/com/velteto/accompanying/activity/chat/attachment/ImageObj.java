/*
 * One image address split out of a manager message's semicolon-separated image string.
 */
package com.velteto.accompanying.activity.chat.attachment;

import java.io.Serializable;

public class ImageObj implements Serializable {
    public String remUrl;
}
