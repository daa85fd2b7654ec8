/*
 * Single-method callback that handles a back press and returns a boolean.
 */
package com.bratero.lovephotoframes.Interfaces;

public interface IOnBackPressed {
    boolean onBackPressed();
}
