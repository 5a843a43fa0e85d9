/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.lordavex.mrImsiBack.test;

public class WcKey{
}
