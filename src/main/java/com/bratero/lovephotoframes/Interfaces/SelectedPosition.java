/*
 * Single-method callback that reports an integer position to its implementer.
 */
package com.bratero.lovephotoframes.Interfaces;

public interface SelectedPosition {
    void position(int pos);
}
