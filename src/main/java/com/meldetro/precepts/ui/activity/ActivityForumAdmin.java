/*
 * Builds the admin tool list in code. Each addRow call adds a full-width text row that opens one
 * tool's screen when tapped. Rows appear in the order of the calls. The group headings exist only
 * as source comments and are not shown on screen. Each tool launcher gets this activity as its
 * context.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.ActivityAdvertisingManagement;
import com.meldetro.precepts.advert.audit.ActivityAuditAd;
import com.meldetro.precepts.advert.filter.ActivityUploadAdFilterConfig;
import com.meldetro.precepts.bugReport.ActivityBugReport;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.creation.collection.ActivityViewAllCollections;
import com.meldetro.precepts.ecommerce.publish.ActivityPublishGoods;
import com.meldetro.precepts.fjwy.ActivityBanUserList;
import com.meldetro.precepts.fjwy.ActivityDownRecommendLog;
import com.meldetro.precepts.fjwy.ActivityViolationErrorHandles;
import com.meldetro.precepts.fjwy.ActivityViolationMoveThreads;
import com.meldetro.precepts.manager.update.ActivityEditUpgradeConfig;
import com.meldetro.precepts.shieldImage.ActivityShieldImage;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.warningWord.ActivityWarningCheckTask;
import com.meldetro.precepts.warningWord.ActivityWarningWordEditor;

/**
 * Forum admin hub: one row per admin tool. Each tool checks its own rights when it opens.
 */
public class ActivityForumAdmin extends BasicActivity {

    private LinearLayout mLayoutTools;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityForumAdmin.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_admin);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        mLayoutTools = findViewById(R.id.layout_tools);
        // Orientation is set in code, so the rows stack top to bottom whatever the layout file
        // says.
        mLayoutTools.setOrientation(LinearLayout.VERTICAL);

        // 社区管理
        addRow("举报列表", () -> ActivityReoportList.startActivity(this));
        addRow("封禁申请", () -> ActivityBanUserList.startActivity(this));
        addRow("降权记录", () -> ActivityDownRecommendLog.startActivity(this));
        addRow("误判处理记录", () -> ActivityViolationErrorHandles.startActivity(this));
        addRow("移动话题记录", () -> ActivityViolationMoveThreads.startActivity(this));
        addRow("精华申请", () -> ActivityThemeApplyJingList.startActivity(this));
        addRow("我的管理操作", () -> ActivityAdminOperLogList.startActivity(this));
        addRow("自动禁言列表", () -> ActivityAutoMuteList.startActivity(this));
        addRow("全部话题", () -> ActivityAllThemeList.startActivity(this));
        addRow("用户查询", () -> ActivityUserQuery.startActivity(this));
        addRow("屏蔽关键词", () -> ActivityKeyWordEditor.startActivity(this));
        addRow("敏感词", () -> ActivitySensitiveWordEditor.startActivity(this));
        addRow("警告词", () -> ActivityWarningWordEditor.startActivity(this));
        addRow("警告词检查任务", () -> ActivityWarningCheckTask.startActivity(this));
        addRow("屏蔽图片", () -> ActivityShieldImage.startActivity(this));
        addRow("集文推荐管理", () -> ActivityViewAllCollections.start(this));
        // 广告与商城
        addRow("广告管理", () -> ActivityAdvertisingManagement.start(this));
        addRow("广告审核", () -> ActivityAuditAd.start(this));
        addRow("广告过滤配置", () -> ActivityUploadAdFilterConfig.start(this));
        addRow("发布商品", () -> ActivityPublishGoods.start(this));
        // 应用
        addRow("升级配置", () -> ActivityEditUpgradeConfig.start(this));
        addRow("Bug报告", () -> ActivityBugReport.startActivity(this));
        addRow("书籍导入", () -> ActivityBookParser.startActivity(this));
        addRow("赞助查询", () -> ActivityDonateQuery.startActivity(this));
        addRow("收入统计", () -> ActivityIncomeCount.startActivity(this));
        addRow("收入上传", () -> ActivityIncomePost.startActivity(this));
        addRow("回执查看", () -> ActivityReceiptRead.startActivity(this));
    }

    /**
     * Each row is a plain TextView with the title at 16sp, vertically centred, with
     * UIutil.dip2px(16) as left and right padding and no top or bottom padding.
     */
    private void addRow(String title, Runnable action) {
        TextView row = new TextView(this);
        row.setText(title);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = UIutil.dip2px(16);
        row.setPadding(padding, 0, padding, 0);
        // Click listeners run on the main thread, so each tool is started from there.
        row.setOnClickListener(v -> action.run());
        // The row fills the width, and its height is fixed at UIutil.dip2px(50) rather than
        // growing with the title.
        mLayoutTools.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIutil.dip2px(50)));
    }
}
