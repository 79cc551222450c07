/*
 * An empty class with no fields or methods, so instances carry only their type.
 */
package com.velteto.accompanying.base.model.bean;

public class LuckDrawResult {
}
