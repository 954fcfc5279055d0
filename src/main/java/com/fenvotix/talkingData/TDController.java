/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenvotix.talkingData;

public class TDController {
}
