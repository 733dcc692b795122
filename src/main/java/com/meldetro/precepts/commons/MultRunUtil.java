/*
 * Declares an empty utility class with no members.
 */
package com.meldetro.precepts.commons;

public class MultRunUtil {
}
