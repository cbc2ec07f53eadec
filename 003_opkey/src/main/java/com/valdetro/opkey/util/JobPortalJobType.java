/*
 * Three job portal job categories, including All.
 */
package com.valdetro.opkey.util;

public enum JobPortalJobType {
    All,
    Saas,
    Accelerator
}
