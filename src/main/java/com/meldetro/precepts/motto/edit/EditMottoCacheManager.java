/*
 * A single process-wide instance holds what the editing screen passes to the style screen. The
 * image, content and source share one slot, and the motto being edited has its own. Each cache
 * call overwrites its slot.
 */
package com.meldetro.precepts.motto.edit;

import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.motto.MottoInfo;

public class EditMottoCacheManager {
    public static EditMottoCacheManager getInstance() {
        return Holder.instance;
    }
    /**
     * The holder idiom creates the instance on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class Holder {
        private static final EditMottoCacheManager instance = new EditMottoCacheManager();
    }
    private EditMottoCacheManager() {}


    private SelectedImg image = null;
    private String content = "";
    private String from = null;

    public void cache(SelectedImg image, String content, String from) {
        this.image = image;
        this.content = content;
        this.from = from;
    }

    private MottoInfo editMotto = null;
    public void cache(MottoInfo editMotto) {
        this.editMotto = editMotto;
    }
    public MottoInfo getEditMotto(int editMottoId) {
        // A motto left over from an edit of another id is not returned.
        if (editMotto == null || editMotto.id != editMottoId) {
            return null;
        }
        return editMotto;
    }

    public SelectedImg getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }
}
