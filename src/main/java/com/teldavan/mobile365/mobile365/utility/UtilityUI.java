/*
 * Declares an empty public class with no fields or methods.
 */
package com.teldavan.mobile365.mobile365.utility;

public class UtilityUI {

}
