/*
 * Contract for draft payloads; both getters are left out of fastjson serialisation.
 */
package com.meldetro.precepts.drafts;

import com.alibaba.fastjson.annotation.JSONField;

public interface IDraftInfo {

    @JSONField(serialize = false)
    String getDraftContent();

    @JSONField(serialize = false)
    boolean isDraftValid();
}
