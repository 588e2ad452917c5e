/*
 * Plain holder for one news item's id, title, image and description strings, all set by the
 * constructor.
 */
package com.meltarix.android.yabest.util;

public class NewsInfo {  
    public String id, title, image, desc;  
   
    public NewsInfo(String id, String title, String image, String desc) {  
        super();  
        this.id = id;  
        this.title = title;  
        this.image = image;  
        this.desc = desc;  
    } 
    
}
