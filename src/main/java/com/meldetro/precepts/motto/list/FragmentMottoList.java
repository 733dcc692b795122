/*
 * Hosts a MottoList inside a fragment and keeps its list type across recreation. The type lives in
 * a field and is written to saved state under the key "type". onCreateView reads it back before
 * binding and pushes it to the list. setType and refresh reach the list only once the view exists.
 */
package com.meldetro.precepts.motto.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.basic.BasicFragment;

public class FragmentMottoList extends BasicFragment {
    @BindView(R.id.motto_list)
    MottoList mottoList;

    private int type;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restoring the type before binding means a re-created list queries with the same type it
        // had before.
        if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            type = savedInstanceState.getInt("type");
        }
        View view = inflater.inflate(R.layout.fragment_motto_list, container, false);
        ButterKnife.bind(this, view);
        // Pushing the type here starts the list's first query, and it also applies a type that was
        // given through setType before the view existed.
        mottoList.setType(type);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }

    public void setType(int type) {
        this.type = type;
        // Before onCreateView the bound field is null, so the type is only stored and is applied
        // later in onCreateView.
        if (mottoList != null) {
            mottoList.setType(type);
        }
    }

    public void refresh() {
        if (mottoList != null) {
            mottoList.refresh();
        }
    }
}
