/*
 * Converts a note between its stored form, an editable list of tagged strings, and request
 * parameters. Each entry starts with a tag (date, title, text or image) followed by its payload.
 * convert2ContentList builds that list. The query and extraction methods scan it by prefix and
 * strip the tag with a substring of the tag's exact length: 5 for text and image, 6 for date, 7
 * for title. addRequestParams combines the private getters to fill a save request, and
 * isNoteContentChanged reuses getTitle and getContent to compare an edited list with the original
 * note.
 */
package com.meldetro.precepts.note;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoteContentHelper {


    public static final String DATE_TAG = "[date]";
    public static final String TITLE_TAG = "[title]";
    public static final String TEXT_TAG = "[txt]";
    public static final String IMAGE_TAG = "[img]";

    public static final int DATE_TYPE = 1;
    public static final int TITLE_TYPE = 2;
    public static final int TEXT_TYPE = 3;
    public static final int IMAGE_TYPE = 4;


    /**
     * The result always starts with a date entry and then a title entry (bare tags when the note
     * lacks them). It never holds two text entries in a row, puts a text entry right before each
     * image, and ends with a text entry. Example: content [txt]a, [txt]b, [img]u gives [date]N,
     * [title]T, [txt]a\nb, [img]u, [txt]. Empty text entries and entries with any other tag are
     * dropped. note itself must not be null.
     */
    public static List<String> convert2ContentList(NoteInfo note) {
        List<String> newContentList = new ArrayList<>();

        // date
        if (!TextUtils.isEmpty(note.date)) {
            newContentList.add(DATE_TAG + NoteDateUtil.getDateNum(note));
        } else {
            newContentList.add(DATE_TAG);
        }
        // title
        if (!TextUtils.isEmpty(note.title)) {
            newContentList.add(TITLE_TAG + note.title);
        } else {
            newContentList.add(TITLE_TAG);
        }
        // content
        if (note.content != null && !note.content.isEmpty()) {
            for (String content : note.content) {
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                if (content.startsWith(TEXT_TAG)) {
                    String textContent = content.substring(5);
                    if (TextUtils.isEmpty(textContent)) {
                        continue;
                    }
                    // The date and title entries are added first, so the list is never empty here
                    // and reading the last entry cannot throw.
                    if (!newContentList.get(newContentList.size() - 1).startsWith(TEXT_TAG)) {
                        newContentList.add(TEXT_TAG + textContent);
                    } else {
                        newContentList.set(newContentList.size() - 1,
                                newContentList.get(newContentList.size() - 1) + "\n" + textContent);
                    }
                } else if (content.startsWith(IMAGE_TAG)) {
                    // This gives every image a text entry right before it, even between two
                    // adjacent images.
                    if (!newContentList.get(newContentList.size() - 1).startsWith(TEXT_TAG)) {
                        newContentList.add(TEXT_TAG);
                    }
                    newContentList.add(content);
                }
            }
        }

        // Guarantees a trailing text entry even when content is empty or ends with an image.
        if (!newContentList.get(newContentList.size() - 1).startsWith(TEXT_TAG)) {
            newContentList.add(TEXT_TAG);
        }

        return newContentList;
    }

    /**
     * True if any text entry holds something other than whitespace; unlike existContent, a text of
     * only spaces does not count.
     */
    public static boolean containsValidText(List<String> contentList) {
        for (String content : contentList) {
            if (content.startsWith(TEXT_TAG)) {
                if (!TextUtils.isEmpty(content.substring(5).trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getImageCount(List<String> contentList) {
        int count = 0;
        for (String content : contentList) {
            if (content.startsWith(IMAGE_TAG)) {
                count++;
            }
        }
        return count;
    }

    public static List<SelectedImg> getSelectedImgList(List<String> contentList) {
        List<SelectedImg> selectedImgList = new ArrayList<>();
        for (String content : contentList) {
            if (content.startsWith(IMAGE_TAG)) {
                selectedImgList.add(SelectedImg.newByUrl(content.substring(5), 0, 8));
            }
        }
        return selectedImgList;
    }

    /**
     * Each value is added only when non-empty. content is at least "[]" because getContent
     * serialises a list, so it is always sent; date is sent only when the date entry parses.
     */
    public static void addRequestParams(Http.Request request, List<String> contentList) {
        String date = NoteContentHelper.getDate(contentList);
        String title = NoteContentHelper.getTitle(contentList);
        String content = NoteContentHelper.getContent(contentList);
        String subContent = NoteContentHelper.getSubContent(contentList);
        String thumb = NoteContentHelper.getThumb(contentList);

        if (!TextUtils.isEmpty(date)) {
            request.add("date", date);
        }
        if (!TextUtils.isEmpty(title)) {
            request.add("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            request.add("content", content);
        }
        if (!TextUtils.isEmpty(subContent)) {
            request.add("sub_content", subContent);
        }
        if (!TextUtils.isEmpty(thumb)) {
            request.add("thumb", thumb);
        }
    }

    /**
     * True as soon as it finds a text entry with any characters or any image entry. Date and title
     * entries do not count, so a list with only a title reports no content.
     */
    public static boolean existContent(List<String> contentList) {
        for (String content : contentList) {
            if (TextUtils.isEmpty(content) || content.startsWith(DATE_TAG) || content.startsWith(TITLE_TAG)) {
                continue;
            }
            if (content.startsWith(TEXT_TAG)) {
                if (!TextUtils.isEmpty(content.substring(5))) {
                    return true;
                }
            } else if (content.startsWith(IMAGE_TAG)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only title and content are compared, and the date is ignored. The edited content is
     * serialised with empty entries removed, while the original list is serialised as it is, with
     * null content treated as "[]".
     */
    public static boolean isNoteContentChanged(NoteInfo originalNote, List<String> newContentList) {
        // title
        String newTitle = getTitle(newContentList);
        if (!TextUtils.equals(newTitle, originalNote.title)) {
            return true;
        }

        // content
        String newContent = getContent(newContentList);
        return !TextUtils.equals(newContent,
                originalNote.content == null ? "[]" : JSON.toJSONString(originalNote.content));
    }


    /**
     * Maps the weekday of the calendar number to a one-character label and formats it with the
     * day_of_week string; any failure gives an empty string.
     */
    public static String formatWeek(int calendarNum) {
        try {
            Calendar calendar = CalendarHelper.getCalendar(calendarNum);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            String weekStr;
            switch (day) {
                case Calendar.SUNDAY:
                    weekStr = "日";
                    break;
                case Calendar.MONDAY:
                    weekStr = "一";
                    break;
                case Calendar.TUESDAY:
                    weekStr = "二";
                    break;
                case Calendar.WEDNESDAY:
                    weekStr = "三";
                    break;
                case Calendar.THURSDAY:
                    weekStr = "四";
                    break;
                case Calendar.FRIDAY:
                    weekStr = "五";
                    break;
                case Calendar.SATURDAY:
                    weekStr = "六";
                    break;
                default:
                    weekStr = "";
                    break;
            }
            return PreceptsApplication.getInstance().getString(R.string.day_of_week, weekStr);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatDate(int calendarNum) {
        try {
            Calendar calendar = CalendarHelper.getCalendar(calendarNum);
            int year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, hence the +1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return PreceptsApplication.getInstance().getString(R.string.ymd_chinese, year, month, day);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the first date entry whose payload parses as an integer, reformatted as yyyy-MM-dd.
     * Bare or unparsable date entries are skipped, and an empty string means none was found.
     */
    public static String getDate(List<String> contentList) {
        for (String content : contentList) {
            if (content.startsWith(DATE_TAG)) {
                String dateText = content.substring(6);
                if (!TextUtils.isEmpty(dateText)) {
                    try {
                        int date = Integer.parseInt(dateText);
                        return CalendarHelper.formatCalendarNum(date, "yyyy-MM-dd");
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return "";
    }

    /**
     * Keeps the last title entry if there are several, and turns an empty payload into null so
     * that a missing title compares as null.
     */
    private static String getTitle(List<String> contentList) {
        String title = null;
        for (String content : contentList) {
            if (content.startsWith(TITLE_TAG)) {
                title = content.substring(7);
            }
        }
        return TextUtils.isEmpty(title) ? null : title;
    }

    /**
     * Serialises the text and image entries that have a payload, in order, to a JSON array string;
     * when none are left the result is "[]".
     */
    private static String getContent(List<String> contentList) {
        List<String> newContentList = new ArrayList<>();
        for (String content : contentList) {
            if (TextUtils.isEmpty(content) || content.startsWith(DATE_TAG) || content.startsWith(TITLE_TAG)) {
                continue;
            }
            if (content.startsWith(TEXT_TAG)) {
                if (!TextUtils.isEmpty(content.substring(5))) {
                    newContentList.add(content);
                }
            } else if (content.startsWith(IMAGE_TAG)) {
                if (!TextUtils.isEmpty(content.substring(5))) {
                    newContentList.add(content);
                }
            }
        }

        return JSON.toJSONString(newContentList);
    }

    /**
     * Joins non-empty text payloads with line breaks, then cuts the result to 100 characters plus
     * "..."; for example, 130 characters become 103.
     */
    private static String getSubContent(List<String> contentList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String content : contentList) {
            if (content.startsWith(TEXT_TAG)) {
                String textContent = content.substring(5);
                if (TextUtils.isEmpty(textContent)) {
                    continue;
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(textContent);
            }
        }
        String subContent = stringBuilder.toString();
        if (subContent.length() > 100) {
            subContent = subContent.substring(0, 100) + "...";
        }
        return subContent;
    }

    /**
     * Picks the first image that is larger than 150 on both sides and gives a non-empty getZqUrl.
     * It returns an empty string when none qualifies, and addRequestParams then sends no thumb.
     */
    private static String getThumb(List<String> contentList) {
        for (String content : contentList) {
            if (!content.startsWith(IMAGE_TAG)) {
                continue;
            }
            String url = content.substring(5);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            SelectedImg image = SelectedImg.newByUrl(url, 0, 8);
            if (image.getHeight() > 150 && image.getWidth() > 150) {
                String zqUrl = image.getZqUrl();
                if (!TextUtils.isEmpty(zqUrl)) {
                    return zqUrl;
                }
            }
        }
        return "";
    }

}
