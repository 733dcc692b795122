/*
 * A header view that inflates include_pull_empty into itself and passes taps on its hello tip to
 * one registered HeaderClickListener. showHelloTip switches the tip's visibility, and with no
 * listener set a tap does nothing.
 */
package com.meldetro.precepts.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;

public class EmptyHeader extends RelativeLayout {

    private Context mContext;

    private HeaderClickListener mListener = null;

    public interface HeaderClickListener {
        void onClickSayHello();
    }

    private TextView mTvHeaderHelloTip;

    public EmptyHeader(Context context) {
        super(context);
        initView(context);
    }

    public EmptyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Shared by both constructors; findViewById can only find the tip after the inflate call has
     * attached the layout to this view.
     */
    private void initView(Context context){
        mContext = context;
        View.inflate(context, R.layout.include_pull_empty, this);
        setGravity(Gravity.TOP);

        mTvHeaderHelloTip = findViewById(R.id.tv_header_hello_tip);
        mTvHeaderHelloTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so a listener set after construction
                // still gets clicks, and null means the tap is ignored.
                if (mListener != null) {
                    mListener.onClickSayHello();
                }
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden tip takes no space in the header.
     */
    public void showHelloTip(boolean show){
        mTvHeaderHelloTip.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnHeaderClickListener(HeaderClickListener listener){
        mListener = listener;
    }

}
