/*
 * Text input for composing a notice with @-mentions. Typing a single "@" records its position in
 * mSplitPos, marks this view in EditTextHolder and opens the contact picker. The picker's result
 * broadcast, received while the view is attached, replaces that "@" with a NickNameClickSpan. The
 * text watcher trims content over mMaxLength and drops mention spans it cuts through. An optional
 * indentation mode inserts full-width spaces on touch and on Enter. The getters turn the spanned
 * text back into uid text, uid and contact lists, and link JSON through NoticeTextUtil and
 * LinksTextUtil.
 */
package com.meldetro.precepts.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.links.LinkMovementEditMethod;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.links.LinksTextUtil;

import java.util.List;

public class NoticeEditText extends AppCompatEditText {
    // 选择联系人结果广播中联系人数据的 key
    public static final String EXTRA_DATA_CONTACT = "extra_data_contact";

    /**
     * Shared by the input filter, addContact and insertContact: it is where the mention text is
     * written. For a typed "@" it holds that character's index, and insertContact later replaces
     * that character.
     */
    private int mSplitPos = 0; //用户输入@时的光标位置
    /**
     * Enforced after each change by MyTextWatcher rather than by an InputFilter, because
     * setFilters in init replaces any length filter.
     */
    private int mMaxLength = 20000;
    /**
     * Limit on distinct mentioned contacts; mentioning a contact that is already present again
     * does not count toward it.
     */
    private int mMaxNickNameCount = 30;
    private boolean mLineWrapIndentation = false;
    private boolean mEnableAt = true;
    private String mSelectContactTip = null;

    // 选择好友结果广播接收器
    private BroadcastReceiver MyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every attached NoticeEditText registers its own receiver, so only the view stored in
            // EditTextHolder by the input filter acts. A result whose select-at extra is false is
            // ignored, and a missing extra counts as true.
            String action = intent.getAction();
            if (null != action) {
                if (action.equals("com.meldetro.precepts.action_select_contact_success")) {
                    if (!intent.getBooleanExtra("extra_select_at", true))
                        return;
                    if (EditTextHolder.mEditText != NoticeEditText.this)
                        return;
                    // The holder is cleared before inserting, so a repeated broadcast cannot
                    // insert the same contact into this view twice.
                    resetHolder();
                    ContactInfo contact = intent.getParcelableExtra(EXTRA_DATA_CONTACT);
                    insertContact(contact);
                }
            }
        }

    };

    public NoticeEditText(Context context) {
        this(context, null);
    }


    public NoticeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public NoticeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every Editable this view creates through the factory below carries this watcher span
        // over its whole text.
        SelectionSpanWatcher spanWatcher = new SelectionSpanWatcher();
        // 自定义 Factory
        setEditableFactory(new NoCopySpanEditableFactory(spanWatcher));
        // setFilters replaces any filters set from XML, such as a maxLength, with the @ detector
        // alone.
        setFilters(new InputFilter[]{new MyInputFilter()});
        addTextChangedListener(new MyTextWatcher());

        // 自定义键盘监听，处理删除 spans
        setOnKeyListener(new MyKeyListener());

        // 使 ClickableSpan 可点击
        setMovementMethod(LinkMovementEditMethod.getInstance());
    }

    public void setMaxContentLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setMaxNickNameCount(int maxCount) {
        mMaxNickNameCount = maxCount;
    }

    public void enableAt(boolean enable) {
        mEnableAt = enable;
    }

    public void enableLineWrapIndentation(boolean enable) {
        mLineWrapIndentation = enable;
    }

    public void setSelectContactTip(String selectContactTip) {
        mSelectContactTip = selectContactTip;
    }

    public void setText(String srcText, List<ContactInfo> contacts, List<LinksData> linksDataList) {
        // Empty input returns early and leaves the current text unchanged. Otherwise "@uid " runs
        // that match a contact become mention spans, LinksTextUtil then applies the link data, and
        // the cursor goes to the end.
        if (TextUtils.isEmpty(srcText)) return;
        Editable editable = NoticeTextUtil.text2Editable(srcText, contacts, NoticeTextUtil.TYPE_UID_EDIT);
        editable = LinksTextUtil.replaceEditLinks(editable, linksDataList);
        setEditableText(editable);
    }

    public String[] getAtUidArray() {
        return NoticeTextUtil.getUidArray(getContactList());
    }

    public String getUidText() {
        // Links are first passed through replace2LinksUrl, then each mention span becomes "@uid ",
        // giving the text to send.
        return NoticeTextUtil.getUidText(LinksTextUtil.replace2LinksUrl(getText()));
    }

    public String getSubContent() {
        Editable text = getText();
        if (null == text)
            return "";
        String content = text.toString();
        if (TextUtils.isEmpty(content))
            return "";
        // Preview text: under 100 characters it is returned whole, otherwise the first 100
        // characters plus "...". A 150-character text therefore gives 103 characters.
        if (content.length() < 100)
            return content;
        return content.substring(0, 100) + "...";
    }

    public List<String> getUidList() {
        return NoticeTextUtil.getUidList(getText());
    }

    public List<ContactInfo> getContactList() {
        return NoticeTextUtil.getContactList(getText());
    }

    public List<AtUserInfo> getAtUserList() {
        return NoticeTextUtil.getUserInfoList(getContactList());
    }

    public String getLinksJson() {
        List<LinksData> linksDataList = getLinksList();
        // Stays null when serialization throws.
        String linksJson = null;
        try {
            linksJson = JSONArray.toJSONString(linksDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return linksJson;
    }

    public List<LinksData> getLinksList() {
        return LinksTextUtil.getLinksList(getText());
    }

    private void setEditableText(Editable editable) {
        // setText runs the text watcher, which trims anything past mMaxLength, so the cursor is
        // clamped to that limit instead of the editable's full length.
        setText(editable);
        int selection = editable.length();
        if (editable.length() > mMaxLength) {
            selection = mMaxLength;
        }
        setSelection(selection);
    }

    public int getLength() {
        Editable charSequence = getText();
        return null == charSequence ? 0 : charSequence.toString().length();
    }

    /**
     * Inserts a mention at the cursor without replacing any character. When the selection start is
     * -1 or past the end, the mention goes at the end.
     */
    public void addContact(ContactInfo contact) {
        int length = getLength();
        if (getSelectionStart() >= 0 && getSelectionStart() <= length) {
            mSplitPos = getSelectionStart();
        } else {
            mSplitPos = length;
        }
        addContact(contact, 0);
    }

    private void addContact(ContactInfo contact, int replaceLength) {
        // Nothing is inserted when mentions are disabled, the contact is null, or the contact has
        // no nickname.
        if (!mEnableAt || null == contact || TextUtils.isEmpty(contact.nickName))
            return;
        if (checkNickNameCount(contact)) {
            ToastHelper.showToast("最多@" + mMaxNickNameCount + "位用户");
            return;
        }

        Editable editable = getText();
        NickNameClickSpan nickNameEditSpan = new NickNameClickSpan(contact);
        if (null != editable) {
            // Replaces replaceLength characters at mSplitPos with " @nickname ". Example: in "hi
            // @" the filter stored 3; with replaceLength 1 and nickname Ann, the text becomes "hi
            // @Ann " and the cursor moves to 3 + 6 = 9.
            editable.replace(mSplitPos, mSplitPos + replaceLength, nickNameEditSpan.spannedText());
        }
        // 光标移到插入的昵称之后
        int position = mSplitPos + nickNameEditSpan.spannedText().length();
        // An insertion past the limit is trimmed by the watcher, so the cursor must not go beyond
        // mMaxLength.
        if (position > mMaxLength)
            position = mMaxLength;
        setSelection(position);
    }

    // 替换输入的 @，mSplitPos 越界时改为最后一个字符的位置
    private void insertContact(ContactInfo contact) {
        int length = getLength();
        if (mSplitPos < 0 || mSplitPos >= length) {
            mSplitPos = length - 1;
        }
        // A replaceLength of 1 removes exactly the single "@" the filter saw.
        addContact(contact, 1);
    }

    /**
     * Returns true when adding would exceed the limit. A contact already mentioned, compared by
     * equals, passes even at the limit: with 30 distinct mentions and a limit of 30, a new contact
     * is refused and an existing one is allowed.
     */
    private boolean checkNickNameCount(ContactInfo contact) {
        List<ContactInfo> contactList = getContactList();
        if (contactList.contains(contact))
            return false;

        return contactList.size() >= mMaxNickNameCount;
    }

    // 超出最大长度时提示并截断
    private void limitEditableLength(Editable editable) {
        if (editable.length() <= mMaxLength)
            return;

        ToastHelper.showToast("最多输入" + mMaxLength + "字");
        // Mention spans reaching into the cut range are removed first, so a nickname cut in half
        // does not keep a span over its remaining characters.
        check2RemovedSpans(editable, mMaxLength, editable.length());
        editable.replace(mMaxLength, editable.length(), "");
        setSelection(mMaxLength);
    }

    private void check2RemovedSpans(Editable editable, int start, int end) {
        // An invalid range does nothing.
        if (start < 0 || start > end || end > editable.length())
            return;

        NickNameClickSpan[] nickNameClickSpans = editable.getSpans(start, end, NickNameClickSpan.class);
        for (NickNameClickSpan span : nickNameClickSpans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            // getSpans also returns spans that only touch the range, so a mention ending exactly
            // at start, or beginning exactly at end, stays intact.
            if (spanEnd == start || spanStart == end)
                continue;
            editable.removeSpan(span);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering also clears the holder, so a detached view is not left as the broadcast
        // target.
        unRegisterReceiver();
        super.onDetachedFromWindow();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_select_contact_success");
        // Registered on the application context and not exported, so broadcasts from other apps do
        // not reach it; onDetachedFromWindow undoes this.
        ContextCompat.registerReceiver(PreceptsApplication.getInstance(), MyReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED); // 注册广播监听器
    }

    private void unRegisterReceiver() {
        PreceptsApplication.getInstance().unregisterReceiver(MyReceiver);
        resetHolder();
    }

    private void resetHolder() {
        if (EditTextHolder.mEditText == this)
            EditTextHolder.mEditText = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With indentation on, the first touch on an empty field inserts two full-width spaces and
        // puts the cursor after them. The touch is then handled normally.
        if (mLineWrapIndentation && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (null == getText() || getText().toString().isEmpty()) {
                setText("　　");
                setSelection(2);
                ToastHelper.showToast("已自动首行缩进");
            }
        }

        return super.onTouchEvent(event);
    }

    static class EditTextHolder {
        /**
         * Static and shared by every instance: it holds the view that opened the contact picker.
         * It is set in the input filter and cleared by resetHolder after a result or on detach.
         */
        private static NoticeEditText mEditText;
    }

    // 输入 @ 时打开联系人选择页
    class MyInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only input that is exactly "@" triggers the picker, so pasted text containing an @
            // does not. The position of that @ is kept in mSplitPos.
            if (mEnableAt && TextUtils.equals(source, "@")) {
                mSplitPos = dstart;
                EditTextHolder.mEditText = NoticeEditText.this;
                if (TextUtils.isEmpty(mSelectContactTip))
                    ActivitySelectContact.startActivity(getContext());
                else
                    ActivitySelectContact.startActivityWitTip(getContext(), mSelectContactTip);
            }
            // Returning null accepts the input unchanged, so the @ stays in the text until a
            // contact replaces it.
            return null;
        }
    }

    class MyKeyListener implements OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            //监听删除键
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The delete key is handed to KeyCodeDeleteHelper, whose return value decides
                // whether the key is consumed.
                return KeyCodeDeleteHelper.onDelDown((EditText) v);
            }

            if (mLineWrapIndentation && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                EditText editText = (EditText) v;
                // Enter in indentation mode. An empty field gets a newline and an indent. Text
                // that is only an indent, or already ends in a newline with or without an indent,
                // gets one newline plus an indent at the cursor. Any other text gets a blank line
                // plus an indent.
                if (null == editText.getText() || editText.getText().toString().isEmpty()) {
                    editText.setText("\n　　");
                } else if (editText.getText().toString().equals("　") ||
                        editText.getText().toString().equals("　　") ||
                        editText.getText().toString().endsWith("\n") ||
                        editText.getText().toString().endsWith("\n　") ||
                        editText.getText().toString().endsWith("\n　　")
                ) {
                    editText.getText().insert(editText.getSelectionStart(), "\n　　");
                } else {
                    editText.getText().insert(editText.getSelectionStart(), "\n\n　　");
                }
                ToastHelper.showToast("已自动首行缩进");
                // Consuming the key stops the default newline, since the inserted text already
                // contains it.
                return true;
            }

            return false;
        }
    }

    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only text longer than mMaxLength is trimmed; changes within the limit pass through
            // untouched.
            if (s.length() <= mMaxLength)
                return;
            limitEditableLength(s);
        }
    }
}
