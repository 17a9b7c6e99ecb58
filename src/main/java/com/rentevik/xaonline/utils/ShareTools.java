/*
 * Empty public class in the utils package, with no fields or methods.
 */
package com.rentevik.xaonline.utils;

public class ShareTools {
}
