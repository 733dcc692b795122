/*
 * Holds one marketing activity record in public fields. From those fields it derives the display
 * form, the click action and a sort value that depends on which apps are installed on the device.
 * getFinalSort computes that value once and caches it in finalSort. The two open_app helpers split
 * a "name:package" string.
 */
package com.meldetro.precepts.ecommerce;

import android.text.TextUtils;

import com.meldetro.precepts.commons.AppUtil;

public class MarketActivityInfo {

    public int id; //活动id

    public String type;//活动形式：big_img 大图形式

    public String action;//行为：url 跳转地址；dialog 显示对话框

    public String thumb;//图片地址

    public String title;//标题

    public String desc;

    public String content_img;

    public String content_text;

    public int sort;//排序

    public String to_app;

    public String short_url;

    public String top_without_app;//应用包名：本地未安装时排序值为1000，已安装时为0

    public String down_without_app;//应用包名：本地未安装时排序值为0

    public String open_app;//跳转app，格式为“名称:包名”

    public String valid_date;//活动有效期

    public String dlg_copy_content;//对话框中需要复制的内容

    public String ctime;//创建时间
    public String deleted_at;

    public int finalSort = -1;//根据本地应用安装情况计算后的排序值，小于0表示尚未计算

    public boolean isBigImg(){
        return "big_img".equals(type);
    }
    public boolean isUrl(){
        return "url".equals(action);
    }
    public boolean isShowDialog(){
        return "dialog".equals(action);
    }

    /**
     * Returns the cached value when it is already zero or above. Otherwise it starts from sort.
     * When top_without_app is set, it overrides sort with 1000 if that package is missing and 0 if
     * it is installed. down_without_app applies only when top_without_app is empty: it sets 0 if
     * that package is missing and keeps sort otherwise. Example: sort 5 with top_without_app set
     * and not installed gives 1000. A negative result is not cached, so it is recomputed on each
     * call.
     */
    public int getFinalSort(){
        if(finalSort >= 0){
            return finalSort;
        }
        finalSort = sort;
        //根据本地是否安装指定应用调整排序
        if(!TextUtils.isEmpty(top_without_app)){
            if(!AppUtil.isHasApp(top_without_app)){
                finalSort = 1000;
            }else {
                finalSort = 0;
            }
        }else if(!TextUtils.isEmpty(down_without_app)){
            if(!AppUtil.isHasApp(down_without_app)){
                finalSort = 0;
            }
        }
        return finalSort;
    }

    public String getOpenAppName(){
        if(TextUtils.isEmpty(open_app)){
            return null;
        }
        // For "Name:pkg" the split is ["Name", "pkg"], so this returns "Name". split drops
        // trailing empty strings, so "Name:" has length 1 and returns null. Parts after a second
        // colon are ignored.
        String[] splits = open_app.split(":");
        if(splits.length < 2){//不合理，没有包名
            return null;
        }

        return splits[0];
    }

    public String getOpenAppPkgName(){
        if(TextUtils.isEmpty(open_app)){
            return null;
        }
        // Uses the same split as getOpenAppName but returns the second part. For "Name:pkg" that
        // is "pkg", and "Name:" gives null.
        String[] splits = open_app.split(":");
        if(splits.length < 2){//不合理，没有包名
            return null;
        }

        return splits[1];
    }

}
