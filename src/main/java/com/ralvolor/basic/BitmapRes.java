/*
 * Decodes each resource id into a bitmap at most once and keeps the result in a static map shared
 * by the whole process; getBitmap fills a caller's array lazily through that map.
 */
package com.ralvolor.basic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * 用于管理Bitmap的类
 */
public class BitmapRes {
    /**
     * Keyed by resource id; entries are never removed, so decoded bitmaps live as long as the
     * class.
     */
    private static SparseArray<Bitmap> array = new SparseArray<Bitmap>();

    public static Bitmap load(Resources res, int resId) {
        Bitmap result = array.get(resId);
        if (result == null) {
            result = BitmapFactory.decodeResource(res, resId);
            array.put(resId, result);
        }
        return result;
    }

    /** 
     * 针对列表中的一个数据，实现惰性加载。
     * 
     * @param isIndexRecyclable true:当索引序号超过边界时，采用取模方式实现循环利用。<br>
     *                         false: 当索引大于边界是认为用最后一个。
     */
    public static Bitmap getBitmap(Resources res, Bitmap[] cache, int[] resId, int index, boolean isIndexRecyclable) {
        // Example with 4 slots: index 6 becomes 2 when recycling, otherwise 3, the last slot.
        if(isIndexRecyclable) index = index % cache.length;
        else if(index >= cache.length ) index = cache.length-1;
        Bitmap result = cache[index];
        if (result == null) {
            // Going through load lets arrays that name the same resource id share one decoded
            // bitmap.
            result = BitmapRes.load(res, resId[index]);
            cache[index] = result;
        }
        return result;
    }
    

}
