/*
 * Single-method callback that delivers a frequent value and a loudness value as integers.
 */
package com.bratero.lovephotoframes.Interfaces;

public interface OnWaveStuffListener {
    void onStuffing(int frequent, int loudness);
}
