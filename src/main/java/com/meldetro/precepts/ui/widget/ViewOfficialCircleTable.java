/*
 * A code-only TableLayout that registers itself as a click listener whose handler does nothing.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TableLayout;

public class ViewOfficialCircleTable extends TableLayout
             implements View.OnClickListener {




    public ViewOfficialCircleTable(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

    }

}
