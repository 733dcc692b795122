/*
 * Feeds an expandable list of circle groups and their circles from CircleManager. updateData
 * copies the manager's groups into mCircleInfoGroupList, leaving out gid 1002 and closed circles,
 * and then calls notifyDataSetChanged. That override first runs refreshCircleList, which keeps one
 * placeholder entry with gid 10000 at the end of the first group whenever CircleManager says to
 * show it. getChildView draws the placeholder as a row that opens ActivityMoreCircle. Each other
 * entry shows its avatar, name, counts and new-post badge, and opens its theme list.
 */
package com.meldetro.precepts.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.GetPicHelper;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.ui.activity.ActivityCircleThemeList;
import com.meldetro.precepts.ui.activity.ActivityMoreCircle;
import com.meldetro.precepts.ui.widget.LayoutMoreCircle;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseExpandableListAdapter {

    private Context mContext = null;
    /**
     * Adapter-owned group list, emptied and refilled on every updateData.
     */
    private List<CircleManager.CircleInfoGroup> mCircleInfoGroupList = null;

    public CircleAdapter(Context context) {
        this.mContext = context;

        mCircleInfoGroupList = new ArrayList<>();
    }

    public void updateData() {
        // Cleared first, so a null from the manager leaves the list empty rather than stale.
        mCircleInfoGroupList.clear();

        List<CircleManager.CircleInfoGroup> list = CircleManager.getInstance().getCircleInfoGroupList();
        if (list == null) {
            notifyDataSetChanged();
            return;
        }
        for (CircleManager.CircleInfoGroup circleInfoGroup : list) {
            // Filtering builds a new child list and sets it on the clone instead of removing
            // entries in place.
            CircleManager.CircleInfoGroup newInfoGroup = circleInfoGroup.clone();
            if (newInfoGroup.getCircleInfoList() != null) {
                List<CircleListInfo.CircleInfo> newCircleInfoList = new ArrayList<>();
                for (CircleListInfo.CircleInfo circleInfo : newInfoGroup.getCircleInfoList()) {
                    if (circleInfo.gid == 1002 || CircleManager.getInstance().isCircleClosed(circleInfo.gid)) {
                        continue;
                    }
                    newCircleInfoList.add(circleInfo);
                }
                newInfoGroup.setCircleInfoList(newCircleInfoList);
            }
            mCircleInfoGroupList.add(newInfoGroup);
        }

        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs before the base notification, so every refresh, including calls from other code,
        // sees the placeholder added or removed.
        refreshCircleList();

        super.notifyDataSetChanged();
    }

    private void refreshCircleList() {
        if (mCircleInfoGroupList.isEmpty()) return;

        // Only the first group ever gets the placeholder.
        List<CircleListInfo.CircleInfo> list = mCircleInfoGroupList.get(0).getCircleInfoList();

        // Any earlier placeholder is removed first, so repeated refreshes leave at most one; the
        // loop walks from the end so removing index i cannot shift entries not yet checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).gid == 10000) {
                list.remove(i);
            }
        }

        if (CircleManager.getInstance().shouldShowMoreCircle()) {
            // Placeholder known only by gid 10000; getChildView checks that id to draw the other
            // layout.
            CircleListInfo.CircleInfo circleInfo = new CircleListInfo.CircleInfo();
            circleInfo.gid = 10000;
            circleInfo.name = "更多圈子";

            list.add(circleInfo);
        }
    }

    @Override
    public int getGroupCount() {
        return mCircleInfoGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mCircleInfoGroupList.get(groupPosition).size();
    }

    @Override
    public CircleManager.CircleInfoGroup getGroup(int groupPosition) {
        return mCircleInfoGroupList.get(groupPosition);
    }

    @Override
    public CircleListInfo.CircleInfo getChild(int groupPosition, int childPosition) {
        return mCircleInfoGroupList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CircleManager.CircleInfoGroup group = getGroup(groupPosition);
        GroupViewHolder viewHolder;

        // A recycled LayoutMoreCircle is not reused; a new group layout is inflated instead, so
        // the tag is cast to GroupViewHolder only for other views.
        if (convertView == null || (convertView instanceof LayoutMoreCircle)) {
            viewHolder = new GroupViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_cirle_group, null, false);
            viewHolder.mTvGroupName = convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        viewHolder.mTvGroupName.setText(group.getGroupName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CircleListInfo.CircleInfo child = getChild(groupPosition, childPosition);
        ChildViewHolder viewHolder;

        // A view is inflated and its holder stored as the tag only when there is nothing to
        // recycle; otherwise the holder is read back.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_cirle_item, null, false);
            viewHolder.mLayoutCircleItem = convertView.findViewById(R.id.layout_circle_item);
            viewHolder.mLayoutMoreCircle = convertView.findViewById(R.id.layout_more_circle);
            viewHolder.mImgAvater = convertView.findViewById(R.id.img_avatar);
            viewHolder.mTvCircleName = convertView.findViewById(R.id.tv_circle_name);
            viewHolder.mTvCircleThreadNum = convertView.findViewById(R.id.tv_thread_num);
            viewHolder.mTvCircleThreadNewNum = convertView.findViewById(R.id.tv_thread_new_num);
            viewHolder.mTvCircleIntroduction = convertView.findViewById(R.id.tv_circle_introduction);
            viewHolder.mViewSplit = convertView.findViewById(R.id.view_split);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Views are recycled between both kinds of entry, so each branch sets the visibility of
        // both layouts and replaces the click listener.
        if (child.gid == 10000) {
            viewHolder.mLayoutCircleItem.setVisibility(View.GONE);
            viewHolder.mLayoutMoreCircle.setVisibility(View.VISIBLE);

            convertView.setOnClickListener(view -> {
                ActivityMoreCircle.start(mContext);
            });
        } else {
            viewHolder.mLayoutMoreCircle.setVisibility(View.GONE);
            viewHolder.mLayoutCircleItem.setVisibility(View.VISIBLE);

            viewHolder.mImgAvater.displayImg(child.avatar, GetPicHelper.PIC_TYPE_AVATAR);
            viewHolder.mTvCircleName.setText(child.name);
            viewHolder.mTvCircleThreadNum.setText(child.getThreadCommentNum() + "");
            viewHolder.mTvCircleIntroduction.setText(child.sample_desc);

            String newNumMsg = child.getNewNumMsg();
            // The badge is hidden when there is no message text; otherwise gid 1007 gets the red
            // background and every other circle the green one.
            if (TextUtils.isEmpty(newNumMsg)) {
                viewHolder.mTvCircleThreadNewNum.setVisibility(View.GONE);
            } else {
                viewHolder.mTvCircleThreadNewNum.setText(newNumMsg);
                viewHolder.mTvCircleThreadNewNum.setVisibility(View.VISIBLE);
                viewHolder.mTvCircleThreadNewNum.setBackgroundResource(
                        child.gid == 1007 ? R.drawable.red_tip_bkg : R.drawable.green_tip_bkg);
            }

            // The divider is hidden under the last child of a group.
            viewHolder.mViewSplit.setVisibility(isLastChild ? View.GONE : View.VISIBLE);

            convertView.setOnClickListener(view -> {
                ActivityCircleThemeList.startActivity(mContext, child.gid);
            });
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps go through the listeners set on each row view in
        // getChildView.
        return false;
    }

    private class GroupViewHolder {
        TextView mTvGroupName;
    }

    private class ChildViewHolder {
        RelativeLayout mLayoutCircleItem;
        ConstraintLayout mLayoutMoreCircle;

        ZqDraweeView mImgAvater;
        TextView mTvCircleName;
        TextView mTvCircleThreadNum;
        TextView mTvCircleThreadNewNum;
        TextView mTvCircleIntroduction;
        View mViewSplit;
    }

}
