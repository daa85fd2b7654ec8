/*
 * Single-method callback that passes a clicked MainOptionsModel to its listener.
 */
package com.bratero.lovephotoframes.Interfaces;

import com.bratero.lovephotoframes.Models.MainOptionsModel;

public interface OnItemClickMainOptions {
    void onItemClicked(MainOptionsModel option);
}
