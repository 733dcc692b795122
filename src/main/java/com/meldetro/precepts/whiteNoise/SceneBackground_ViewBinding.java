/*
 * Fills the three bound view fields of a SceneBackground by looking up their ids in a source view,
 * and clears them again on unbind. findRequiredViewAsType fails with an exception when an id is
 * missing or the view has the wrong type, so the layout must contain all three ids.
 */
package com.meldetro.precepts.whiteNoise;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class SceneBackground_ViewBinding implements Unbinder {
  private SceneBackground target;

  public SceneBackground_ViewBinding(SceneBackground target) {
    // Uses the target itself as the view searched for the ids.
    this(target, target);
  }

  public SceneBackground_ViewBinding(SceneBackground target, View source) {
    this.target = target;

    target.imgScene = Utils.findRequiredViewAsType(source, R.id.img_scene, "field 'imgScene'", BackgroundDraweeView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", FrameLayout.class);
    target.tapGesture = Utils.findRequiredViewAsType(source, R.id.tap_gesture, "field 'tapGesture'", TapGesture.class);
  }

  @Override
  public void unbind() {
    SceneBackground target = this.target;
    // unbind works only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScene = null;
    target.videoContainer = null;
    target.tapGesture = null;
  }
}
