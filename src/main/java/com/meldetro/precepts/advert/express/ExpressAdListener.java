/*
 * Callback that receives the id of an ad whose SDK status changed.
 */
package com.meldetro.precepts.advert.express;

interface ExpressAdListener {
    void onAdStatusChanged(int id);
}
