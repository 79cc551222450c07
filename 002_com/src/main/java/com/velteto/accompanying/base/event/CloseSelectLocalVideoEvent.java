/*
 * Empty marker class that carries no data, so a receiver can only react to its type.
 */
package com.velteto.accompanying.base.event;

public class CloseSelectLocalVideoEvent {
}
