package com.meldetro.precepts.ui.widget;

import android.view.View;

/**
 * View.OnClickListener under the package's own name, for views of this package that name it in their
 * implements clause (where View's nested type is not in scope).
 */
public interface OnClickListener extends View.OnClickListener {
}
