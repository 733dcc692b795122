/*
 * A TabLayoutV over CategoryWithBooks items that uses each item's name field as its tab title; all
 * other behavior comes from the TabLayoutV base.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meldetro.precepts.manager.book.bean.CategoryWithBooks;

public class BookCategoryList extends TabLayoutV<CategoryWithBooks> {

    public BookCategoryList(Context context) {
        super(context);
    }

    public BookCategoryList(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    String getTabTitle(CategoryWithBooks item) {
        return item.name;
    }
}
