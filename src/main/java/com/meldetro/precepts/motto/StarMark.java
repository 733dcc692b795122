/*
 * Holds one record's fields as public values, with no logic or validation.
 */
package com.meldetro.precepts.motto;

public class StarMark {
    public int id;
    public int unid;
    public int tid;
    public String tid_type;
    public int star;
    public int user_num;
    public int weight_count;
    public String created_at;
    public String updated_at;
}
