/*
 * Public empty class with no members, carrying only an unused-warning suppression.
 */
package com.pelbedex.ovenstreamencoder.camera;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
