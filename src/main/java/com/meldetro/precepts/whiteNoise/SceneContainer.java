/*
 * Runs the full-screen white-noise scene screen: a looping ViewPager of SceneBackground pages, a
 * title, a dot indicator, the sound controls and the play, timer and volume buttons. Scene
 * selection flows from update or from paging into the shared WhiteNoisePlayManager, and play-state
 * and scene-change callbacks from that manager flow back into the UI. A single VideoPlayer2 is
 * handed to whichever page is primary while the pager is idle. It plays or pauses in step with the
 * sound playback. A Handler runs a 5-second auto hide of the controls while playing and a 1-second
 * refresh of the countdown text. release stops both by clearing and dropping the handler.
 */
package com.meldetro.precepts.whiteNoise;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.music.view.DialogCountdownSetting;
import com.meldetro.precepts.music.view.FloatingRequestMusicNotification;

import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

/**
 * 场景容器
 *
 */
public class SceneContainer extends ConstraintLayout
    implements SceneBackground.OnBackgroundGestureListener,
    SoundControl.OnSoundChangeListener,
    OnCountdownTimerChangeListener,
    WhiteNoisePlayManager.WhiteNoisePlayListener
{
  // region constants
  private final static int MSG_CLEAR_SCREEN = 1;
  /**
   * MSG_CLEAR_SCREEN hides the controls after a delay; MSG_UPDATE_TIMER refreshes the countdown
   * text and schedules itself again.
   */
  private final static int MSG_UPDATE_TIMER = 2;
  // endregion

  // region fields
  @BindView(R.id.floating_request_notification)
  FloatingRequestMusicNotification floatingRequestNotification;
  @BindView(R.id.view_pager)
  ViewPager viewPager;
  @BindView(R.id.indicator)
  MagicIndicator indicator;
  @BindView(R.id.audio_container)
  SoundContainer soundContainer;
  @BindView(R.id.btn_back)
  ImageButton backBtn;
  @BindView(R.id.btn_timing)
  ImageButton timerBtn;
  @BindView(R.id.tv_timing_time)
  TextView tvTimer;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.img_play)
  ImageView playBtn;
  @BindView(R.id.img_volume)
  ImageView volumeBtn;

  /**
   * One player is shared by all pages; setPrimaryItem moves it into the current page.
   */
  private final VideoPlayer2 videoPlayer;
  private final WhiteNoisePlayManager playManager;
  private final WhiteNoiseTimerManager timerManager;

  private ViewPagerAdapter adapter;
  private CircleNavigator navigator;

  private List<Scene> scenes;
  /**
   * True while the controls are hidden; updateUI(boolean) sets it and updateUI() draws from it.
   */
  private boolean isClearScreen = false;
  /**
   * Kept from onPageScrollStateChanged so that setPrimaryItem and onPageScrolled can tell whether
   * a drag or settle is in progress.
   */
  private int scrollState = ViewPager.SCROLL_STATE_IDLE;
  /**
   * Scene whose sounds and title are shown; paging changes it only when the settled page maps to a
   * different scene.
   */
  private Scene pageScene;

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // Runs again every second only while the timer stays enabled; once disabled, or after
        // release sets handler to null, the loop ends.
        case MSG_UPDATE_TIMER:
          if (timerManager.isEnabled()) {
            tvTimer.setText(timerManager.getRemainingTime());
            if (handler != null) {
              handler.sendEmptyMessageDelayed(MSG_UPDATE_TIMER, 1000);
            }
          }
          break;
        case MSG_CLEAR_SCREEN:
          // Hides the controls once the 5-second delay set by enterClearScreenModeDelayed has
          // passed.
          updateUI(true);
          break;
        default:
          break;
      }
    }
  };
  // endregion

  // region life cycle
  public SceneContainer(Context context) {
    this(context, null);
  }

  public SceneContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SceneContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View.inflate(context, R.layout.layout_scene_container, this);
    ButterKnife.bind(this);

    // Created before initScenePager, because the adapter's setPrimaryItem uses it as soon as pages
    // are laid out.
    videoPlayer = new VideoPlayer2(getContext());

    initIndicator();
    initScenePager();

    soundContainer.setListener(this);
    playManager = WhiteNoisePlayManager.getInstance();
    timerManager = WhiteNoiseTimerManager.getInstance();
    // The timer listener is added here and removed only in release, so release must be called to
    // detach this view from the timer manager.
    timerManager.addListener(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The play listener is tied to window attachment, unlike the timer listener.
    playManager.registerListener(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    playManager.unregisterListener(this);
    super.onDetachedFromWindow();
  }

  public void onResume() {
    floatingRequestNotification.update();
  }

  /**
   * Replaces the scene list and chooses the page to show. The scene already playing wins if its
   * sid is still in the list; otherwise the last saved scene id is used, falling back to index 0.
   */
  public void update(List<Scene> scenes) {
    this.scenes = scenes;
    // Also resets the adapter's view cache and current primary item, so the player is bound again
    // after the jump below.
    adapter.notifyDataSetChanged();
    // Keeps every scene page in memory, so paging between real scenes does not destroy and
    // re-create their views.
    viewPager.setOffscreenPageLimit(scenes.size());

    // 如果正在播放的scene仍在scenes里，直接更新场景
    Scene playingScene = playManager.getCurrentScene();
    if (playingScene != null) {
      // When the playing scene is found, check2UpdateScene has already set the page, indicator and
      // sounds, so the steps below are skipped.
      if (check2UpdateScene(playingScene)) {
        return;
      }
    }

    int index = getLastScenePosition();
    pageScene = scenes.get(index);
    resetIndicator(index);
    reScroll2FirstPage(index);
    updateSceneData();
  }

  public void release() {
    timerManager.removeListener(this);
    if (handler != null) {
      // A null handler is how every other method knows that release has happened, so no message
      // can be posted after this.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    soundContainer.release();
    videoPlayer.release();
  }
  // endregion

  // region view logic
  @OnClick(R.id.btn_back)
  void clickBack() {
    Activity activity = Commons.safeGetActivity(getContext());
    if (activity != null) {
      activity.finish();
    }
  }

  @OnClick(R.id.img_play)
  void clickPlay() {
    // Does nothing when there are no usable sounds, so neither the play state nor the UI changes.
    if (!playManager.isSoundsValid()) {
      return;
    }
    if (playManager.isPlaying()) {
      playManager.pause();
    }
    else {
      playManager.play();
    }
    // The video follows the new sound state, and the controls are shown again, with a new 5-second
    // hide scheduled only when now playing.
    resumeSceneVideo();
    updateUI();
    enterClearScreenModeDelayed();
  }

  @OnClick({R.id.btn_timing, R.id.tv_timing_time})
  void clickTimer() {
    // Hides the controls behind the dialog; dismissing the dialog shows them again.
    updateUI(true);
    // The dialog is created once and reused, but its dismiss listener is set again on every open.
    if (timerMenu == null) {
      timerMenu = new DialogCountdownSetting(getContext(), timerManager);
    }
    timerMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        updateUI(false);
      }
    });
    timerMenu.show();
  }

  @OnClick(R.id.img_volume)
  void clickVolume() {
    if (!soundContainer.canShowVolumeControl()) {
      return;
    }
    // Shows or hides the volume panel. Opening it hides the other controls first, because updateUI
    // always hides the volume panel and must not run after it is shown.
    if (soundContainer.isVolumeControlShowed()) {
      soundContainer.hideVolumeControl();
      updateUI(false);
    }
    else {
      updateUI(true);
      soundContainer.setVisibility(View.VISIBLE);
      soundContainer.showVolumeControl();
    }
  }

  @Override
  public void onSoundPlayStateChanged() {
    resumeSceneVideo();
    // While the volume panel is open, updateUI is skipped, since it would close the panel.
    if (!soundContainer.isVolumeControlShowed()) {
      updateUI();
    }
  }

  @Override
  public void onSoundTurnOn() {
    if (!soundContainer.isVolumeControlShowed()) {
      updateUI(true);
      soundContainer.setVisibility(View.VISIBLE);
      soundContainer.showVolumeControl();
    }
  }

  private DialogCountdownSetting timerMenu;
  // endregion

  // region gesture logic
  @Override
  public void onBackgroundSingleTap() {
    // A tap starts playback when nothing plays. While playing, it closes the volume panel and
    // toggles clear screen; leaving clear screen also schedules the next auto hide.
    if (!playManager.isSoundsValid()) {
      return;
    }
    if (!playManager.isPlaying()) {
      clickPlay();
      return;
    }
    if (soundContainer.isVolumeControlShowed()) {
      soundContainer.hideVolumeControl();
    }
    if (isClearScreen) {
      updateUI(false);
      enterClearScreenModeDelayed();
    }
    else {
      updateUI(true);
    }
  }

  @Override
  public void onBackgroundDoubleTap() {
    clickPlay();
  }
  // endregion

  // region scene logic
  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // Only drags and settles show the title and indicator; scroll callbacks arriving while idle
      // are ignored.
      if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
        SceneContainer.this.onPageScrolled();
      }
      // The pager position runs over a huge range, so it is reduced to a scene index before it
      // reaches the indicator.
      position = getPagePosition(position);
      indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
      updateSceneTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      // 顺序： SCROLL_STATE_DRAGGING -> SCROLL_STATE_SETTLING -> SCROLL_STATE_IDLE
      scrollState = state;
      indicator.onPageScrollStateChanged(state);
      // The scene is switched only once scrolling has stopped, and only when the settled page maps
      // to a different scene than pageScene.
      if (state == ViewPager.SCROLL_STATE_IDLE) {
        int position = viewPager.getCurrentItem();
        position = getPagePosition(position);
        Scene scene = getPageScene(position);
        if (scene != pageScene) {
          pageScene = scene;
          updateSceneData();
        }
        // Shows the controls after every settle and starts a new 5-second hide if playing.
        SceneContainer.this.onPageSelected();
      }
    }
  };

  private void onPageSelected() {
    updateUI(false);
    enterClearScreenModeDelayed();
  }

  private void onPageScrolled() {
    updateUI(true);
    showTitleAndIndicator();
  }

  private void initIndicator() {
    navigator = new CircleNavigator(getContext());
    navigator.setCircleColor(Color.parseColor("#ffeeeeee"));
    navigator.setRadius(12);
    navigator.setCircleSpacing(24);
    navigator.setFollowTouch(true);
    navigator.setTouchable(false);
    indicator.setNavigator(navigator);
  }

  private void initScenePager() {
    adapter = new ViewPagerAdapter();
    viewPager.setAdapter(adapter);
    viewPager.setOnPageChangeListener(pageChangeListener);
  }

  /**
   * Fakes an endless pager over the scene list. Pages removed by destroyItem are kept and reused
   * by instantiateItem, and every page reports taps back to this container.
   */
  private class ViewPagerAdapter extends PagerAdapter {
    private LinkedList<SceneBackground> viewCahceList = new LinkedList<>();
    /**
     * Page position that last received the video player; -1 forces the next idle setPrimaryItem to
     * bind it again.
     */
    private int currentPrimaryItem = -1;

    @Override
    public void notifyDataSetChanged() {
      currentPrimaryItem = -1;
      viewCahceList.clear();
      super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      if (scenes == null || scenes.isEmpty()) {
        return 0;
      }
      if (scenes.size() == 1) {
        return 1;
      }
      // With two or more scenes the page count is effectively endless, and getPagePosition maps
      // each page back to a scene index.
      return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      SceneBackground background;
      // A reused page gets a new update call below, so it never keeps the previous scene's
      // background.
      if (viewCahceList.size() == 0) {
        background = new SceneBackground(getContext());
      }
      else {
        background = viewCahceList.removeFirst();
      }
      background.setListener(SceneContainer.this);
      int truePosition = getPagePosition(position);
      Scene scene = getPageScene(truePosition);
      if (scene != null) {
        background.update(scene.background);
      }
      container.addView(background, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      return background;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);
      // 仅在停止滑动且当前页变化时绑定视频播放器
      if (position == currentPrimaryItem || scrollState != ViewPager.SCROLL_STATE_IDLE) {
        return;
      }
      currentPrimaryItem = position;
      // Clears the render callback before binding, so a page other than the new owner cannot
      // receive it.
      videoPlayer.setListener(null);
      if (object instanceof SceneBackground) {
        SceneBackground background = (SceneBackground) object;
        background.bindPlayer(videoPlayer);
        // Plays or pauses the new video to match the sound playback.
        resumeSceneVideo();
      }
      else { // 当前页不是场景背景
        videoPlayer.release();
      }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
      if (object instanceof SceneBackground) {
        viewCahceList.add((SceneBackground) object);
      }
    }
  }

  private int getFirstPagePosition() {
    // Half of Integer.MAX_VALUE, 1073741823, is the start page for two or more scenes, leaving
    // about a billion pages of room to swipe either way; a single scene uses page 0.
    return (scenes != null && scenes.size() > 1) ? Integer.MAX_VALUE / 2 : 0;
  }

  private void reScroll2FirstPage(int sceneIndex) {
    if (scenes == null || scenes.isEmpty()) {
      return;
    }
    // Example: with 3 scenes and sceneIndex 2, the pager jumps to 1073741825, which
    // getPagePosition maps back to 2.
    int pagePosition = getFirstPagePosition() + sceneIndex;
    viewPager.setCurrentItem(pagePosition, false);
  }

  private void resetIndicator(int sceneIndex) {
    int indicatorWidth;
    // Each dot takes space plus radius, 48 px; with 3 scenes the width is 144 px, and fewer than 2
    // scenes give a width of 0.
    int space = 24;
    int radius = 24;
    ViewGroup.LayoutParams params = indicator.getLayoutParams();
    if (params != null) {
      indicatorWidth = (scenes == null || scenes.size() < 2)
          ? 0
          : ((space + radius) * scenes.size());
      params.width = indicatorWidth;
      indicator.setLayoutParams(params);
    }

    if (scenes != null && scenes.size() > 1) {
      navigator.setCircleCount(scenes.size());
      navigator.notifyDataSetChanged();
      indicator.setNavigator(navigator);
      // Moves the indicator straight to the scene index without waiting for a pager event.
      indicator.onPageScrolled(sceneIndex, 0, 0);
      indicator.onPageSelected(sceneIndex);
    }
    else {
      navigator.setCircleCount(0);
      navigator.notifyDataSetChanged();
      indicator.setNavigator(navigator);
    }
  }

  private void updateSceneTitle(int position) {
    Scene scene = getPageScene(getPagePosition(position));
    if (scene == null || TextUtils.isEmpty(scene.name)) {
      tvTitle.setText("场景");
    }
    else {
      tvTitle.setText(scene.name);
    }
  }

  private void updateSceneData() {
    // The play state is read before updateScene, then applied again after the switch, so paging
    // keeps sound playing or paused as it was.
    boolean playing = playManager.isPlaying();
    // 更新WhiteNoisePlayManager背景音乐
    playManager.updateScene(pageScene);
    if (pageScene == null) {
      tvTitle.setText("场景");
      soundContainer.update(null, null);
    }
    else {
      if (!TextUtils.isEmpty(pageScene.name)) {
        tvTitle.setText(pageScene.name);
      }
      else {
        tvTitle.setText("场景");
      }
      soundContainer.update(pageScene.sid, pageScene.sounds);
    }
    requestLayout();
    if (playing){
      playManager.play();
    }
    else {
      playManager.pause();
    }
    updateUI();
  }

  /**
   * Shows the given scene if its sid is in the list and returns true; returns false and changes
   * nothing when it is not. Sounds are reloaded only when the scene object differs from pageScene,
   * but the title, indicator, page and video are always reset.
   */
  private boolean check2UpdateScene(Scene scene) {
    int position = getSceneIndex(scene);
    if (position < 0) {
      return false;
    }
    if (pageScene != scene) {
      pageScene = scene;
      soundContainer.update(pageScene.sid, pageScene.sounds);
    }
    tvTitle.setText(pageScene.name);
    resetIndicator(position);
    reScroll2FirstPage(position);
    updateUI();
    requestLayout();
    resumeSceneVideo();
    if (playManager.isPlaying()) {
      enterClearScreenModeDelayed();
    }
    return true;
  }

  private int getSceneIndex(Scene scene) {
    if (scenes == null || scenes.isEmpty()) {
      return -1;
    }
    for (int i = 0; i < scenes.size(); i++) {
      // Scenes are matched by sid, not by object, so a scene object from the play manager finds
      // its entry in a newly loaded list.
      if (TextUtils.equals(scenes.get(i).sid, scene.sid)) {
        return i;
      }
    }
    return -1;
  }

  private int getLastScenePosition() {
    if (scenes == null || scenes.isEmpty()) {
      return 0;
    }

    // Restores the scene whose id was saved last; an empty id or one not in the list gives index
    // 0.
    String lastSid = WnUserConfig.getInstance().getLastSeceneId();
    if (TextUtils.isEmpty(lastSid)) {
      return 0;
    }
    for (int i = 0; i < scenes.size(); i++) {
      if (TextUtils.equals(scenes.get(i).sid, lastSid)) {
        return i;
      }
    }
    return 0;
  }

  private Scene getPageScene(int position) {
    // Index outside the list or no scenes gives null, which callers turn into the default title or
    // skip.
    if (scenes != null && !scenes.isEmpty() && position >= 0 && position < scenes.size()) {
      return scenes.get(position);
    }
    else {
      return null;
    }
  }

  /**
   * Maps an endless pager position to a scene index around mid. Example with 3 scenes: mid+4 gives
   * 1, mid-1 gives 3-1=2, and mid-3 gives 3-0=3, which wraps to 0. With 0 or 1 scene, every
   * position maps to 0.
   */
  private int getPagePosition(int position) {
    if (scenes == null || scenes.size() <= 1) {
      return 0;
    }
    int mid = getFirstPagePosition();
    int maxSize = scenes.size();
    if (position >= mid) {
      return (position - mid) % scenes.size();
    }
    else {
      int temp = maxSize - (mid - position) % maxSize;
      return temp == scenes.size() ? 0 : temp;
    }
  }

  // endregion

  // region player logic
  private void resumeSceneVideo() {
    // Ties the shared video to the sound playback, so the background never moves while sound is
    // paused.
    if (playManager.isPlaying()){
      videoPlayer.play();
    }
    else {
      videoPlayer.pause();
    }
  }
  // endregion

  // region UI update
  private void showTitleAndIndicator() {
    // Shows the title and indicator while swiping without changing isClearScreen.
    tvTitle.setVisibility(View.VISIBLE);
    indicator.setVisibility(View.VISIBLE);
  }

  private void updateUI(boolean clearScreen) {
    isClearScreen = clearScreen;
    updateUI();
  }

  private void updateUI() {
    // Any pending auto hide is cancelled, so every UI refresh starts the 5-second wait again
    // through enterClearScreenModeDelayed.
    if (handler != null) {
      handler.removeMessages(MSG_CLEAR_SCREEN);
    }
    // 清屏
    backBtn.setVisibility(isClearScreen ? View.INVISIBLE : View.VISIBLE);
    timerBtn.setVisibility(isClearScreen ? View.INVISIBLE : View.VISIBLE);
    tvTitle.setVisibility(isClearScreen ? View.INVISIBLE : View.VISIBLE);
    indicator.setVisibility(isClearScreen ? View.INVISIBLE : View.VISIBLE);
    // The countdown text is removed from the layout entirely when the timer is off; otherwise it
    // follows clear screen.
    if (timerManager.isEnabled()) {
      tvTimer.setVisibility(isClearScreen ? View.INVISIBLE : View.VISIBLE);
    }
    else {
      tvTimer.setVisibility(View.GONE);
    }
    if (soundContainer.canShowVolumeControl()) {
      volumeBtn.setVisibility(isClearScreen ? View.INVISIBLE : View.VISIBLE);
    }
    else {
      volumeBtn.setVisibility(View.GONE);
    }
    // 隐藏声音控制
    soundContainer.hideVolumeControl();
    // 播放且未清屏时显示声音控件，否则隐藏
    soundContainer.setVisibility(
        playManager.isPlaying() && !isClearScreen ? View.VISIBLE : View.INVISIBLE
    );
    // 切换暂停、播放按钮
    if (playManager.isPlaying()) {
      // While playing, the button shows the pause image and its content description reads pause.
      playBtn.setImageResource(R.drawable.btn_wn_stop);
      playBtn.setContentDescription("暂停");
    }
    else {
      playBtn.setImageResource(R.drawable.btn_wn_play);
      playBtn.setContentDescription("播放");
    }
    playBtn.setVisibility(isClearScreen ? View.INVISIBLE : View.VISIBLE);
    requestLayout();
  }

  private void enterClearScreenModeDelayed() {
    // The auto hide runs only while playing; a paused screen keeps its controls visible.
    if (!playManager.isPlaying()) {
      return;
    }
    if (handler != null) {
      handler.removeMessages(MSG_CLEAR_SCREEN);
      handler.sendEmptyMessageDelayed(MSG_CLEAR_SCREEN, 5000);
    }
  }

  @Override
  public void onCountdownTimerChanged() {
    // Any earlier refresh loop is stopped first, so changing the timer more than once never leaves
    // two loops running.
    if (handler != null) {
      handler.removeMessages(MSG_UPDATE_TIMER);
    }
    if (timerManager.isEnabled()) {
      if (handler != null) {
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TIMER, 1000);
      }
      timerBtn.setImageResource(R.drawable.icon_timing_time);
      tvTimer.setText(timerManager.getRemainingTime());
      // Copies the timer button's current visibility, so the countdown text stays hidden while in
      // clear screen mode.
      tvTimer.setVisibility(timerBtn.getVisibility());
    }
    else {
      tvTimer.setVisibility(View.GONE);
      timerBtn.setImageResource(R.drawable.icon_timing);
    }
    requestLayout();
  }
  // endregion

  // region WhiteNoisePlayListener
  @Override
  public void onWhiteNoiseServiceConnected() {
    // Sounds are loaded again once the service is connected, since earlier loads may have missed
    // it.
    if (pageScene != null) {
      soundContainer.update(pageScene.sid, pageScene.sounds);
    }
    requestLayout();
  }

  @Override
  public void onWhiteNoiseSceneChanged(Scene newScene) {
    // Follows a scene change made elsewhere; a scene not in the list is ignored.
    check2UpdateScene(newScene);
  }

  @Override
  public void onWhiteNoiseSoundPlay(Scene scene, Scene.Sound sound) {

  }

  @Override
  public void onWhiteNoiseSoundPause(Scene scene, Scene.Sound sound) {

  }

  @Override
  public void onWhiteNoiseSoundVolumeChanged(Scene scene, Scene.Sound sound, int volume) {

  }

  @Override
  public void onWhiteNoisePlay() {
    // Play and pause from any source, not only this screen's buttons, update the video, the
    // controls and the auto hide.
    resumeSceneVideo();
    updateUI();
    enterClearScreenModeDelayed();
  }

  @Override
  public void onWhiteNoisePause() {
    resumeSceneVideo();
    updateUI();
    enterClearScreenModeDelayed();
  }
  // endregion
}
