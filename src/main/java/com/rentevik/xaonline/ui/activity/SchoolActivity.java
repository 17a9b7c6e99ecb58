/*
 * Declares an empty class with no fields, no methods and no superclass other than Object.
 */
package com.rentevik.xaonline.ui.activity;

public class SchoolActivity {
}
