/*
 * Receives the name of a permission once it has been granted.
 */
package ru.zenrivia.base.utils.permission;

public interface PermissionGrantedListener {

    void onPermissionGranted(String permission);

}
