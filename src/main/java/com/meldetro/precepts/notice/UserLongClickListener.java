/*
 * Callback that receives the ContactInfo of a long-clicked user.
 */
package com.meldetro.precepts.notice;

public interface UserLongClickListener {
    void onUserLongClick(ContactInfo contactInfo);
}
