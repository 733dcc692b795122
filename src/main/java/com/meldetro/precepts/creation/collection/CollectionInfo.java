/*
 * Holds one collection as parsed from JSON, with public fields that fastjson fills by name.
 */
package com.meldetro.precepts.creation.collection;

import com.meldetro.precepts.manager.community.user.ForumUser;

import java.util.Objects;

public class CollectionInfo {

	public int unid;
	public String thumb;
	public String created_at;
	public int sort;
	public boolean is_follow;
	public int follow_num;
	public int thread_num;

	public int cid;
	public String title;
	public String desc;
	public ForumUser user;

	/**
	 * Never returns null: a missing desc gives an empty string, otherwise desc is returned without
	 * surrounding whitespace.
	 */
	public String getDescription() {
		return desc == null ? "" : desc.trim();
	}

	/**
	 * Two instances are equal when their cid and title match, and all other fields are ignored;
	 * hashCode uses the same two fields so it stays consistent with equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		CollectionInfo that = (CollectionInfo) o;
		return cid == that.cid &&
				Objects.equals(title, that.title);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cid, title);
	}
}
