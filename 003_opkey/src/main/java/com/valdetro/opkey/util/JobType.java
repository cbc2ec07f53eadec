/*
 * Five job kinds; getLocalExecutionModel stores the chosen constant's name as a String.
 */
package com.valdetro.opkey.util;

public enum JobType {
    JobPortal,
    AcceleratorPortal,
    Opkey,
    MultiBrowser,
    TestCycle
}
