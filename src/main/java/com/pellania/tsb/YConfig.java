/*
 * Lazily created singleton with no state; the private constructor leaves getInstance as its only
 * source.
 */
package com.pellania.tsb;

public class YConfig {
    private static YConfig instance;

    public static YConfig getInstance(){
        if (instance==null){
            instance=new YConfig();
        }
        return instance;
    }

    private YConfig(){

    }


}
