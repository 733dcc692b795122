package com.meldetro.precepts.fjwy;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for fragments that show a user's forum data with select and delete controls. Subclasses
 * carry out the abstract selection, filter and refresh operations, and supply page loading through
 * loadForumDatas.
 */
public abstract class FragmentUserForumDatas<Info> extends BasicFragment implements MatchDeleteManager.MatchDeleteCallBack {

    public abstract void selectAll();
    public abstract void unSelectAll();
    public abstract boolean haveSelectedAll();
    public abstract void setShowDeleteButton(boolean enableShow);
    public abstract void checkBySimilarity();
    public abstract void checkByKeyWord(String keyWords);
    public abstract void checkByToUnid(int unid);
    public abstract void setUserId(String userId, int unid);
    public abstract void setEnableRefresh(boolean enableRefresh);
    public abstract void setDelete(int delete);
    public abstract void notifyDataSetChanged();

    /**
     * Blocks repeat full loads. It becomes true once a load finishes, even if a page threw, and
     * goes back to false only through resetForumDatasLoadState.
     */
    private boolean isAllForumDatasLoaded = false;
    private SweetAlertDialog forumDatasLoadingDialog = null;

    /**
     * Subclasses call this so that the next activation or enable event starts a full load again.
     */
    protected final void resetForumDatasLoadState() {
        isAllForumDatasLoaded = false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered on attach and unregistered in onDetach, so match-delete events only arrive
        // while the fragment is attached.
        MatchDeleteManager.getInstance().registerCallBack(this);
    }

    @Override
    public void onActiveChange(boolean active) {
        super.onActiveChange(active);
        if (active) {
            check2LoadAllForumDatas();
        }
    }

    @Override
    public void onMatchDeleteEnabled() {
        // The full load starts only when the fragment is active, but check2RefreshMatchList runs
        // on every enable event.
        if (isActive) {
            check2LoadAllForumDatas();
        }
        check2RefreshMatchList();
    }

    @Override
    public void onMatchDeleteMatchedListChanged() {
        // nothing
    }

    @Override
    public void onMatchDeleteKeywordListChanged() {
        // nothing
    }

    @Override
    public void onMatchDeleteCheckEnableChanged(boolean enabled) {
        // nothing
    }

    @Override
    public void onMatchDeleteDisabled() {
        // nothing
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes any loading dialog still open before unregistering from the manager.
        hideForumDatasLoadingDialog();
        MatchDeleteManager.getInstance().unregisterCallBack(this);
    }

    /**
     * Called on each match-delete enable event, whether or not the fragment is active.
     */
    protected abstract void check2RefreshMatchList();

    private void check2LoadAllForumDatas() {
        // All three checks must pass in turn: admin or volunteer, match-delete enabled, and data
        // not yet loaded.
        if (!LoginManager.getInstance().isAdminOrVolunteer()) {
            return;
        }
        if (!MatchDeleteManager.getInstance().isEnabled()) {
            return;
        }
        if (isAllForumDatasLoaded) {
            return;
        }
        loadAllForumDatas();
    }

    private void loadAllForumDatas() {
        // The activity is captured before the thread starts, so the result can be posted back on
        // its UI thread.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        showForumDatasLoadingDialog();
        // The dialog and the start hook run on the calling thread, before the background thread
        // begins.
        onForumDatasStartLoading();
        new Thread(() -> {
            List<Info> infoList = new ArrayList<>();
            Info endInfo = null;
            // Paging starts at page 1 with no endInfo. With pages of 20, 20 and 0 items, the loop
            // makes three calls, gathers 40 items, and leaves currentPage at 4.
            int currentPage = 1;
            try {
                while (true) {
                    List<Info> currentLoadInfoList = loadForumDatas(currentPage, endInfo);
                    currentPage++;
                    // A null or empty page ends the loop. This is the only normal exit.
                    if (currentLoadInfoList == null || currentLoadInfoList.isEmpty()) {
                        break;
                    }
                    infoList.addAll(currentLoadInfoList);
                    // The last item of each page becomes the cursor for the next call.
                    endInfo = currentLoadInfoList.get(currentLoadInfoList.size() - 1);
                }
            } catch (Exception e) {
                // An exception also ends the loop, and whatever pages were gathered so far are
                // still delivered.
                e.printStackTrace();
            }
            //noinspection ConstantConditions
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is set on the UI thread, the same thread that reads it in
                    // check2LoadAllForumDatas.
                    isAllForumDatasLoaded = true;
                    onForumDatasLoadCompleted(infoList);
                    hideForumDatasLoadingDialog();
                }
            });
        }).start();
    }

    private void showForumDatasLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The dialog is built lazily on the current activity and dropped again in
        // hideForumDatasLoadingDialog.
        if (forumDatasLoadingDialog == null) {
            forumDatasLoadingDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
            forumDatasLoadingDialog.setTitleText("数据加载中...");
            forumDatasLoadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.top_bar_bg));
            // It cannot be cancelled by the user, so it stays up until the load completes or the
            // fragment detaches.
            forumDatasLoadingDialog.setCancelable(false);
        }
        // A dialog that is already showing is not shown again.
        if (forumDatasLoadingDialog.isShowing()) {
            return;
        }
        forumDatasLoadingDialog.show();
    }

    private void hideForumDatasLoadingDialog() {
        if (forumDatasLoadingDialog == null) {
            return;
        }
        if (forumDatasLoadingDialog.isShowing()) {
            forumDatasLoadingDialog.dismiss();
        }
        // The reference is dropped after dismissing, so the next show builds a new dialog for the
        // current activity.
        forumDatasLoadingDialog = null;
    }

    protected abstract void onForumDatasStartLoading();

    /**
     * Called on the background thread and must return the page synchronously. A null or empty
     * result means no more pages.
     */
    @WorkerThread
    protected abstract List<Info> loadForumDatas(int page, @Nullable Info endInfo);

    /**
     * Called on the UI thread with the full list collected across all pages.
     */
    protected abstract void onForumDatasLoadCompleted(List<Info> infoList);

}
