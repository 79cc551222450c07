/*
 * Gson target for a custom attachment's JSON: an action code and the manager message it refers to.
 */
package com.velteto.accompanying.activity.chat.attachment;

public class AttachmentResult {
    public int action;
    public ManagerMsg managerMsg;
}
