/*
 * Declares an empty class with no fields or methods.
 */
package com.meldetro.precepts.manager.alipay;

public class AliPayManager {
}
