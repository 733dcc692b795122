/*
 * Common contract of form sections: validate, then write their fields into a shared request.
 */
package com.meldetro.precepts.ecommerce.publish;

import com.meldetro.precepts.helper.request.Http;

public interface IGoodsEditor {
    boolean checkValid();
    void addRequestParams(Http.Request request);
}
