/*
 * Install locations. Declaration order sets AppInfo's sort order and the section grouping.
 */
package com.DORSATO.android.appSaver;

public enum StorageLocation {
    Phone, SDcard, Only, System
}
