/*
 * Callback for a tap that chooses one image from a thumbnail row.
 */
package com.meldetro.precepts.ecommerce.publish;

import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;

public interface OnImageSelectListener {
    void onImageSelected(SelectedImg img);
}
