/*
 * Plain data holder for one note; callers read and write its public fields directly, and content
 * holds a list of strings.
 */
package com.meldetro.precepts.note;

import java.util.List;

public class NoteInfo {
    public int id;
    public int unid;
    public String tag;
    public String date;
    public String title;
    public String sub_content;
    public String thumb;
    public String created_at;
    public String updated_at;
    public List<String> content;
}
