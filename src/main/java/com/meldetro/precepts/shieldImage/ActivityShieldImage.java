/*
 * Shows super admins a list of image URLs, each row with a delete button. onCreate fills an
 * in-memory list with five fixed URLs and hands it to ImageAdapter. The adapter renders each entry
 * in a recycled ShieldImageView. Pressing delete removes that URL from the list and refreshes the
 * ListView. Deletions only touch mUrlList, so reopening the activity starts again from the same
 * five entries.
 */
package com.meldetro.precepts.shieldImage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityShieldImage extends BasicActivity {
    private List<String> mUrlList;
    private ImageAdapter adapter;
    private ListView listView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityShieldImage.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anyone who is not a super admin gets an immediately finished activity. The return keeps
        // setContentView and the list setup from running after finish.
        if (!LoginManager.getInstance().isSuperAdmin()) {
            this.finish();
            return;
        }

        setContentView(R.layout.activity_shield_image);
        mUrlList = new ArrayList<>();
        mUrlList.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1584086847&t=07fd0ccd52ba5d18050beced070a3e7b");
        mUrlList.add("http://t8.baidu.com/it/u=2247852322,986532796&fm=79&app=86&f=JPEG?w=1280&h=853");
        mUrlList.add("http://t7.baidu.com/it/u=3204887199,3790688592&fm=79&app=86&f=JPEG?w=4610&h=2968");
        mUrlList.add("http://t9.baidu.com/it/u=3363001160,1163944807&fm=79&app=86&f=JPEG?w=1280&h=830");
        mUrlList.add("http://t9.baidu.com/it/u=583874135,70653437&fm=79&app=86&f=JPEG?w=3607&h=2408");
        listView = (ListView) this.findViewById(R.id.list_imgs);
        adapter = new ImageAdapter();
        listView.setAdapter(adapter);


        this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * An inner class, so it reads and edits the activity's mUrlList directly.
     */
    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUrlList.size();
        }

        @Override
        public String getItem(int position) {
            return mUrlList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so after a delete the rows below it get new ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShieldImageView view;
            // Rows are recycled, and a reused ShieldImageView has its URL and callback replaced
            // below. No state from its previous position carries over.
            if (convertView != null) {
                view = (ShieldImageView) convertView;
            } else {
                view = new ShieldImageView(ActivityShieldImage.this);
            }

            view.setImageUrl(getItem(position));
            view.setOnClick(new ShieldImageView.OnClickCallBack() {
                @Override
                public void onDelete(String imgUrl) {
                    // Removes by value, so if the same URL appeared twice, only the first copy
                    // would go, whichever row was tapped.
                    mUrlList.remove(imgUrl);
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }

}
