/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.velteto.accompanying.activity.event;

public class JumpDrawList {
}
