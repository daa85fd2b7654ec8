/*
 * Kinds of item the editor adds; Text passes TEXT to its Graphic parent.
 */
package com.bratero.lovephotoframes.EditorPlugin;

public enum ViewType {
    TEXT,
    IMAGE
}
