/*
 * Reading-screen menu dialog for one book id. It shows a top bar, a bottom menu and a paper-book
 * widget, fills them from the BookInfo that BookManager returns for that id, and forwards taps to
 * the caller's CallBack. The owner keeps the chapter name, arrow colours, arrow icons and comment
 * count current through the public update methods. Closing goes through the overridden dismiss,
 * which plays exit animations and closes the window 200 ms later. While that close is pending,
 * mbDismissing blocks a second one and stops onShow from re-showing views.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.CommentUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.widget.bookpage.PaperBookWidget;

//书页面的menu
public class DialogBookMenu extends BasicDialog implements View.OnClickListener {
	private TextView mTvTitle = null;
	private View mRootView = null;
	private View mMenuView = null;
	private View mTopBarView = null;
	private ImageButton mImgPre;		//上一条、下一条
	private ImageButton mImgNext;
	private TextView mTvPre = null;
	private TextView mTvNext = null;
	private TextView mTvBookName = null;
	private TextView mTvChapterName = null;	//章节名
	private PaperBookWidget mPaperBook = null;	//纸质书
	private ImageButton mBtnComment;	//评论按钮（图标）
	private TextView mTvCommentNum;		//评论数
	private TextView mTvComment = null;	//评论按钮
	private Activity mActivity;
	private CallBack mCB;
	/**
	 * True from the start of an animated dismiss until its delayed close runs. A second dismiss in
	 * that time, such as the BACK key's down and up events both arriving, does nothing.
	 */
	private boolean mbDismissing = false;
	private int mBid = 0;
	
	//回调
	public interface CallBack {
		void onClickShare();	//分享
		void onClickComment();	//点击评论
		void onClickPre();
		void onClickNext();
		void onClickCatalog();
		void onClickSetting();
	}
	
	/**
	 * initUI must run first, because setTitle and updatePaperBook write into the views it looks
	 * up.
	 */
	public DialogBookMenu(Activity activity, int bid, CallBack cb) {
		super(activity, R.style.dialog_music_playlist);
		mActivity = activity;
		mBid = bid;
		mCB = cb;
		initUI();
		setTitle();
		updatePaperBook();
	}
	
	private void setTitle() {
		BookInfo bi = BookManager.getInstance().getBookInfo(mBid);
		if (bi == null) {
			return;
		}
		mTvBookName.setText(bi.name);
		updateCommentNum(bi.comment_num);
	}

	/**
	 * Hides the paper-book widget when BookManager has no info for the book. It runs again on
	 * every show, so the url is re-read from the current BookInfo.
	 */
	private void updatePaperBook() {
		BookInfo bi = BookManager.getInstance().getBookInfo(mBid);
		if (bi == null) {
			mPaperBook.setVisibility(View.GONE);
			return;
		}

		mPaperBook.setPaperBookUrl(bi.goods_url);
	}

	/**
	 * Runs on every show, so the comment icon, count and label follow the current
	 * LoginManager.isWoman() answer: all three are hidden when it returns true and shown
	 * otherwise.
	 */
	private void updateCommentVisibility() {
		if (LoginManager.getInstance().isWoman()) {
			mTvCommentNum.setVisibility(View.GONE);
			mBtnComment.setVisibility(View.GONE);
			mTvComment.setVisibility(View.GONE);
		} else {
			mTvCommentNum.setVisibility(View.VISIBLE);
			mBtnComment.setVisibility(View.VISIBLE);
			mTvComment.setVisibility(View.VISIBLE);
		}
	}
	
	//更新评论数
	public void updateCommentNum(int cnt) {
		if (cnt > 0) {	//有评论数才显示数字
			mBtnComment.setImageResource(R.drawable.icon_book_comment_num);
			mTvCommentNum.setText(CommentUtil.formatCommentNum(cnt));
		} else {
			mTvCommentNum.setText("");
			mBtnComment.setImageResource(R.drawable.icon_book_comment);
		}
	}

	/**
	 * @param title 章节名
	 * @param preColor
	 * @param nextColor
	 */
	public void updateUI(String title, int preColor, int nextColor) {
		mTvChapterName.setText(title);
		mTvPre.setTextColor(preColor);
		mTvNext.setTextColor(nextColor);
	}
	
	/**
	 * 
	 * @param hasPre	是否有上一页
	 * @param hasNext	是否有下一页
	 */
	public void updateChapterIcon(boolean hasPre, boolean hasNext) {
		if (hasPre) {
			mImgPre.setImageResource(R.drawable.icon_book_pre_y);
		} else {
			mImgPre.setImageResource(R.drawable.icon_book_pre_n);
		}
		if (hasNext) {
			mImgNext.setImageResource(R.drawable.icon_book_next_y);
		} else {
			mImgNext.setImageResource(R.drawable.icon_book_next_n);
		}
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		setContentView(R.layout.dlg_book_menu);

		mRootView = findViewById(R.id.root);
		mMenuView = findViewById(R.id.layout_menu);
		mTopBarView = findViewById(R.id.top_bar);
		mTvBookName = (TextView) findViewById(R.id.tv_book_name);
		mPaperBook = (PaperBookWidget) findViewById(R.id.paper_book);
		mTvChapterName = (TextView) findViewById(R.id.tv_chapter_name);
		mTvComment = (TextView) findViewById(R.id.tv_comment);
		mBtnComment = (ImageButton) findViewById(R.id.btn_comment);
		mImgPre = (ImageButton) findViewById(R.id.img_pre);
		mImgNext = (ImageButton) findViewById(R.id.img_next);
		mTvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
		
		// The control_alpha string resource is parsed as a float, so it has to hold a plain
		// number; otherwise Float.parseFloat throws during construction.
		if (PreceptsApplication.getNightMode()) {	//夜间模式，透明度
			String s = mActivity.getResources().getString(R.string.control_alpha);
			float alpha = Float.parseFloat(s);
			findViewById(R.id.btn_back).setAlpha(alpha);
			findViewById(R.id.btn_share).setAlpha(alpha);
		}
		
		findViewById(R.id.btn_share).setOnClickListener(this);	//分享
		
		// A tap on the root that no clickable child consumes closes the menu through the animated
		// dismiss.
		setCancelable(true);
		mRootView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_category).setOnClickListener(this);
		findViewById(R.id.rl_category).setOnClickListener(this);
		findViewById(R.id.btn_setting).setOnClickListener(this);
		findViewById(R.id.rl_setting).setOnClickListener(this);
		findViewById(R.id.btn_comment).setOnClickListener(this);
		findViewById(R.id.rl_comment).setOnClickListener(this);
		
		mTvPre = (TextView) findViewById(R.id.tv_pre);
		mTvPre.setOnClickListener(this);
		findViewById(R.id.img_pre).setOnClickListener(this);
		
		mTvNext = (TextView) findViewById(R.id.tv_next);
		mTvNext.setOnClickListener(this);
		findViewById(R.id.img_next).setOnClickListener(this);
		
		// setAnimation only attaches the entry animations; they play when the views are next drawn
		// rather than at once.
		mTopBarView.setAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.push_top_in));
		mMenuView.setAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.push_bottom_in));
		mPaperBook.setAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.push_top_in));
		mRootView.setAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.dialog_enter));
		// Each show makes visible again the views that the delayed dismiss set to GONE, and
		// refreshes the paper book and comment visibility. It does nothing while a dismiss is
		// still pending.
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (mbDismissing) {
					return;
				}
				
				mMenuView.setVisibility(View.VISIBLE);
				mRootView.setVisibility(View.VISIBLE);
				mTopBarView.setVisibility(View.VISIBLE);
				updatePaperBook();
				updateCommentVisibility();
			}
		});
		
		// BACK is consumed and routed through the animated dismiss instead of the default cancel;
		// other keys fall through.
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	@Override
	protected void onStart() {
		setTranslucentStatus();
	};
	
	//半透明状态栏
	private void setTranslucentStatus() {
		// From API 21 the content is laid out behind a transparent status bar whose background the
		// window draws. Older releases use the translucent-status flag instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 设置状态栏透明
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// 设置状态栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	@Override
	public void dismiss() {
		if(mbDismissing){
			return;
		}
		// Set before the animations start, so taps or keys during the 200 ms wait cannot start a
		// second close.
		mbDismissing = true;
		
		mTopBarView.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.push_top_out));
		mMenuView.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.push_bottom_out));
		mPaperBook.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.push_top_out));
		mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.dialog_exit));
		// The exit animations get 200 ms before the window goes. After that, the views are set
		// GONE for the next show and the flag is cleared, so dismiss works again.
		new Handler().postDelayed(new Runnable() {	//退出动画播放后再关闭
			public void run() {
				// If the activity is already destroyed, its windows are gone and there is nothing
				// left to dismiss.
				if (mActivity.isDestroyed()) {
					return;
				}
				DialogBookMenu.super.dismiss();
				mTopBarView.setVisibility(View.GONE);
				mMenuView.setVisibility(View.GONE);
				mRootView.setVisibility(View.GONE);
				mbDismissing = false;
			}
		}, 200);
	}

	@Override
	public void onClick(View v) {
		// Catalog, setting and share close the menu before calling back. Pre, next and comment
		// leave it open, and back hands the press to the activity without dismissing here.
		switch (v.getId()) {
		case R.id.btn_back:
			mActivity.onBackPressed();
			break;
		case R.id.img_pre:
		case R.id.tv_pre:	//上页、上一条等
			mCB.onClickPre();
			break;
		case R.id.img_next:
		case R.id.tv_next:
			mCB.onClickNext();
			break;
		case R.id.btn_comment:		//评论
		case R.id.rl_comment:
			mCB.onClickComment();
			break;
		case R.id.btn_category:
		case R.id.rl_category:	//目录
			dismiss();
			mCB.onClickCatalog();
			break;
		case R.id.btn_setting:
		case R.id.rl_setting:	//字体大小等设置
			dismiss();
			mCB.onClickSetting();
			break;
		case R.id.btn_share:	//分享
			dismiss();
			mCB.onClickShare();
			break;
		}
	}
}
