/*
 * Stand-in for the User Messaging Platform, which no registry here serves and whose consent server
 * cannot be reached: only the members that this app calls.
 */
package com.google.android.ump;

public final class FormError {
}
