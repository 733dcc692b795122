/*
 * Static entry points that let the user ban or unban through BanManager. One is an anchored popup
 * offering to ban a user or a thread; the others are confirmation dialogs. Each confirm or menu
 * tap only starts a request. The outcome arrives later through BanManager's listeners and toast,
 * so none of these methods reports success itself. The popup dims the host window while shown and
 * restores it on dismiss.
 */
package com.meldetro.precepts.ban;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

public class BanDialogUtil {
    public static void showSelect2BanMenu(final View v, final String uid, final int tid){
        // Needs a real Activity behind the view's context, since the window is dimmed and the
        // popup needs a host. Without one the method returns.
        final Activity a = Commons.safeGetActivity(v.getContext());
        if (a == null)
            return;
        if(!AppModeManager.getInstance().check2Login(a))
            return;
        
        final View contentView = View.inflate(a, R.layout.popup_ban_select_menu, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.findViewById(R.id.tv_ban_user).setOnClickListener(clickedView -> {
            BanManager.getInstance().banUser(uid);
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.tv_ban_theme).setOnClickListener(clickView -> {
            BanManager.getInstance().banThread(tid);
            popupWindow.dismiss();
        });
        
        // A non-null background together with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int yOffset = 0;
        // Example: with a screen height of 1920 the limit is 1920*2/3 = 1280. An anchor whose top
        // is at 1500 fails checkShowDown, so yOffset becomes -120 and the popup is lifted by
        // dip2px(-120).
        boolean showDown = checkShowDown(v);
        if(!showDown){
            yOffset = -120;
        }
        // The popup is always shifted 90dp to the left of the anchor; only the vertical offset
        // depends on checkShowDown.
        popupWindow.showAsDropDown(v, -UIutil.dip2px(90), UIutil.dip2px(yOffset));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(a, 1f);
            }
        });
        // Dimming comes after showAsDropDown, and the dismiss listener sets alpha back to 1. Both
        // dismiss paths, a menu tap or an outside tap, restore the window.
        backgroundAlpha(a, 0.7f);
    }
    
    private static boolean checkShowDown(View anchor){
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        int screenHeight = UIutil.getScreen_height();
        // True when the anchor's visible top lies in the upper two thirds of the screen, where the
        // popup can drop below it.
        return rect.top < (screenHeight * 2 / 3);
    }
    
    /**
     * 设置添加屏幕的背景透明度
     */
    private static void backgroundAlpha(Activity activity, float bgAlpha){
        // Skipped for a finishing activity, whose window is going away.
        if(activity.isFinishing())
            return;
        Window window = activity.getWindow();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		window.setAttributes(lp);
    }
    
    public static void showBanUserDialog(Context context, String uid){
        DialogTwoButton dlg = new DialogTwoButton(context);
        dlg.setTitle("是否屏蔽该账号？");
        // The pronoun in the message is chosen by LoginManager's isWoman.
        String how = LoginManager.getInstance().isWoman()?"她":"他";
        dlg.setMsg(String.format("屏蔽后你将看不到%s的话题，并且双方将不能互相关注、@、评论、点赞、私信等", how) + "\n\n(可在\"设置\"->\"屏蔽的账号\"中解除)");
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the request and closes at once. Cache changes, the toast and listener
                // events follow only if the server reports success.
                BanManager.getInstance().banUser(uid);
                dlg.dismiss();
            }
        });
        dlg.show();
    }
    
    public static void showBanThreadDialog(Context context, int tid){
        DialogTwoButton dlg = new DialogTwoButton(context);
        dlg.setTitle("屏蔽主题");
        dlg.setMsg("是否屏蔽该主题？" + "\n\n(可在\"设置\"->\"屏蔽的主题\"中解除)");
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BanManager.getInstance().banThread(tid);
                dlg.dismiss();
            }
        });
        dlg.show();
    }
    
    public static void showUnbanUserDialog(Context context, String uid){
        DialogTwoButton dlg = new DialogTwoButton(context);
        dlg.setTitle("解除屏蔽");
        dlg.setMsg("是否解除对该用户的屏蔽？");
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BanManager.getInstance().unBanUser(uid);
                dlg.dismiss();
            }
        });
        dlg.show();
    }
    
    public static void showUnbanThreadDialog(Context context, int tid){
        DialogTwoButton dlg = new DialogTwoButton(context);
        dlg.setTitle("解除屏蔽");
        dlg.setMsg("是否解除对该主题的屏蔽？");
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BanManager.getInstance().unBanThread(tid);
                dlg.dismiss();
            }
        });
        dlg.show();
    }
}
